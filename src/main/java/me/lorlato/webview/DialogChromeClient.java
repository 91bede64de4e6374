/*
 * Sends each JavaScript alert, beforeunload, confirm and prompt from a WebView to one shared
 * JsDialogHelper. The helper shows a native dialog and settles the JsResult once the user answers.
 */
package me.lorlato.webview;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import me.lorlato.webview.compat.JsDialogHelper;

public class DialogChromeClient extends WebChromeClient {

	/**
	 * The single helper means a fallback title set here applies to all four dialog kinds.
	 */
	final JsDialogHelper dialogHandler = new JsDialogHelper();

	/**
	 * Sets the title used for JavaScript dialogs. If no value is set, the
	 * hostname of the URL that prompted the dialog is used.
	 */
	public void setFallbackTitle(String title) {
		dialogHandler.setDefaultTitle(title);
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {

		dialogHandler.showAlert(view, url, message, result);
		// Returning true tells the WebView this client handles the dialog, so it waits on the
		// result instead of showing its own.
		return true;
	}

	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message,
			final JsResult result) {

		// The helper shows the same dialog for beforeunload as for confirm.
		dialogHandler.showBeforeUnload(view, url, message, result);
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			final JsResult result) {

		dialogHandler.showConfirm(view, url, message, result);
		return true;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, final JsPromptResult result) {

		dialogHandler.showPrompt(view, url, message, defaultValue, result);
		return true;
	}
}
