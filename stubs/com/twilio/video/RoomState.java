// Stand-in for Twilio Video's RoomState.
package com.twilio.video;

public enum RoomState {
    CONNECTING,
    CONNECTED,
    DISCONNECTED
}
