/*
 * Keeps a user id and a bounded map of string attributes in memory, forwarding each change to a
 * UserDataSink as it happens and sending the whole map on request. pendingSync is raised by
 * setUserId and is lowered only through setPendingSync.
 */
package com.lanviza;

import android.util.Log;

import java.util.HashMap;

public class UserAttributes {

	private HashMap attributes = new HashMap();

	private String userId = null;

	static final int MAX_ATTRIBUTE_COUNT = 64;

	static final int MAX_KEY_LENGTH = 64;

	static final int MAX_VALUE_LENGTH = 1024;

	/**
	 * if we have pending changes since last submit to backend
	 */
	private boolean pendingSync = true;

	private final UserDataSink sink;

	public UserAttributes(UserDataSink sink) {
		this.sink = sink;
	}


	public boolean setAttribute(String key, String value) {
		boolean changed = false;

		if (key == null || value == null) {
			Log.w(SdkConstants.LOG_TAG, "setAttribute will not accepts null key or value");
		} else {

			// Once 64 keys are stored, every call returns false, updates of existing keys
			// included; keys over 64 or values over 1024 characters are dropped as well.
			if (attributes.size() >= MAX_ATTRIBUTE_COUNT || key.length() > MAX_KEY_LENGTH || value.length() > MAX_VALUE_LENGTH) {
				return changed;
			}

			// Setting the same value again returns false and makes no sink call.
			if (attributes.containsKey(key) && ((String) attributes.get(key)).compareTo(value) == 0) {
				// exact same values - ignore call
			} else {
				attributes.put(key, value);
				changed = true;
				sink.putAttribute(key, value);
			}
		}

		return changed;
	}

	public String getAttribute(String key) {
		return (String) attributes.get(key);
	}


	public void setUserId(String userId) {
		setPendingSync(true);
		this.userId = userId;
		sink.setUserId(userId);
	}

	public String getUserId() {
		return userId;
	}

	public void setPendingSync(boolean pendingSync) {
		this.pendingSync = pendingSync;
	}

	public boolean isPendingSync() {
		return pendingSync;
	}

	public void sendAttributes() {
		sink.putAttributes(attributes);
	}

	@Override
	public String toString() {
		return "UserId: " + this.getUserId() + "\nattributes: " + this.attributes.toString();
	}
}
