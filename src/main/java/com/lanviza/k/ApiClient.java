/*
 * Posts form requests to the backend on a new thread for each request. The method name is appended
 * to the endpoint, the token is added as "apiKey", and the response text or the error goes to the
 * callback. Instances share a static default endpoint, which any construction with a non-null
 * endpoint replaces.
 */
package com.lanviza.k;

import com.lanviza.SdkConstants;
import com.lanviza.h.RequestParams;
import com.lanviza.h.ResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts the SDK's requests to the backend's services endpoint, off the calling thread
 */
public class ApiClient {

	/**
	 * The token-only constructor takes whatever endpoint the latest non-null construction set, and
	 * gets null until then.
	 */
	private static String defaultEndpoint;

	private final String apiToken;

	private final String endpoint;

	public ApiClient(String apiToken) {
		this(apiToken, defaultEndpoint);
	}

	ApiClient(String apiToken, String endpoint) {
		this.apiToken = apiToken;
		this.endpoint = endpoint;
		if (endpoint != null) {
			defaultEndpoint = endpoint;
		}
	}

	public void endSession(RequestParams params, ResponseCallback callback) {
		post("endSession", params, callback);
	}

	public void sendFeedback(RequestParams params, ResponseCallback callback) {
		post("feedback", params, callback);
	}

	private void post(final String method, final RequestParams params, final ResponseCallback callback) {
		if (endpoint == null) {
			// Without an endpoint, the failure is reported at once on the caller's thread and no
			// thread is started.
			callback.onFailure(new IOException("No server endpoint for " + method));
			return;
		}
		if (apiToken != null) {
			// The token is written into the caller's own params object, so reusing that object
			// keeps the "apiKey" entry.
			params.put("apiKey", apiToken);
		}
		new Thread("lanviza-" + method) {
			@Override
			public void run() {
				try {
					// The URL is the endpoint and the method name joined with no separator, so the
					// endpoint must end where the method name goes; callbacks run on this worker
					// thread.
					callback.onSuccess(send(new URL(endpoint + method), params.toFormBody()));
				} catch (IOException e) {
					callback.onFailure(e);
				}
			}
		}.start();
	}

	private static String send(URL url, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("User-Agent", SdkConstants.AGENT_NAME);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Statuses of 400 and above fail; for any other status the body is read and passed on
			// as success.
			if (connection.getResponseCode() >= 400) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream response = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				response.write(buffer, 0, read);
			}
			in.close();
			return response.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
