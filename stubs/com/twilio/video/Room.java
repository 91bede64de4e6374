// Stand-in for Twilio Video's Room. With a route (com.twilio.voice.Bridge) it joins the room of its
// name at the back end's replacement and follows who else joins or leaves; without one it connects
// with no remote participants. It disconnects when asked.
package com.twilio.video;

import com.twilio.voice.Bridge;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class Room {

    public interface Listener {
        void onConnected(Room room);

        void onConnectFailure(Room room, TwilioException error);

        void onDisconnected(Room room, TwilioException error);

        void onParticipantConnected(Room room, RemoteParticipant participant);

        void onParticipantDisconnected(Room room, RemoteParticipant participant);

        /**
         * Never called in this stub, which records nothing; the real room calls it when recording
         * of the room's media starts.
         */
        void onRecordingStarted(Room room);

        /**
         * Likewise never called here.
         */
        void onRecordingStopped(Room room);
    }

    private final String name;
    private final Bridge bridge;
    private final Listener listener;
    private final List<RemoteParticipant> remoteParticipants = new ArrayList<>();
    private volatile RoomState state = RoomState.CONNECTING;

    Room(String name, Bridge bridge, Listener listener) {
        this.name = name;
        this.bridge = bridge;
        this.listener = listener;
    }

    void connect() {
        if (bridge != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    follow();
                }
            }, "twilio-room-" + name).start();
            return;
        }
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

    // Joins, then tells the listener who else is in the room until this side leaves.
    private void follow() {
        try {
            String path = "/rooms/" + URLEncoder.encode(name, "UTF-8");
            JSONObject room = bridge.post(path + "/join", new JSONObject());
            update(room.getJSONArray("participants"), true);
            while (state != RoomState.DISCONNECTED) {
                room = bridge.get(path + "?version=" + room.getInt("version"));
                update(room.getJSONArray("participants"), false);
            }
        } catch (final Exception e) {
            Video.post(new Runnable() {
                @Override
                public void run() {
                    if (state == RoomState.CONNECTING) {
                        state = RoomState.DISCONNECTED;
                        listener.onConnectFailure(Room.this, new TwilioException(e.getMessage()));
                    } else if (state == RoomState.CONNECTED) {
                        state = RoomState.DISCONNECTED;
                        listener.onDisconnected(Room.this, new TwilioException(e.getMessage()));
                    }
                }
            });
        }
    }

    private void update(JSONArray identities, final boolean joined) throws Exception {
        final List<String> present = new ArrayList<>();
        for (int i = 0; i < identities.length(); i++) {
            present.add(identities.getString(i));
        }
        Video.post(new Runnable() {
            @Override
            public void run() {
                if (state == RoomState.DISCONNECTED) {
                    return;
                }
                List<RemoteParticipant> gone = new ArrayList<>();
                for (RemoteParticipant participant : remoteParticipants) {
                    if (!present.remove(participant.getIdentity())) {
                        gone.add(participant);
                    }
                }
                remoteParticipants.removeAll(gone);
                List<RemoteParticipant> come = new ArrayList<>();
                for (String identity : present) {
                    come.add(new RemoteParticipant(identity));
                }
                remoteParticipants.addAll(come);
                if (joined) {
                    state = RoomState.CONNECTED;
                    listener.onConnected(Room.this);
                    return;
                }
                for (RemoteParticipant participant : gone) {
                    listener.onParticipantDisconnected(Room.this, participant);
                }
                for (RemoteParticipant participant : come) {
                    listener.onParticipantConnected(Room.this, participant);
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
            if (bridge != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            bridge.post("/rooms/" + URLEncoder.encode(name, "UTF-8") + "/leave", new JSONObject());
                        } catch (Exception e) {
                            // the others see it when the room next changes
                        }
                    }
                }, "twilio-room-leave-" + name).start();
            }
        }
    }
}
