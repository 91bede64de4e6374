/*
 * Parses a URL at construction and later opens an input stream on it; both steps log errors
 * instead of throwing.
 */
package net.renvolia.android.services.routing;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import net.renvolia.android.utils.Logger;

/**
 * Helper to open an input stream for a URL.
 */
class UrlFetcher {

	protected URL url;

	protected UrlFetcher(String url) {
		try {
			this.url = new URL(url);
		} catch (MalformedURLException e) {
			Logger.e("Routing Error", e.getMessage());
		}
	}

	protected InputStream openStream() {

		InputStream openStream = null;

		try {
			openStream = this.url.openConnection().getInputStream();
		} catch (IOException e) {
			Logger.e("Routing Error", e.getMessage());
		}

		// Null when the connection or read fails, so callers must check before reading.
		return openStream;
	}
}
