// Stand-in for Twilio Voice's CallState.
package com.twilio.voice;

public enum CallState {
    CONNECTING,
    CONNECTED,
    DISCONNECTED
}
