// Stand-in for Twilio Voice's RegistrationException.
package com.twilio.voice;

public class RegistrationException extends VoiceException {

    public RegistrationException(int errorCode, String message, String explanation) {
        super(errorCode, message, explanation);
    }
}
