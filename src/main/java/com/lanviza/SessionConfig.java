/*
 * Merges the session options passed in with values kept in private SharedPreferences: project,
 * build and endpoint come only from the options, while the options string and tester credentials
 * come from them when present and otherwise from earlier saves. Stored options count only for the
 * build that saved them, because saveOptions records the build id beside them. It also keeps
 * previous session tokens per event URL, each readable once, and sends the session end request.
 */
package com.lanviza;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanviza.h.RequestParams;
import com.lanviza.h.ResponseCallback;
import com.lanviza.k.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mainly responsible for storing and accessing configuration fetched from the backend
 */
public class SessionConfig {

	private static final String SESSION_FILE_NAME = "lanviza_session.json";

	public static final String PREFERENCES_NAME = "lanviza.preferences";

	private final SharedPreferences preferences;

	private final String serverEndpoint;

	private final String apiToken;

	private final int projectId;
	private final int buildId;
	private String options;

	private int testerId = 0;
	private String secret = "";

	public SessionConfig(Context context, JSONObject sessionOptions, String apiToken) throws JSONException {
		preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

		// A missing project or build defaults to -1, and a missing endpoint to an empty string.
		projectId = sessionOptions.optInt("project", -1);
		buildId = sessionOptions.optInt("build", -1);
		serverEndpoint = sessionOptions.optString("serverEndpoint", "");
		this.apiToken = apiToken;

		options = loadStoredOptions();
		// Fresh options win over stored ones and are saved together with this build id for the
		// next start.
		if (sessionOptions.has("options")) {
			options = sessionOptions.getString("options");
			saveOptions(options);

		}

		testerId = preferences.getInt("testerId", 0);
		secret = preferences.getString("secret", "");
		// The credentials object must hold both testerId and secret; getInt or getString throws
		// JSONException otherwise, and that leaves the constructor.
		if (sessionOptions.has("credentials")) {
			JSONObject credentials = sessionOptions.getJSONObject("credentials");
			testerId = credentials.getInt("testerId");
			secret = credentials.getString("secret");
			saveCredentials(testerId, secret);
		}

	}

	private String loadStoredOptions() {
		String options = null;
		SharedPreferences prefs = getPreferences();

		int storedBuildId = prefs.getInt("buildId", -1);
		// A build of -1 never matches, and a new build ignores options saved by an older one.
		if (storedBuildId != -1
				&& storedBuildId == buildId) {
			options = prefs.getString("options", null);
		}

		return options;
	}

	public void saveCredentials(int testerId, String secret) {
		SharedPreferences.Editor editor = getPreferences().edit();

		editor.putInt("testerId", testerId);
		editor.putString("secret", secret);
		// commit writes synchronously, so the values are stored when this returns.
		editor.commit();
	}

	public void saveOptions(String options) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString("options", options);
		editor.putInt("buildId", buildId);
		editor.commit();
	}

	public String getOptions() {
		return options;
	}

	/**
	 * Exact match on comma-separated entries with no trimming: with options "a,b", hasOption("b")
	 * is true but hasOption(" b") is false; null options give false.
	 */
	public boolean hasOption(String option) {
		String[] options = getOptions() != null ? getOptions().split(",") : null;
		if (options != null) {
			for (String o : options) {
				if (o.equals(option)) {
					return true;
				}
			}
		}

		return false;
	}

	public int getProjectId() {
		return projectId;
	}

	public int getBuildId() {
		return buildId;
	}

	public int getTesterId() {
		return testerId;
	}

	public String getSecret() {
		return secret;
	}

	public String getServerEndpoint() {
		return serverEndpoint;
	}

	public String getApiToken() {
		return apiToken;
	}

	private SharedPreferences getPreferences() {
		return preferences;
	}

	public void endSession(String sessionToken) {
		ApiClient apiClient = new ApiClient(apiToken);

		RequestParams params = new RequestParams();
		params.put("sessionToken", sessionToken);
		params.put("endTime", String.valueOf(System.currentTimeMillis()));
		apiClient.endSession(params, new ResponseCallback());
	}

	/**
	 * Returns a token at most once: the key is removed after reading, and null comes back if
	 * nothing was saved for this event URL.
	 */
	public String popPreviousSessionToken(String eventUrl) {
		String key = "previousSessionToken";
		if (eventUrl != null) {
			key += eventUrl;
		}

		String previousSessionToken = this.getPreferences().getString(key, null);

		// remove its key
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.remove(key);
		editor.commit();

		return previousSessionToken;
	}

	public void savePreviousSessionToken(String sessionToken, String eventUrl) {
		String key = "previousSessionToken";
		if (eventUrl != null) {
			key += eventUrl;
		}

		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString(key, sessionToken);
		editor.commit();
	}

	public int getStoredBuildId() {
		return getPreferences().getInt("buildId", -1);
	}

	/**
	 * Shares the buildId key with saveOptions, so writing another build here makes
	 * loadStoredOptions reject the stored options.
	 */
	public void saveBuildId(int buildId) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putInt("buildId", buildId);
		editor.commit();
	}
}
