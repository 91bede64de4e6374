/*
 * Overrides SSL error handling. It continues only on API level 4.
 */
package me.lorlato.webview;

import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SslWebViewClient extends WebViewClient
{
  // Proceeds past SSL errors only on API level 4.
  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
  {
    // On any other level, the method returns without calling the handler.
    if (Build.VERSION.SDK_INT == 4)
      handler.proceed();
  }
}
