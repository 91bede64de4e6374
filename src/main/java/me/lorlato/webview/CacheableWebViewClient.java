/*
 * Lets a WebView load resources from an HttpClient's response cache. A single static client,
 * shared by every instance and set with setClient, opens each intercepted URL. Until a client is
 * set, every request goes through the WebView's normal loading.
 */
package me.lorlato.webview;

import android.annotation.TargetApi;
import android.util.Log;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import me.lorlato.internal.client.CacheStats;
import me.lorlato.internal.client.HttpClient;
import me.lorlato.internal.util.LogConfig;

public class CacheableWebViewClient extends SslWebViewClient
{
  /**
   * Static, so setClient affects all instances, and it must be called before requests are
   * intercepted to have any effect.
   */
  private static HttpClient client;
  private static final boolean debug = LogConfig.DEBUG;

  public static void setClient(HttpClient c)
  {
    client = c;
  }

  // Serves the request from the HTTP cache only; returns null when it cannot.
  @Override
  @TargetApi(11)
  public WebResourceResponse shouldInterceptRequest(WebView view, String url)
  {
    WebResourceResponse res = null;
    if (client != null) {
      try {
        URL actual = new URL(url);
        HttpURLConnection conn = client.open(actual);
        // The standard only-if-cached directive asks for a cached copy and no network fetch.
        conn.addRequestProperty("Cache-Control", "only-if-cached");
        conn.connect();
        InputStream body = conn.getInputStream();
        String rawType = conn.getContentType();
        if (rawType == null) {
          // The stream is closed before throwing, since no response will take ownership of it.
          body.close();
          throw new IOException("Missing content type for " + url);
        }
        // For example, "text/html; charset=ISO-8859-1" gives mime type "text/html" and encoding
        // "ISO-8859-1", while "image/png" alone falls back to "utf-8".
        String[] contentType = rawType.split("; charset=");
        String mimeType = contentType[0];
        String encoding = contentType.length >= 2 ? contentType[1] : "utf-8";
        res = new WebResourceResponse(mimeType, encoding, body);
      } catch (MalformedURLException e) {
        if (LogConfig.DEBUG) Log.e("CacheableWebViewClient", "WebView request failed", e);
      }
      catch (IOException e)
      {
        if (LogConfig.DEBUG) Log.e("CacheableWebViewClient", "WebView request failed", e);
      }
      if (LogConfig.DEBUG) {
        // With debug logging on, the client's response cache must be a CacheStats or this cast
        // throws.
        CacheStats stats = (CacheStats)client.getResponseCache();
        Log.d("CacheableWebViewClient", "request=" + stats.getRequestCount() + " network=" + stats.getNetworkCount() + " hit=" + stats.getHitCount());
      }
    }

    return res;
  }
}
