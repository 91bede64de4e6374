/*
 * Strings shared by the feedback flow: the log prefix, the prompt dialog's title and message, and
 * the keys that feedback data is stored and looked up under, including the intent extra that
 * carries the registry id.
 */
package com.lanviza;

public class FeedbackConstants {

	public static final String FEEDBACK_LOG_PREFIX = "Feedback";

	public static final String DIALOG_TITLE = "Feedback";

	public static final String DIALOG_MESSAGE = "Would you like to send feedback about this screen?";

	public static final String API_KEY = "apiKey";

	public static final String TIMESTAMP = "timestamp";

	public static final String FEEDBACK_OPTIONS = "feedbackOptions";

	public static final String API_CLIENT = "apiClient";

	public static final String SCREEN_NAME = "screenName";

	public static final String SCREENSHOT = "screenshot";

	public static final String BUNDLE_ID = "bundleId";
}
