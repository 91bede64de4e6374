// Stand-in for Twilio Voice's CallException.
package com.twilio.voice;

public class CallException extends VoiceException {

    public CallException(int errorCode, String message, String explanation) {
        super(errorCode, message, explanation);
    }
}
