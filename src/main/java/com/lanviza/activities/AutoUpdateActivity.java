/*
 * Downloads an update package and opens it with the system installer, taking the URL, app name and
 * version from the launching intent. The transfer runs on a background thread, reports to the
 * static listener and finishes the activity whether it succeeds or fails.
 */
package com.lanviza.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.lanviza.SdkConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version from the upgrade URL and hands the package to the installer
 */
public class AutoUpdateActivity extends Activity {

	public interface UpdateListener {
		void onUpdateFailed();

		void onUpdateCompleted();
	}

	/**
	 * Static, so one listener serves every launch and must be set before the activity starts to
	 * hear the outcome; its callbacks run on the download thread, not the main thread.
	 */
	private static UpdateListener updateListener;

	public static void setUpdateListener(UpdateListener listener) {
		updateListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String upgradeUrl = getIntent().getStringExtra("upgradeUrl");
		final String appName = getIntent().getStringExtra("appName");
		final String newVersion = getIntent().getStringExtra("newVersion");
		// Android refuses network transfers on the main thread, so the download and the install
		// request run on their own thread.
		new Thread("lanviza-update") {
			@Override
			public void run() {
				try {
					// The file goes into the app's external cache, named app name, dash, version
					// and ".apk": "demo" and "2.1" give "demo-2.1.apk".
					File apk = download(upgradeUrl, new File(getExternalCacheDir(), appName + "-" + newVersion + ".apk"));
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(install);
					if (updateListener != null) {
						updateListener.onUpdateCompleted();
					}
				} catch (IOException e) {
					Log.d(SdkConstants.LOG_TAG, "Fail to update, download failed", e);
					if (updateListener != null) {
						updateListener.onUpdateFailed();
					}
				}
				finish();
			}
		}.start();
	}

	private static File download(String url, File target) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Any status other than 200 becomes an IOException, which leads to the failure
			// callback.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			out.close();
			in.close();
			return target;
		} finally {
			connection.disconnect();
		}
	}
}
