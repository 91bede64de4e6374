// Stand-in for Twilio Video's RemoteDataTrack.
package com.twilio.video;

public class RemoteDataTrack {
}
