// Stand-in for Twilio Voice's MessageException.
package com.twilio.voice;

public class MessageException extends VoiceException {

    public MessageException(int errorCode, String message, String explanation) {
        super(errorCode, message, explanation);
    }
}
