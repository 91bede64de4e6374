/*
 * Holds the SDK build id, an agent name built from it, the SDK version string and the log tags.
 */
package com.lanviza;

public class SdkConstants {

	public final static String SDK_BUILD_ID = "20170528-7b35d2a";

	public final static String AGENT_NAME = "LanviZa-Agent-" + SDK_BUILD_ID;

	public final static String SDK_VERSION = "1.5.0";

	public static String LOG_TAG = "TESTFAIRYSDK";

	public static String TEST_LOG_TAG = "SDK-TEST";
}
