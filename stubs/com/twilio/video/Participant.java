// Stand-in for Twilio Video's Participant.
package com.twilio.video;

public interface Participant {
    String getIdentity();
}
