/*
 * Holds one session's state. The recorder, API token and start time are fixed at construction,
 * while the connection flag, current screen name and user id can change while the session runs.
 */
package com.lanviza.a;

import com.lanviza.SessionRecorder;

/**
 * The state of the running session: its recorder, its server connection and the screen shown
 */
public class SessionInfo {

	private final SessionRecorder recorder;

	private final String apiToken;

	private final long startTime;

	/**
	 * False until setConnected is called; screenName and userId likewise stay null until they are
	 * set.
	 */
	private boolean connected;

	private String screenName;

	private String userId;

	public SessionInfo(SessionRecorder recorder, String apiToken, long startTime) {
		this.recorder = recorder;
		this.apiToken = apiToken;
		this.startTime = startTime;
	}

	public SessionRecorder getRecorder() {
		return recorder;
	}

	public String getApiToken() {
		return apiToken;
	}

	public long getStartTime() {
		return startTime;
	}

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public String getScreenName() {
		return screenName;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
