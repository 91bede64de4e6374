/*
 * Records voice clips with a press-and-hold gesture on a record button, and plays audio files
 * through one MediaPlayer held by the fragment. A touch down starts a MediaRecorder writing to a
 * fixed file, plus a Timer whose task updates an mm:ss label on the UI thread. Sliding left past a
 * computed threshold cancels the clip; releasing after more than one second hands the file path to
 * the host activity and to the RecordCallback. Playback goes through playSong, which toggles play
 * and pause, and for a new or unprepared file prepares asynchronously and starts from onPrepared.
 * Flags such as prepared, playbackState and recordLongEnough carry state between these callbacks.
 */
package net.renvolia.android.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import net.renvolia.android.R;
import net.renvolia.android.interfaces.PlaybackListener;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.views.ViewAnimUtils;

public class SoundFragment extends BaseFragment implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener,
        View.OnTouchListener {

    /**
     * Static, so every instance shares it. onCreate rebuilds it from the external storage root
     * each time, so the file name is appended only once per creation.
     */
    private static String filePath = null;
    ImageButton recordButton;
    protected TextView timeText;
    protected View recordPanel;
    protected LinearLayout slideText;
    protected View rootView = null;
    protected String currentSong;
    /**
     * Milliseconds since startTime, written by ProgressTimerTask on the Timer thread. totalElapsed
     * adds pausedElapsed to it and is the value the label shows.
     */
    long sessionElapsed = 0;
    long pausedElapsed = 0;
    long totalElapsed = 0;
    protected PlaybackListener playbackListener;
    /**
     * Records what playSong last did; PAUSED makes the next playSong call resume rather than
     * reload.
     */
    protected PlaybackState playbackState = PlaybackState.STOPPED;
    protected MediaPlayer mediaPlayer;
    protected RecordCallback callback;
    /**
     * Set only in onPrepared, and cleared by loadSong, a song switch, onError and onCompletion.
     * playSong starts the player only while it is true.
     */
    protected boolean prepared;
    private MediaRecorder recorder;
    private Timer timer;
    /**
     * uptimeMillis at the start of a recording, the zero point for the timer's elapsed time.
     */
    private long startTime = 0L;
    /**
     * Becomes true once a tick sees more than 1000 ms of recording. It gates finishWithResult and
     * is cleared by a cancel slide or after finishing.
     */
    private boolean recordLongEnough;

    /**
     * Finger x, in the parent's coordinates, where the slide drag is anchored; -1 means no anchor
     * yet.
     */
    private float touchStartX = -1f;
    /**
     * Leftward distance that cancels the recording and fully fades the slide hint. It is
     * recomputed from the panel width when the drag is first anchored.
     */
    private float slideDistance = AppUtils.ceilToInt(200);

    protected AudioManager audioManager;

    public String getCurrentSong() {
        return currentSong;
    }

    public void onPostOptionSelected(int option, int position) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The player is created here, and created again in onCreateView when onDestroyView has
        // released it.
        initMediaPlayer();
        filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The cast requires the concrete subclass to implement RecordCallback; otherwise onCreate
        // throws ClassCastException.
        callback = (RecordCallback) this;
        filePath += "/audiorecordtest.mp4";


    }

    protected void setupAudioOutput() {
        // Routes audio to the speaker and picks the audio mode from the headset state. onDestroy
        // undoes both, but only if this method ran and set audioManager.
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(true);

        // A null receiver only reads the last sticky ACTION_HEADSET_PLUG broadcast and does not
        // register anything. Its "state" extra is 1 while a headset is plugged in; a missing
        // broadcast counts as unplugged.
        Intent intent = getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        int state = intent != null ? intent.getIntExtra("state", 0) : 0;
        boolean isPlugged = state == 1;
        if (isPlugged) {
            audioManager.setMode(AudioManager.MODE_CURRENT);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView is non-null only if a subclass assigned it before this call.
        if (rootView != null) {
            recordButton = (ImageButton) rootView.findViewById(R.id.btnSend);
        }
        if (mediaPlayer == null) {
            initMediaPlayer();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // reset then release frees the native player. Nulling the field lets onCreateView build a
        // fresh one if the view is recreated.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void initRecordViews(View view) {
        timeText = (TextView) view.findViewById(R.id.recording_time_text);
        recordPanel = view.findViewById(R.id.record_panel);
        slideText = (LinearLayout) view.findViewById(R.id.slideText);
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setPlaybackListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    public void initMediaPlayer() {
        // All four callbacks come back to this fragment, which runs the prepare-then-start cycle
        // in onPrepared and the cleanup in onError and onCompletion.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        // A partial wake lock keeps the CPU running during playback while the screen is off.
        mediaPlayer.setWakeMode(getContext().getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
    }


    private void onHistoryChanged() {
        // Starts the recording UI: the record panel shows and the timer first ticks one second
        // after scheduling, then once a second. The device also vibrates and the button grows by
        // 10%.
        updateRecordButton(true, true);
        // Must be set before the timer is scheduled, because every tick measures from it.
        startTime = SystemClock.uptimeMillis();
        timer = new Timer();
        ProgressTimerTask t = new ProgressTimerTask(this);
        timer.schedule(t, 1000, 1000);
        vibrate2();
        recordButton.animate().scaleX(1.1f);
        recordButton.animate().scaleY(1.1f);

    }


    private void startRecording() {
        onHistoryChanged();
        // MediaRecorder needs the source set before the output format, and the file and encoder
        // set after it, all before prepare.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(filePath);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
            Logger.error("SoundFragment", "prepare() failed");
            recorder.release();
            recorder = null;
            stopRecordingUi(true);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (playbackListener != null) {
            playbackListener.onStopped();
        }
    }

    /**
     * Enable or disable the mode with which client can use the microphone to send audio messages
     */
    public void updateRecordButton(boolean enabled, boolean showPanel) {
        // When enabled, this fragment receives the button's touches so press-and-hold records.
        // When disabled, the touch listener is removed and the send icon is shown.
        if (enabled) {
            recordButton.setOnTouchListener(this);
            recordButton.setImageResource(R.drawable.record);
        } else {
            recordButton.setOnTouchListener(null);
            recordButton.setImageResource(R.drawable.sendchat_btn);
        }

        if (showPanel) {
            recordPanel.setVisibility(View.VISIBLE);
        } else {
            recordPanel.setVisibility(View.GONE);
        }


    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        Logger.debug("SoundFragment", "onTouch " + event + " " + event.getX());

        // The slide hint is reset to its default margin and full opacity before recording starts.
        // The parent is told not to intercept, so a scrolling container cannot take over the drag.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) slideText.getLayoutParams();
            layoutParams.leftMargin = AppUtils.ceilToInt(30);
            slideText.setLayoutParams(layoutParams);
            ViewAnimUtils.setAlpha(slideText, 1f);

            touchStartX = -1f;
            toggleRecording(true, false);
            recordButton.getParent().requestDisallowInterceptTouchEvent(true);
            recordPanel.setVisibility(View.VISIBLE);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touchStartX = -1f;
            toggleRecording(false, true);

            if (event.getX() >= -slideDistance && recordLongEnough) {
                finishWithResult();
            }

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) slideText.getLayoutParams();
            layoutParams.leftMargin = AppUtils.ceilToInt(30); //default margin of slidetoText view
            slideText.setLayoutParams(layoutParams);
            ViewAnimUtils.setAlpha(slideText, 1f);

            touchStartX = -1f;

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // getX is relative to the button, so the cancel test uses the finger's offset from the
            // button. Adding the button's x gives a position in the parent, used to move the hint.
            float absoluteX = event.getX();
            // Sliding past the threshold stops recording without hiding the panel. It also clears
            // recordLongEnough, so the later ACTION_UP does not deliver the clip.
            if (absoluteX < -slideDistance) {
                toggleRecording(false, false);
                recordLongEnough = false;
            }
            absoluteX += ViewAnimUtils.getX(recordButton);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) slideText.getLayoutParams();
            if (touchStartX != -1f) {
                // x is negative while the finger is left of the anchor. The hint follows it and
                // fades linearly: x = -88 with slideDistance 176 gives alpha 1 - 0.5 = 0.5,
                // clamped to 0..1.
                float x = absoluteX - touchStartX;

                layoutParams.leftMargin = AppUtils.ceilToInt(30) + (int) x;
                slideText.setLayoutParams(layoutParams);
                float alpha = 1f + x / slideDistance;
                if (alpha > 1f) {
                    alpha = 1f;
                } else if (alpha < 0f) {
                    alpha = 0f;
                }
                ViewAnimUtils.setAlpha(slideText, alpha);
            }
            //if moving on leftside and still not in valid range then set startX to new position
            if (absoluteX <= ViewAnimUtils.getX(slideText) + slideText.getWidth() + AppUtils.ceilToInt(30)) {
                // The first time the finger reaches the hint's right edge plus the margin, that
                // point becomes the anchor. The threshold is then recomputed as half the panel
                // width left over beside the hint and ceilToInt(48). Example: panel 600, hint 200
                // and ceilToInt(48) at 48 give (600 - 200 - 48) / 2 = 176. A result of zero or
                // less, or above ceilToInt(200), falls back to ceilToInt(200).
                if (touchStartX == -1f) {
                    touchStartX = absoluteX;
                    //calculate slide threshold distance for canceling recording.
                    slideDistance = (recordPanel.getMeasuredWidth() - slideText.getMeasuredWidth() - AppUtils.ceilToInt(48)) / 2f;
                    if (slideDistance <= 0) {
                        slideDistance = AppUtils.ceilToInt(200);
                    } else if (slideDistance > AppUtils.ceilToInt(200)) {
                        slideDistance = AppUtils.ceilToInt(200);
                    }
                }
            }

            //Reset start slide position
            if (layoutParams.leftMargin > AppUtils.ceilToInt(30)) {
                // A drag to the right of the anchor pushes the margin past the default. The hint
                // then snaps back, and the anchor is cleared so it can be captured again.
                layoutParams.leftMargin = AppUtils.ceilToInt(30);
                slideText.setLayoutParams(layoutParams);
                ViewAnimUtils.setAlpha(slideText, 1f);
                touchStartX = -1f;
            }
        }
        //let the button handle the event as well
        v.onTouchEvent(event);
        // Returning true keeps ACTION_MOVE and ACTION_UP coming to this listener, after the button
        // has also seen the event so its pressed state still updates.
        return true;
    }


    private void stopRecordingUi(boolean force) {
        // Only a forced stop hides the panel and re-attaches the record button's listener; a
        // cancel slide passes false and leaves the panel up.
        if (force) {
            updateRecordButton(true, false);
        }

        // Cancelling ends the ProgressTimerTask; a null timer means recording never started.
        if (timer != null) {
            timer.cancel();
        }

        recordButton.animate().scaleX(1f);
        recordButton.animate().scaleY(1f);

        // The label is reset, and a second vibration marks the stop, only if at least one tick
        // moved it off "00:00". A press shorter than the first tick therefore ends silently.
        if (!timeText.getText().toString().equals("00:00")) {
            timeText.setText("00:00");
            vibrate2();
        }
    }

    private void vibrate2() {
        try {
            // Any failure here, such as a detached fragment or a missing vibrator service, is
            // printed and ignored.
            Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(200);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void stopRecording(boolean updateUi) {
        stopRecordingUi(updateUi);
        if (recorder != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid audio was captured,
                // as after a very short press. The recorder is then released, and a tip is shown
                // if the fragment is still attached.
                recorder.stop();
            } catch (RuntimeException e) {
                if (e != null) {
                    if (isAdded()) {
                        showRecordTip();
                    }
                }
                recordButton.animate().scaleX(1f);
                recordButton.animate().scaleY(1f);
                recorder.release();
                recorder = null;
                return;
            }
            recorder.release();
            recorder = null;
        }
    }


    private void showRecordTip() {
        Snackbar.make(getView(), R.string.record_tip, Snackbar.LENGTH_SHORT).show();
    }


    protected void finishWithResult() {
        // The path goes both to the host activity's result under "path" and to the callback.
        // recordLongEnough is cleared so the next press must again pass one second.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("path", filePath);
        getActivity().setResult(Activity.RESULT_OK, returnIntent);
        if (callback != null) {
            callback.onRecordFinished(filePath);
        }
        recordLongEnough = false;
    }


    protected void toggleRecording(boolean start, boolean updateUi) {
        // When requestPermissionsIfNeeded returns true, neither start nor stop runs for this
        // event.
        boolean requestedPermission = requestPermissionsIfNeeded(
                new String[]{Manifest.permission.RECORD_AUDIO},
                9006, getString(R.string.audio_explanation));
        if (!requestedPermission) {
            Logger.error("SoundFragment", "onRecord " + start);
            if (start) {
                startRecording();
            } else {
                stopRecording(updateUi);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Releasing without calling stop frees the microphone when the fragment pauses
        // mid-recording.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    public void loadSong(String filePath) {
        // Returns the player to idle and clears prepared and playbackState before loading; a null
        // path just leaves it reset.
        mediaPlayer.reset();
        prepared = false;
        playbackState = PlaybackState.STOPPED;
        if (filePath != null) {
            try {
                mediaPlayer.setDataSource(filePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // prepareAsync returns at once, and onPrepared later starts playback through
                // playSong. A failed setDataSource leaves the player idle, so prepareAsync throws
                // IllegalStateException, which clears currentSong and resets.
                mediaPlayer.prepareAsync();
                notifyPrepared();
                currentSong = filePath;
            } catch (IllegalStateException e) {
                currentSong = null;
                mediaPlayer.reset();
                e.printStackTrace();
            }
        }
    }

    public void playSong(String path) {
        // Toggles playback for path. Example: with nothing loaded, playSong("a") adopts "a", finds
        // it unprepared and calls loadSong. onPrepared then calls playSong("a") again, which
        // starts it; a third call pauses, and a fourth resumes from PAUSED.
        if (mediaPlayer != null && !TextUtils.isEmpty(path)) {
            if (currentSong == null) {
                currentSong = path;
            }

            // if path is another song
            if (!TextUtils.isEmpty(currentSong) && !currentSong.equals(path)) {
                mediaPlayer.reset();
                prepared = false;

                Logger.debug("SoundFragment", "playing another song " + path + "  ");

                try {
                    mediaPlayer.setDataSource(path);
                    mediaPlayer.prepareAsync();
                    notifyPrepared();
                    currentSong = path;
                    Logger.debug("SoundFragment", "preparing another song " + currentSong);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (!TextUtils.isEmpty(currentSong)) {
                if (mediaPlayer.isPlaying()) {
                    Logger.debug("SoundFragment", "was playing, now paused ");

                    pauseSong();
                    if (playbackListener != null) {
                        playbackListener.onStateChanged(currentSong, PlaybackState.PAUSED);
                    }
                } else if (playbackState != PlaybackState.PAUSED) {
                    if (!prepared) {
                        loadSong(currentSong);
                    } else {
                        mediaPlayer.start();
                        currentSong = path;
                        Logger.debug("SoundFragment", "started " + currentSong);

                        markPlaying();
                        if (playbackListener != null) {
                            playbackListener.onStateChanged(currentSong, PlaybackState.PLAYING);
                        }
                    }
                } else {
                    mediaPlayer.start();
                    Logger.debug("SoundFragment", "was paused, started");

                    markPlaying();
                    if (playbackListener != null) {
                        playbackListener.onStateChanged(currentSong, PlaybackState.PLAYING);
                    }
                }
            }
        }
    }

    private void notifyPrepared() {
        if (playbackListener != null) {
            playbackListener.onPreparing();
        }
    }

    private void markPlaying() {
        playbackState = PlaybackState.PLAYING;
    }

    /**
     * playbackState becomes PAUSED even when the player was not playing, so the next playSong
     * resumes via start.
     */
    protected void pauseSong() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        playbackState = PlaybackState.PAUSED;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Clearing currentSong and prepared makes the next playSong treat its path as new and
        // reload it.
        currentSong = null;

        Logger.warn("SoundFragment", "OnError - Error code: " + what + " Extra code: " + extra);
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Logger.error("SoundFragment", "MEDIA_ERROR_UNKNOWN");
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Logger.error("SoundFragment", "MEDIA_ERROR_SERVER_DIED");
                break;
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                Logger.error("SoundFragment", "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                break;
            case MediaPlayer.MEDIA_ERROR_IO:
                Logger.error("Streaming Media", "MEDIA_ERROR_IO");
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                Logger.error("Streaming Media", "MEDIA_ERROR_MALFORMED");
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                Logger.error("TAG", "MEDIA_ERROR_UNSUPPORTED");
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                Logger.error("TAG", "MEDIA_ERROR_TIMED_OUT");
                break;
        }

        switch (extra) {
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                Logger.error("SoundFragment", "MEDIA_INFO_UNKNOWN");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                Logger.error("SoundFragment", "MEDIA_INFO_VIDEO_TRACK_LAGGING");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                Logger.error("SoundFragment", "MEDIA_INFO_VIDEO_RENDERING_START");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Logger.error("SoundFragment", "MEDIA_INFO_BUFFERING_END");
                break;
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                Logger.error("SoundFragment", "MEDIA_INFO_BAD_INTERLEAVING");
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                Logger.error("Streaming Media", "MEDIA_INFO_NOT_SEEKABLE");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Logger.error("SoundFragment", "MEDIA_INFO_METADATA_UPDATE");
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                Logger.error("Streaming Media", "MEDIA_INFO_METADATA_UPDATE");
                break;
            case MediaPlayer.MEDIA_ERROR_SYSTEM:
                Logger.error("SoundFragment", "Unknown Error");

                break;
            case -107:
                Logger.error("SoundFragment", "ERRNO NETWORK ERROR");
                Toast.makeText(getContext(), R.string.noInternetConnection, Toast.LENGTH_SHORT).show();
                break;


        }
        Logger.debug("SoundFragment", "Reset media player");

        prepared = false;

        // Returning false tells MediaPlayer the error was not handled, so it then calls
        // onCompletion, which resets the player and reports STOPPED.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger.debug("SoundFragment", "prepared");

        // prepared is set before calling playSong so that playSong takes the start branch for the
        // same path.
        prepared = true;
        playSong(currentSong);
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger.error("SoundFragment", "finished playing");
        // reset returns the player to idle, so prepared is cleared and the next playSong for this
        // path reloads it.
        playbackState = PlaybackState.STOPPED;
        prepared = false;
        if (playbackListener != null) {
            playbackListener.onStateChanged(currentSong, PlaybackState.STOPPED);
        }
        mediaPlayer.reset();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Only partial buffering is logged.
        if (percent < 100) {
            Logger.debug("SoundFragment", "buffering " + percent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // audioManager is set only by setupAudioOutput; this restores normal mode and turns the
        // speaker off.
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
        }
    }

    /**
     * Values reported to PlaybackListener and kept in playbackState.
     */
    public enum PlaybackState {
        STOPPED, PAUSED, PLAYING, PAUSED_TELEPHONY
    }

    /**
     * Implemented by the concrete fragment, which receives the recording file path after a kept
     * clip.
     */
    public interface RecordCallback {
        void onRecordFinished(String path);
    }


    /**
     * Runs on the Timer thread once a second. The weak reference lets a discarded fragment be
     * collected, after which the task cancels itself.
     */
    private static class ProgressTimerTask extends TimerTask {
        private final WeakReference<SoundFragment> ref;

        ProgressTimerTask(SoundFragment fragment) {
            this.ref = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            final SoundFragment fragment = ref.get();
            if (fragment == null) {
                cancel();
                return;
            }
            fragment.sessionElapsed = SystemClock.uptimeMillis() - fragment.startTime;
            Logger.error("SoundFragment", "time milis " + fragment.sessionElapsed);
            // The first tick comes one second after startTime, so a release before it never counts
            // as long enough.
            if (fragment.sessionElapsed > 1000L) {
                fragment.recordLongEnough = true;
            }

            fragment.totalElapsed = fragment.pausedElapsed + fragment.sessionElapsed;

            // Formats totalElapsed as minutes within the hour and seconds within the minute.
            // Example: 75500 ms gives 1 - 0 = 1 minute and 75 - 60 = 15 seconds, "01:15";
            // 3,660,000 ms gives 61 - 60 minutes, "01:00".
            final String elapsedText = String.format(Locale.ENGLISH, "%02d:%02d"
                    , TimeUnit.MILLISECONDS.toMinutes(fragment.totalElapsed)
                            - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(fragment.totalElapsed))
                    , TimeUnit.MILLISECONDS.toSeconds(fragment.totalElapsed)
                            - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(fragment.totalElapsed)));

            long m = TimeUnit.MILLISECONDS.toSeconds(fragment.totalElapsed) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(fragment.totalElapsed));

            FragmentActivity activity = fragment.getActivity();
            // Views may only be touched on the UI thread, so the label update is posted there, and
            // it is skipped if the fragment is detached.
            if (fragment.isAdded() && activity != null) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            if (fragment.timeText != null) {
                                fragment.timeText.setText(elapsedText);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        }
    }

}
