// Stand-in for Twilio Video's VideoTrack: keeps the views it renders to.
package com.twilio.video;

import java.util.ArrayList;
import java.util.List;

public class VideoTrack {

    private final List<VideoView> renderers = new ArrayList<>();

    public void addRenderer(VideoView renderer) {
        // Renderers are only kept and never drawn to, unlike in Twilio.
        renderers.add(renderer);
    }

    public void removeRenderer(VideoView renderer) {
        renderers.remove(renderer);
    }
}
