/*
 * Each public setter checks the running API level. It then forwards to a nested class marked for
 * that level: database and geolocation need 5, and app cache and DOM storage need 7. Below those
 * levels the call does nothing, so callers can call all four without checking the level
 * themselves.
 */
package me.lorlato.webview.compat;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebSettings;

// Applies settings only on API levels that provide them.
public class WebSettingsCompat
{
  public static void setDatabaseEnabled(WebSettings settings, boolean flag)
  {
    if (Build.VERSION.SDK_INT >= 5)
      Api5Settings.setDatabaseEnabled(settings, flag);
  }

  public static void setGeolocationEnabled(WebSettings settings, boolean flag)
  {
    if (Build.VERSION.SDK_INT >= 5)
      Api5Settings.setGeolocationEnabled(settings, flag);
  }

  public static void setAppCacheEnabled(WebSettings settings, boolean flag)
  {
    if (Build.VERSION.SDK_INT >= 7)
      Api7Settings.setAppCacheEnabled(settings, flag);
  }

  public static void setDomStorageEnabled(WebSettings settings, boolean flag)
  {
    if (Build.VERSION.SDK_INT >= 7)
      Api7Settings.setDomStorageEnabled(settings, flag);
  }

  /**
   * These calls are kept in a separate class so they run only once the level check has passed.
   */
  @TargetApi(5)
  private static class Api5Settings
  {
    static void setDatabaseEnabled(WebSettings settings, boolean flag)
    {
      settings.setDatabaseEnabled(flag);
    }

    static void setGeolocationEnabled(WebSettings settings, boolean flag) {
      settings.setGeolocationEnabled(flag);
    }
  }

  /**
   * Used only after the level-7 check, the same way the level-5 calls are.
   */
  @TargetApi(7)
  private static class Api7Settings
  {
    static void setAppCacheEnabled(WebSettings settings, boolean flag)
    {
      settings.setAppCacheEnabled(flag);
    }
    static void setDomStorageEnabled(WebSettings settings, boolean flag) {
      settings.setDomStorageEnabled(flag);
    }
  }
}
