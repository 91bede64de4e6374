/*
 * Builds native dialogs for JavaScript alert, confirm and prompt requests from a WebView and
 * settles the JsResult passed in from the user's choice. Every dialog's title comes from
 * resolveTitle. Each dialog wires its buttons and its cancel listener so that each answer path
 * confirms or cancels the result.
 */
package me.lorlato.webview.compat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;

import java.net.MalformedURLException;
import java.net.URL;

public class JsDialogHelper {
  /**
   * When this is null, dialogs take the host of the requesting URL as their title.
   */
  String defaultTitle;

  public JsDialogHelper() {
    this(null);
  }

  public JsDialogHelper(String defaultTitle) {
    this.defaultTitle = defaultTitle;
  }

  public void setDefaultTitle(String title) {
    defaultTitle = title;
  }

  /**
   * This dialog has one button, which confirms. Dismissing the dialog through its cancel listener
   * cancels the result.
   */
  public void showAlert(WebView view, String url, String message, final JsResult result)
  {
    DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        result.confirm();
      }
    };
    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        result.cancel();
      }
    };
    new AlertDialog.Builder(view.getContext())
      .setTitle(resolveTitle(url))
      .setMessage(message)
      .setPositiveButton(17039370, okListener)
      .setOnCancelListener(cancelListener)
      .create()
      .show();
  }

  public void showBeforeUnload(WebView view, String url, String message, JsResult result)
  {
    // beforeunload is shown as a confirm dialog, so leaving the page goes ahead only if the user
    // confirms.
    showConfirm(view, url, message, result);
  }

  public void showConfirm(WebView view, String url, String message, final JsResult result)
  {
    // Both buttons share this listener and are told apart by which: -1 confirms and -2 cancels.
    // Any other value leaves the result unsettled.
    DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (-1 == which)
          result.confirm();
        else if (-2 == which)
          result.cancel();
      }
    };
    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        result.cancel();
      }
    };
    new AlertDialog.Builder(view.getContext())
      .setTitle(resolveTitle(url))
      .setMessage(message)
      .setPositiveButton(17039370, okListener)
      .setNegativeButton(17039360, okListener)
      .setOnCancelListener(cancelListener)
      .create()
      .show();
  }

  public void showPrompt(final WebView view, String url, String message, String defaultValue, final JsPromptResult result)
  {
    Context context = view.getContext();
    // The field is created before the listener so the listener can read the text the user typed at
    // click time.
    final EditText input = new EditText(context);

    DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (-1 == which)
          result.confirm(input.getText().toString());
        else if (-2 == which)
          result.cancel();
      }
    };
    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        result.cancel();
      }
    };
    // The text field is placed under the message as the dialog's content view.
    new AlertDialog.Builder(view.getContext())
      .setTitle(resolveTitle(url))
      .setMessage(message)
      .setView(input)
      .setPositiveButton(17039370, okListener)
      .setNegativeButton(17039360, okListener)
      .setOnCancelListener(cancelListener)
      .create()
      .show();
  }

  /**
   * A default title always wins. Otherwise the host is used, and an unparseable url makes the
   * title null.
   */
  private String resolveTitle(String url) {
    String title = defaultTitle;
    if (null == title) {
      title = extractHost(url);
    }
    return title;
  }

  /**
   * A MalformedURLException is swallowed, so callers get null rather than an exception.
   */
  private static String extractHost(String url) {
    String host = null;
    try {
      URL parsed = new URL(url);
      host = parsed.getHost();
    }
    catch (MalformedURLException ignored)
    {
    }
    return host;
  }
}
