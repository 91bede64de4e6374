// Stand-in for Twilio Video's LocalVideoTrack: a camera track that can be enabled and released.
package com.twilio.video;

import android.content.Context;

import java.util.UUID;

public class LocalVideoTrack extends VideoTrack {

    private final String trackId = UUID.randomUUID().toString();
    private boolean enabled;

    private LocalVideoTrack(boolean enabled) {
        this.enabled = enabled;
    }

    public static LocalVideoTrack create(Context context, boolean enabled, CameraCapturer capturer) {
        // Always gives a track and ignores the context and capturer; the real create can return
        // null.
        return new LocalVideoTrack(enabled);
    }

    public String getTrackId() {
        return trackId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void enable(boolean enabled) {
        this.enabled = enabled;
    }

    public void release() {
        enabled = false;
    }
}
