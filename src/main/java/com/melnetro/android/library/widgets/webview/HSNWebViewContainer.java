/*
 * Wraps a touch-aware web view, sets it up through a helper and records whether the last content
 * loaded was a URL or raw HTML. The constructor builds the view, adds a touch listener that takes
 * focus, and binds the helper to the view. It then applies the settings and the chrome client,
 * both of which go through the helper, so the helper has to exist before either setup call. Pause
 * and resume are passed on to the helper, and an intent is held for callers alongside the view.
 */
package com.melnetro.android.library.widgets.webview;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.melnetro.android.library.helpers.api.WebViewHlpr;

public class HSNWebViewContainer
{
	// **************************************************************************
	// Private :: Member Variables
	// **************************************************************************
	private Intent _webViewIntent = new Intent();

	private final HSNWebViewTouch _webView;
	/**
	 * Built from the same view instance, so every setting and load the helper makes acts on
	 * _webView.
	 */
	private final WebViewHlpr _webViewHlpr;

	/**
	 * True only after loadData; loadUrl and reloadUrl set it back to false.
	 */
	private boolean _isHtml = false;

	// **************************************************************************
	// Public :: Constructors
	// **************************************************************************
	public HSNWebViewContainer(final Context ctx, final boolean disableInsideTouch, HSNWebView2.HSNWebViewListener hsnWebViewListener)
	{
		// init web-view
		this._webView = new HSNWebViewTouch(ctx, disableInsideTouch, hsnWebViewListener);
		this._webView.requestFocus(View.FOCUS_DOWN);
		this._webView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Taking focus on both press and release lets the page get keyboard input after a
				// tap even if focus moved away in between.
				switch(event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_UP:
						if(!v.hasFocus())
						{
							v.requestFocus();
						}
					break;
				}

				// Returning false leaves the event unconsumed, so the view's own onTouchEvent
				// still handles scrolling and taps.
				return false;
			}
		});

		// init web-view helper
		this._webViewHlpr = WebViewHlpr.newInstance(this._webView);

		// setup web-view
		this.setupWebSettings();
		// Runs after setupWebSettings, and both run only after _webViewHlpr is assigned above.
		this.setupWebChromeClient();
	}

	// **************************************************************************
	// Public :: Getter Methods
	// **************************************************************************
	public WebView getWebView()
	{
		return this._webView;
	}

	// **************************************************************************
	// Private :: Misc Methods
	// **************************************************************************
	private void setupWebSettings()
	{
		// setup web settings
		this._webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// The overlay scrollbar style is set on the view directly, and the helper then applies its
		// own settings on top.
		this._webViewHlpr.setupWebSettings();
	}

	private void setupWebChromeClient()
	{
		// setup web chrome client
		this._webView.setWebChromeClient(this._webViewHlpr.getWebChromeClient());
	}

	// **************************************************************************
	// Public :: Misc Methods
	// **************************************************************************
	public void onPause()
	{
		this._webViewHlpr.onPause();
	}

	public void onResume()
	{
		this._webViewHlpr.onResume();
	}

	public void setWebViewIntent(final Intent webViewIntent)
	{
		// Replaces the empty default intent; whatever is passed, including null, is stored as is.
		this._webViewIntent = webViewIntent;
	}

	public Intent getWebViewIntent()
	{
		return this._webViewIntent;
	}

	public boolean getIsHtml()
	{
		return this._isHtml;
	}

	public void loadUrl(final String url)
	{
		this._isHtml = false;

		this._webViewHlpr.loadUrl(url);
	}

	public void loadData(final String html)
	{
		this._isHtml = true;

		// The content is handed to the view with an HTML MIME type and UTF-8 encoding rather than
		// through the helper's loadUrl.
		this._webView.loadData(html, "text/html", "utf-8");
	}

	public void reloadUrl()
	{
		// Goes through loadUrl with the view's current URL, so _isHtml becomes false whatever was
		// shown before.
		this.loadUrl(this._webView.getUrl());
	}
}
