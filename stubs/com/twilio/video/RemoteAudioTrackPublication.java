// Stand-in for Twilio Video's RemoteAudioTrackPublication.
package com.twilio.video;

public class RemoteAudioTrackPublication {
}
