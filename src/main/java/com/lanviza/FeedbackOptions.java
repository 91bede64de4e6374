package com.lanviza;

/**
 * Options of the feedback prompt, as fetched with the session options
 */
public class FeedbackOptions {

	private final String redirectUrl;

	/**
	 * Immutable, and redirectUrl is kept as given, null included.
	 */
	public FeedbackOptions(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}
}
