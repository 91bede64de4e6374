/*
 * Forwards setLayerType to a nested class marked for API 11. Below that level the call is skipped.
 */
package me.lorlato.webview.compat;

import android.annotation.TargetApi;
import android.graphics.Paint;
import android.os.Build;
import android.webkit.WebView;

// Sets the layer type only on API level 11 and above.
public class HardwareLayerCompat
{
  public static void setLayerType(WebView view, int layerType, Paint paint)
  {
    if (Build.VERSION.SDK_INT >= 11)
      Api11Layer.setLayerType(view, layerType, paint);
  }

  /**
   * The API 11 call sits in its own class, so it runs only after the level check passes.
   */
  @TargetApi(11)
  private static class Api11Layer
  {
    static void setLayerType(WebView view, int layerType, Paint paint)
    {
      view.setLayerType(layerType, paint);
    }
  }
}
