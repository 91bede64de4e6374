// Stand-in for Twilio Video's RemoteVideoTrack.
package com.twilio.video;

public class RemoteVideoTrack extends VideoTrack {
}
