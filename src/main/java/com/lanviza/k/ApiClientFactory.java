package com.lanviza.k;

/**
 * Makes the API clients of a session, all carrying its API token
 */
public class ApiClientFactory {

	private final String apiToken;

	public ApiClientFactory(String apiToken) {
		this.apiToken = apiToken;
	}

	/**
	 * A null endpoint here gives a client that fails every request.
	 */
	public ApiClient create(String serverEndpoint) {
		return new ApiClient(apiToken, serverEndpoint);
	}
}
