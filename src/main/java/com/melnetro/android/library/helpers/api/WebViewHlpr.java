/*
 * Wraps one WebView for its screen. It sets the view's settings once, supplies a chrome client
 * that logs page console output, forwards the screen's pause and resume, and ignores empty URLs.
 * setupWebSettings reads the cache preference only when it is called, while the chrome client
 * reads the logging preference for each message.
 */
package com.melnetro.android.library.helpers.api;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.melnetro.android.library.helpers.log.HSNLog;
import com.melnetro.android.library.helpers.prefs.HSNPrefsWebView;

/**
 * Settings and calls for one WebView. The cache and logging follow the web view preferences of
 * the settings screen.
 */
public class WebViewHlpr {

	private static final String LOG_TAG = "WebViewHlpr";

	/**
	 * The screen owns the view; this class only holds it.
	 */
	private final WebView _webView;

	public static WebViewHlpr newInstance(WebView webView) {
		return new WebViewHlpr(webView);
	}

	private WebViewHlpr(WebView webView) {
		this._webView = webView;
	}

	/**
	 * JavaScript and DOM storage on (the mobile site needs them), pinch zoom without the on-screen
	 * buttons, pages fitted to the view's width, and the HTTP cache unless the preference turns it
	 * off.
	 */
	public void setupWebSettings() {
		WebSettings settings = this._webView.getSettings();

		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// This is read once here, so changing the cache preference later affects only web views
		// set up after that.
		settings.setCacheMode(HSNPrefsWebView.getIsWebViewCache() ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
	}

	/**
	 * Writes the pages' console messages to the log while web view logging is on.
	 */
	public WebChromeClient getWebChromeClient() {
		return new WebChromeClient() {
			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				// This is checked per message, so switching logging on or off takes effect at once
				// on pages already open.
				if (HSNPrefsWebView.getIsWebViewLogging()) {
					// A message comes out as, for example, "x is undefined (script.js:12)".
					HSNLog.logDebugMessage2(LOG_TAG, String.format("%s (%s:%s)", consoleMessage.message(), consoleMessage.sourceId(), consoleMessage.lineNumber()));
				}
				// Returning the default result leaves the rest of the console handling to
				// WebChromeClient.
				return super.onConsoleMessage(consoleMessage);
			}
		};
	}

	public void onPause() {
		// The view's processing stays paused until onResume is called, so calls must come in
		// pairs.
		this._webView.onPause();
	}

	public void onResume() {
		this._webView.onResume();
	}

	/**
	 * An empty URL loads nothing.
	 */
	public void loadUrl(String url) {
		if (!GenHlpr.isStringEmpty(url)) {
			this._webView.loadUrl(url);
		}
	}
}
