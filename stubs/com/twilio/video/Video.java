// Stand-in for Twilio Video's Video entry point: connects to the room of the options' name (see Room).
package com.twilio.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.twilio.voice.Bridge;

public class Video {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static Room connect(Context context, ConnectOptions options, Room.Listener listener) {
        Room room = new Room(options.roomName, Bridge.of(options.accessToken), listener);
        room.connect();
        return room;
    }
}
