package com.lanviza;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.util.Formatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfo {

	/**
	 * Build tag found on test-signed builds
	 */
	private static final String TEST_KEYS_TAG = "test-keys";

	/**
	 * Path to meminfo. Contains memory stats.
	 */
	private static final String MEMINFO_PATH = "/proc/meminfo";

	/**
	 * Path to cpu devices directory
	 */
	private static final String CPU_DIR_PATH = "/sys/devices/system/cpu/";

	/**
	 * Path to the Superuser app. Not all cases it exists
	 */
	private static final String SU_BINARY_PATH = "/system/app/Superuser.apk";


	/**
	 * os.version property
	 */
	private static final String OS_VERSION_PROPERTY = "os.version";


	/**
	 * Two lowercase hex digits per byte, e.g. {0x0A, 0xFF} gives "0aff".
	 */
	private static String toHex(byte[] data) {
		Formatter formatter = new Formatter();
		for (byte b : data) {
			formatter.format("%02x", b);
		}
		return formatter.toString();
	}


	/**
	 * Returns ANDROID_ID when it has at least 8 characters. Otherwise it returns the telephony
	 * device id, which may be null, or "" if that call throws.
	 */
	public String getDeviceIdentifier(Context context) {
		String identifier;

		try {
			identifier = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

			if (identifier != null && identifier.length() >= 8) {
				return identifier;
			}
		} catch (Exception e) {
			// fall back to the telephony device id
		}

		identifier = "";

		// Read from phone settings
		try {
			identifier = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e2) {
			// Fail to read Device id
		}
		return identifier;
	}

	/**
	 * -1 means not read yet. After the first call the result is cached and returned.
	 */
	private int cpuCount = -1;

	private int totalMemoryKb = -1;

	private int screenWidth = 0;

	private int screenHeight = 0;

	private int screenDensity = 0;

	private DisplayMetrics displayMetrics = null;


	public int getTotalMemoryKb() {

		int result = 0;

		try {

			if (totalMemoryKb >= 0) {
				result = totalMemoryKb;
			} else {

				// Set to 0 before reading, so a failed or unmatched read is cached as 0 and
				// /proc/meminfo is not read again.
				totalMemoryKb = 0;

				// The whole line must match, e.g. "MemTotal:  3809036 kB" captures 3809036.
				Pattern pattern = Pattern.compile("^MemTotal:\\s*(\\d+)\\s*kB");

				// read /proc/meminfo and look for total memory
				BufferedReader reader = new BufferedReader(new FileReader(MEMINFO_PATH));

				String line;
				while ((line = reader.readLine()) != null) {
					Matcher matcher = pattern.matcher(line);
					if (matcher.matches()) {
						totalMemoryKb = Integer.valueOf(matcher.group(1));
						break;
					}
				}

				reader.close();

				result = totalMemoryKb;
			}
		} catch (Exception e) {
			Log.e(SdkConstants.LOG_TAG, "failed to get memory size");
		}

		return result;
	}


	public int getCpuCount() {

		int result;

		try {

			if (cpuCount >= 0) {
				result = cpuCount;
			} else {
				// Private Class to display only CPU devices in the directory listing
				class CpuFilter implements FilenameFilter {
					@Override
					public boolean accept(File dir, String name) {
						//Check if filename is "cpu", followed by a single digit number
						if (Pattern.matches("cpu[0-9]", name)) {
							return true;
						}

						return false;
					}
				}

				// Get directory containing CPU info
				File dir = new File(CPU_DIR_PATH);
				//Filter to only list the devices we care about
				File[] files = dir.listFiles(new CpuFilter());

				// listFiles returns null when the directory cannot be listed. The resulting
				// exception lands in the catch, which caches 1.
				cpuCount = files.length;

				result = cpuCount;
			}

		} catch (Exception e) {

			// Default to return 1 core
			cpuCount = 1;

			result = cpuCount;
		}

		return result;
	}

 	public String getOsVersion() {
		return System.getProperty(OS_VERSION_PROPERTY);
	}

	/**
	 * True when Build.TAGS contains "test-keys". Otherwise true only if the Superuser APK exists
	 * at the fixed path. Any Throwable yields false.
	 */
	public boolean isRooted() {
		boolean root = true;

		try {
			//Check if Build.TAGS exists && if has test-keys chars
			String buildTags = Build.TAGS;
			if (buildTags == null || !buildTags.contains(TEST_KEYS_TAG)) {

				// Back up plan - check if the Superuser app exists
				File file = new File(SU_BINARY_PATH);
				root = file.exists();
			}

		} catch (Throwable t) {
			root = false;
		}

		return root;
	}


	/**
	 * Metrics come from the first context passed in and are cached. Later calls return the same
	 * values even after the display changes, e.g. on rotation.
	 */
	private void loadDisplayMetrics(final Context context) {
		if (displayMetrics == null) {
			displayMetrics = context.getResources().getDisplayMetrics();
			screenWidth = displayMetrics.widthPixels;
			screenHeight = displayMetrics.heightPixels;
			screenDensity = displayMetrics.densityDpi;
		}
	}

	public int getScreenWidth(Context context) {
		loadDisplayMetrics(context);
		return screenWidth;
	}

	public int getScreenHeight(Context context) {
		loadDisplayMetrics(context);
		return screenHeight;
	}

	public int getScreenDensity(Context context) {
		loadDisplayMetrics(context);
		return screenDensity;
	}

}
