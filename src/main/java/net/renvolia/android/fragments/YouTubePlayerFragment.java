/*
 * Wraps the YouTube Android Player API fragment so a host can queue a video by id and optional
 * start offset, before or after the player exists. onCreate starts initialization. On success the
 * player is kept, and the host activity is registered as its fullscreen listener when it is one of
 * the listed types. Any video already stored by loadVideoSource is then cued unless the player was
 * restored; after that, loadVideoSource cues new videos directly on the live player. VideoSource
 * carries the id and offset, and treats a null offset as zero when comparing.
 */
package net.renvolia.android.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import net.renvolia.android.R;
import net.renvolia.android.activities.CommunityForumActivity;
import net.renvolia.android.activities.CommunityTimelineActivity;
import net.renvolia.android.activities.GeneralFeedsActivity;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.activities.ProfileActivity;
import net.renvolia.android.activities.SlideshowActivity;
import net.renvolia.android.activities.TagSearchActivity;

public class YouTubePlayerFragment extends com.google.android.youtube.player.YouTubePlayerFragment
        implements com.google.android.youtube.player.YouTubePlayer.OnInitializedListener {

    /**
     * Null until initialization succeeds, and again after it fails. While it is null,
     * loadVideoSource only stores the video.
     */
    private com.google.android.youtube.player.YouTubePlayer player;
    private String videoId;
    private Integer startSeconds;

    public String getVideoId() {
        return videoId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initialize(getString(R.string.google_maps_key), this);
    }

    @Override
    public void onDestroy() {
        // The player is released before super.onDestroy runs.
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    public void releasePlayer() {
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onInitializationSuccess(com.google.android.youtube.player.YouTubePlayer.Provider provider,
                  com.google.android.youtube.player.YouTubePlayer youTubePlayer,
                  boolean wasRestored) {
        // Kept so loadVideoSource can cue later videos on it.
        this.player = youTubePlayer;
        youTubePlayer.addFullscreenControlFlag(4);

        YouTubePlayerFragment youtubeFragment = this;

        Activity activity = getActivity();

        attachToActivity(youtubeFragment, activity);

        //Load the video if the player if not being restored
        if (!wasRestored && videoId != null) {
            // startSeconds != 0 unboxes the Integer, so the null check has to come first.
            if (startSeconds != null && startSeconds != 0) {
                youTubePlayer.cueVideo(videoId, startSeconds);
            } else {
                youTubePlayer.cueVideo(videoId);
            }
        }
    }

    private void attachToActivity(YouTubePlayerFragment youtubeFragment, Activity activity) {
        // Only these activity types are registered as fullscreen listeners, each cast to the
        // listener type; any other host gets none.
        if (activity instanceof CommunityTimelineActivity) {
            youtubeFragment.attachPlayerListener((CommunityTimelineActivity) activity);
        } else if (activity instanceof CommunityForumActivity) {
            youtubeFragment.attachPlayerListener((CommunityForumActivity) activity);
        } else if (activity instanceof MainActivity) {
            youtubeFragment.attachPlayerListener((MainActivity) activity);
        } else if (activity instanceof ProfileActivity) {
            youtubeFragment.attachPlayerListener((ProfileActivity) activity);
        } else if (activity instanceof TagSearchActivity) {
            youtubeFragment.attachPlayerListener((TagSearchActivity) activity);
        } else if (activity instanceof SlideshowActivity) {
            youtubeFragment.attachPlayerListener((SlideshowActivity) activity);
        } else if (activity instanceof GeneralFeedsActivity) {
            youtubeFragment.attachPlayerListener((GeneralFeedsActivity) activity);
        }
    }

    @Override
    public void onInitializationFailure(com.google.android.youtube.player.YouTubePlayer.Provider provider,
                  com.google.android.youtube.player.YouTubeInitializationResult errorReason) {
        // Clearing the player makes later loadVideoSource calls store the video without cueing it.
        setPlayer(null);
    }


    public void setPlayer(com.google.android.youtube.player.YouTubePlayer youTubePlayer) {
        this.player = youTubePlayer;

    }


    public void loadVideoSource(VideoSource videoSource) {
        // Nothing happens for a null or empty source, a null id, or the id already loaded. A
        // repeat call for the same video with a new offset is therefore ignored.
        if (videoSource != null && !videoSource.isEmpty() && videoSource.getVideoId() != null
                && !videoSource.getVideoId().equals(this.videoId)) {
            this.videoId = videoSource.getVideoId();
            this.startSeconds = videoSource.getStartSeconds();

            if (player != null) {
                player.cueVideo(videoSource.getVideoId());
                if (videoSource.getStartSeconds() != null &&
                        videoSource.getStartSeconds() != 0) {
                    player.seekToMillis(videoSource.getStartSeconds());
                }
            }

        }
    }

    /**
     * Returns false and registers nothing while the player is null.
     */
    private boolean attachPlayerListener(com.google.android.youtube.player.YouTubePlayer.OnFullscreenListener listener) {
        if (player != null) {
            player.setOnFullscreenListener(listener);
            return true;
        } else {
            return false;
        }
    }


    /**
     * A video id plus an optional start offset, where null and 0 both mean no offset.
     */
    public static class VideoSource {
        private String videoId;
        private Integer startSeconds;

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public Integer getStartSeconds() {
            return startSeconds;
        }

        public void setStartSeconds(Integer startSeconds) {
            this.startSeconds = startSeconds;
        }

        public boolean isEmpty() {
            // Empty only when the id is null or empty and there is no offset. A source with only
            // an offset is not empty, though loadVideoSource still skips it because its id is
            // null.
            return TextUtils.isEmpty(videoId) && (startSeconds == null || startSeconds == 0);
        }

        @Override
        public boolean equals(Object obj) {

            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }

            VideoSource that = (VideoSource) obj;

            // A null and a zero offset compare equal in either direction. Example: ("abc", 0)
            // equals ("abc", null), while ("abc", 0) and ("abc", 5) differ.
            boolean b = true;
            if (startSeconds != null) {
                b = startSeconds.equals(that.startSeconds);
                if (startSeconds == 0 && that.startSeconds == null) {
                    b = true;
                }
            } else if (that.startSeconds != null && that.startSeconds != 0) {
                b = false;
            }
            return (videoId != null ? videoId.equals(that.videoId) : that.videoId == null) && b;

        }

        @Override
        public int hashCode() {
            int result = videoId != null ? videoId.hashCode() : 0;
            // Null and 0 offsets both contribute 0, matching equals, so ("abc", null) and ("abc",
            // 0) get the same hash.
            result = 31 * result + (startSeconds == null || startSeconds == 0 ? 0 : startSeconds.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return videoId + " " + startSeconds;
        }
    }
}
