// Stand-in for the YouTube Android Player API's YouTubePlayerFragment: initialising hands back
// a player that keeps the video it was asked to cue and where to start it; it plays nothing.
package com.google.android.youtube.player;

import android.app.Fragment;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // Always succeeds at once, ignoring the key; the library answers later and can fail.
        listener.onInitializationSuccess(this, new Player(), false);
    }

    private static class Player implements YouTubePlayer {
        private String videoId;
        private int timeMillis;
        private int fullscreenControlFlags;
        private OnFullscreenListener fullscreenListener;

        @Override
        public void release() {
            videoId = null;
            timeMillis = 0;
            fullscreenListener = null;
        }

        @Override
        public void addFullscreenControlFlag(int flag) {
            fullscreenControlFlags |= flag;
        }

        @Override
        public void cueVideo(String videoId) {
            cueVideo(videoId, 0);
        }

        @Override
        public void cueVideo(String videoId, int timeMillis) {
            this.videoId = videoId;
            this.timeMillis = timeMillis;
        }

        @Override
        public void seekToMillis(int timeMillis) {
            this.timeMillis = timeMillis;
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }
    }
}
