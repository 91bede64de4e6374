// Stand-in for Twilio Video's RemoteDataTrackPublication.
package com.twilio.video;

public class RemoteDataTrackPublication {
}
