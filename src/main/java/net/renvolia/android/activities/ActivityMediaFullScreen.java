/*
 * Shows one media URL, taken from the launching intent, full screen. URLs ending in .mp4 play in a
 * VideoView with a MediaController, and any other URL is loaded into an ImageView by Picasso. The
 * activity registers itself as the player's prepared, error, completion and info listener before
 * playback starts. The video stays transparent until onPrepared makes it visible. When playback
 * fails, onError logs the codes, resets the player and reloads the same URL, using a flag kept
 * across calls so the reload happens only once.
 */
package net.renvolia.android.activities;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.squareup.picasso.Picasso;

import java.io.IOException;

import net.renvolia.android.R;
import net.renvolia.android.utils.LogUtils;

public class ActivityMediaFullScreen extends Activity implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,  MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener{

    //////////////////////////////////////
    // MEDIA STREAMING ACTIVITY         //
    //////////////////////////////////////

    private VideoView videoView;
    private String mediaUrl;
    /**
     * Set by the first error, so the URL is reloaded at most once per activity instance; later
     * errors only stop and reset the player.
     */
    private boolean errorRetried = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry a param_media_url string extra. With no extras, or with
        // no such key, the code below throws.
        setContentView(R.layout.activity_media_fullscreen);

        // get mediaUrl from Extras
        mediaUrl = getIntent().getExtras().getString("param_media_url");

        // Get views from layout
        ImageView imageView = (ImageView) findViewById(R.id.imgDisplay);
        videoView = (VideoView) findViewById(R.id.videoDisplay);

        // in case of video -> start video player
        if(mediaUrl.endsWith(".mp4")) {
            // Reached only for an exact lowercase .mp4 ending: clip.mp4 plays here, while
            // clip.MP4, or clip.mp4 followed by a query string, goes to Picasso.
            videoView.setVideoURI(Uri.parse(mediaUrl));
            videoView.setOnErrorListener(this);
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            mediaController.setMediaPlayer(videoView);
            videoView.setOnPreparedListener(this);
            // VideoView.setOnInfoListener exists only from API 17, so older devices skip it.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
                videoView.setOnInfoListener(this);
            videoView.setMediaController(mediaController);
            videoView.setOnCompletionListener(this);
            // Keeps the view transparent while the stream loads; onPrepared sets alpha back to 1.
            videoView.setAlpha(0);
            videoView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            videoView.start();
        }
        else
            Picasso.with(getApplicationContext()).load(mediaUrl).into(imageView); // if image -> show on screen

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The same codes go to both LogUtils outputs before the switches add a readable label for
        // known values.
        LogUtils.e("ActivityMedia", what +" extra " + extra);
        LogUtils.log("ActivityMedia","OnError - Error code: " + what + " Extra code: " + extra);
        switch (what) {
            case -1004:
                LogUtils.e("Streaming Media","MEDIA_ERROR_IO");
                break;
            case -1007:
                LogUtils.e("Streaming Media","MEDIA_ERROR_MALFORMED");
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                LogUtils.e("TAG","MEDIA_ERROR_TIMED_OUT");
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                LogUtils.e("ActivityMedia","MEDIA_ERROR_SERVER_DIED");
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                LogUtils.e("ActivityMedia","MEDIA_ERROR_UNKNOWN");
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                LogUtils.e("TAG","MEDIA_ERROR_UNSUPPORTED");
                break;
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                LogUtils.e("ActivityMedia", "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                break;
        }
        switch (extra) {
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                LogUtils.e("ActivityMedia", "MEDIA_INFO_UNKNOWN");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                LogUtils.e("ActivityMedia", "MEDIA_INFO_VIDEO_TRACK_LAGGING");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                LogUtils.e("ActivityMedia", "MEDIA_INFO_VIDEO_RENDERING_START");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                LogUtils.e("ActivityMedia", "MEDIA_INFO_METADATA_UPDATE");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                LogUtils.e("ActivityMedia", "MEDIA_INFO_BUFFERING_END");
                break;
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                LogUtils.e("ActivityMedia", "MEDIA_INFO_BAD_INTERLEAVING");
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                LogUtils.e("Streaming Media", "MEDIA_INFO_NOT_SEEKABLE");
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                LogUtils.e("Streaming Media", "MEDIA_INFO_METADATA_UPDATE");
                break;
            case -107:
                LogUtils.e("ActivityMedia", "ERRNO NETWORK ERROR");
                // The only error branch with user feedback, a short toast; every other branch only
                // logs.
                Toast.makeText(getApplicationContext(), R.string.noInternetConnection, Toast.LENGTH_SHORT).show();
                break;
            case Integer.MIN_VALUE:
                LogUtils.e("ActivityMedia", "Unknown Error");
                break;
        }
        // Stop followed by reset returns the player to its idle state, the only state in which
        // setDataSource is accepted.
        mp.stop();
        mp.reset();
        if (!errorRetried) {
            errorRetried = true;
            try {
                mp.setDataSource(this, Uri.parse(mediaUrl));
                // Asynchronous preparation keeps the UI thread free; playback resumes only through
                // the prepared callback.
                mp.prepareAsync();
            } catch (IOException e) {
                // A failed reload is only printed, and the flag stays set, so no further attempt
                // is made.
                e.printStackTrace();
            }
        }

        // Reports the error as not handled, so the player's own error handling still runs after
        // this method.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called when the media file is ready for playback.
     *
     * @param mediaPlayer the MediaPlayer that is ready for playback
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        videoView.setAlpha(1);
        // Stretches the video to the parent's full height once its size is known.
        videoView.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
        // Starts playback here rather than in onCreate's start call, because the player can only
        // play once it is prepared.
        mediaPlayer.start();
    }


    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Info events are logged nowhere and not consumed; false leaves them to default handling.
        return false;
    }
}
