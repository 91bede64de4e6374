// Stand-in for Twilio Video's VideoFormat: a frame size and rate.
package com.twilio.video;

public class VideoFormat {

    public final int width;
    public final int height;
    public final int framerate;

    public VideoFormat(int width, int height, int framerate) {
        this.width = width;
        this.height = height;
        this.framerate = framerate;
    }
}
