// Stand-in for Twilio Video's Room: connects, holds no remote participants, and disconnects when asked.
package com.twilio.video;

import java.util.ArrayList;
import java.util.List;

public class Room {

    public interface Listener {
        void onConnected(Room room);

        void onConnectFailure(Room room, TwilioException error);

        void onDisconnected(Room room, TwilioException error);

        void onParticipantConnected(Room room, RemoteParticipant participant);

        void onParticipantDisconnected(Room room, RemoteParticipant participant);

        void onRecordingStarted(Room room);

        void onRecordingStopped(Room room);
    }

    private final Listener listener;
    private final List<RemoteParticipant> remoteParticipants = new ArrayList<>();
    private RoomState state = RoomState.CONNECTING;

    Room(Listener listener) {
        this.listener = listener;
    }

    void connect() {
        Video.post(new Runnable() {
            @Override
            public void run() {
                if (state == RoomState.CONNECTING) {
                    state = RoomState.CONNECTED;
                    listener.onConnected(Room.this);
                }
            }
        });
    }

    public RoomState getState() {
        return state;
    }

    public List<RemoteParticipant> getRemoteParticipants() {
        return remoteParticipants;
    }

    public void disconnect() {
        if (state != RoomState.DISCONNECTED) {
            state = RoomState.DISCONNECTED;
            Video.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDisconnected(Room.this, null);
                }
            });
        }
    }
}
