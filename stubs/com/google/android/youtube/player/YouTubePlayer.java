// Stand-in for the YouTube Android Player API's YouTubePlayer and its listener interfaces.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    void release();

    void addFullscreenControlFlag(int flag);

    void cueVideo(String videoId);

    void cueVideo(String videoId, int timeMillis);

    void seekToMillis(int timeMillis);

    void setOnFullscreenListener(OnFullscreenListener listener);
}
