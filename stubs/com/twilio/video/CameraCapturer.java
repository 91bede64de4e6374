// Stand-in for Twilio Video's CameraCapturer: offers one format and switches between front and back camera.
package com.twilio.video;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class CameraCapturer {

    public enum CameraSource {
        FRONT_CAMERA,
        BACK_CAMERA
    }

    public interface Listener {
        /**
         * Never called here, as this stub captures no frames; the real capturer calls it on the
         * first frame.
         */
        void onFirstFrameAvailable();

        void onCameraSwitched();

        void onError(int errorCode);
    }

    private final Listener listener;
    private CameraSource cameraSource;

    public CameraCapturer(Context context, CameraSource cameraSource, Listener listener) {
        this.cameraSource = cameraSource;
        this.listener = listener;
    }

    public List<VideoFormat> getSupportedFormats() {
        return Collections.singletonList(new VideoFormat(640, 480, 30));
    }

    public void switchCamera() {
        cameraSource = cameraSource == CameraSource.FRONT_CAMERA ? CameraSource.BACK_CAMERA : CameraSource.FRONT_CAMERA;
        Video.post(new Runnable() {
            @Override
            public void run() {
                listener.onCameraSwitched();
            }
        });
    }
}
