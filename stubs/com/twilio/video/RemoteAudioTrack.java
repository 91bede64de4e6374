// Stand-in for Twilio Video's RemoteAudioTrack.
package com.twilio.video;

public class RemoteAudioTrack {
}
