/*
 * Wraps the WebView of an HSNWebViewContainer in a vertical layout. Through its WebViewClient, it
 * decides which navigations stay in the view and which become app screens, external intents or web
 * view stack moves. load and reloadCurrentUrl go through the container, set _isLoading, and note
 * each step in a static, capped testing log shared by every instance. The client's onPageStarted
 * and onPageFinished keep _isLoading in step, so handleLink can tell a load's own redirects from
 * user links. handleLink reads the host Activity's intent for the product flag and stack depth.
 * goBackInStack hands a result to the Activity below, or loads here at the bottom of the stack.
 */
package com.melnetro.android.library.widgets.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebBackForwardList;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.melnetro.android.library.constants.ActivityResultCodeConstants;
import com.melnetro.android.library.enumerator.LinkType;
import com.melnetro.android.library.helpers.IntentHlpr;
import com.melnetro.android.library.helpers.UrlHlpr;
import com.melnetro.android.library.helpers.api.GenHlpr;
import com.melnetro.android.library.helpers.link.LinkHlpr;
import com.melnetro.android.library.helpers.log.HSNLog;
import com.melnetro.android.library.helpers.prefs.HSNPrefsWebView;
import com.melnetro.android.library.intents.WebViewIntentHelper;

import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

/**
 * The app's web view: shows the page of a WebViewIntentHelper intent, or the testing log.
 *
 * Links a page follows (once it has finished loading) leave this view:
 * - a product page (/m/product/{id}) opens the product detail screen with request code 5475, so
 *   this page reloads when it closes; in the product screen itself it comes to that screen as a
 *   new intent, so the images follow the page;
 * - any other http(s) page opens a web view activity one level deeper in the web view stack
 *   (stack count + 1) with request code 5476;
 * - hsnapp://goback?count=N&url=U closes N levels of that stack and loads U in the web view it
 *   lands on (the hosts count down in onActivityResult on result 6400); at the bottom of the
 *   stack U loads here;
 * - hsnapp://close asks the host to close (HSNWebViewListener.onCloseWebView);
 * - other schemes (tel:, mailto:, market:) go to the apps that handle them.
 */
public class HSNWebView2 extends LinearLayout {

	private static final String LOG_TAG = "HSNWebView2";

	private static final String APP_LINK_SCHEME = "hsnapp";
	private static final String APP_LINK_CLOSE = "close";
	private static final String APP_LINK_GO_BACK = "goback";
	private static final String APP_LINK_COUNT_PARAM = "count";
	private static final String APP_LINK_URL_PARAM = "url";

	/**
	 * Once there are more than 200 entries, addTestingLog drops them from the old end.
	 */
	private static final int TESTING_LOG_MAX_ENTRIES = 200;

	/**
	 * The testing log: what all web views loaded, where their links went, and their errors,
	 * newest first.
	 */
	private static final LinkedList<String> _testingLog = new LinkedList<String>();

	private final HSNWebViewContainer _webViewContainer;
	private final HSNWebViewListener _listener;

	/**
	 * True from a load until its page finished: navigation in that time is the load's own
	 * redirects, which stay in this view.
	 */
	private boolean _isLoading = false;

	public HSNWebView2(Context ctx, int height, boolean disableInsideTouch, HSNWebViewListener listener) {
		super(ctx);

		this._listener = listener;

		setOrientation(LinearLayout.VERTICAL);

		this._webViewContainer = new HSNWebViewContainer(ctx, disableInsideTouch, listener);

		WebView webView = this._webViewContainer.getWebView();
		// Installing HSNWebViewClient replaces any client the WebView had, so every main-frame
		// navigation passes through handleLink.
		webView.setWebViewClient(new HSNWebViewClient());

		addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
	}

	//#region Public

	/**
	 * Loads the intent's URL (a path is taken on the mobile site), or the testing log. An intent
	 * without either shows the current page again.
	 */
	public void load(Intent webViewIntent) {
		// A null intent changes nothing, not even the container's stored intent.
		if (webViewIntent == null) {
			return;
		}

		WebViewIntentHelper webViewIntentHlpr = new WebViewIntentHelper(webViewIntent);

		// Stored before loading, so getHostIntentHlpr can read this intent's product flag and
		// stack count when the context is not an Activity.
		this._webViewContainer.setWebViewIntent(webViewIntent);

		if (webViewIntentHlpr.getIsTestingLog()) {
			loadTestingLog();
		} else {
			String url = UrlHlpr.checkNativeUrl(webViewIntentHlpr.getUrl());

			if (GenHlpr.isStringEmpty(url)) {
				reloadCurrentUrl();
			} else {
				loadUrl(url);
			}
		}
	}

	public void reloadCurrentUrl() {
		if (this._webViewContainer.getIsHtml()) {
			// Only the testing log is shown from HTML.
			loadTestingLog();
		} else {
			String url = this._webViewContainer.getWebView().getUrl();

			// With no current URL the reload does nothing and logs nothing.
			if (!GenHlpr.isStringEmpty(url)) {
				addTestingLog("Reload", url);
				// Marked as loading so the reload's redirects stay in this view on WebViews that
				// use the one-argument shouldOverrideUrlLoading.
				this._isLoading = true;
				this._webViewContainer.reloadUrl();
			}
		}
	}

	public boolean canGoBack() {
		return this._webViewContainer.getWebView().canGoBack();
	}

	/**
	 * Goes back in this view's history and tells the listener the URL it went back to.
	 */
	public void goBack() {
		WebView webView = this._webViewContainer.getWebView();
		String backUrl = null;

		WebBackForwardList history = webView.copyBackForwardList();

		if (history != null) {
			// The entry before the current one is where goBack lands: with current index 2 that is
			// index 1. At index 0 there is none, so backUrl stays null and the listener is not
			// called.
			int index = history.getCurrentIndex() - 1;

			if (index >= 0 && index < history.getSize() && history.getItemAtIndex(index) != null) {
				backUrl = history.getItemAtIndex(index).getUrl();
			}
		}

		// The back URL was read from a copy of the history taken before goBack changes it.
		webView.goBack();
		addTestingLog("Back", backUrl);

		if (this._listener != null && backUrl != null) {
			this._listener.onGoBack(backUrl);
		}
	}

	public void onPause() {
		this._webViewContainer.onPause();
	}

	public void onResume() {
		this._webViewContainer.onResume();
	}

	//#endregion

	//#region Loading

	private void loadUrl(String url) {
		addTestingLog("Load", url);
		this._isLoading = true;
		this._webViewContainer.loadUrl(url);
	}

	private void loadTestingLog() {
		StringBuilder html = new StringBuilder();

		html.append("<html><head><meta name=\"viewport\" content=\"width=device-width\"/></head><body>");
		html.append("<h3>Testing Log</h3>");
		// The build number and every entry are HTML-encoded, so a URL containing < or & shows as
		// text rather than markup.
		html.append(String.format("<p>Build %s</p>", TextUtils.htmlEncode(HSNLog.getBuildNumber())));

		// Iterating under the same lock that addTestingLog uses keeps a concurrent add from
		// breaking the iteration.
		synchronized (_testingLog) {
			if (_testingLog.isEmpty()) {
				html.append("<p>No entries.</p>");
			} else {
				html.append("<ol>");
				for (String entry : _testingLog) {
					html.append("<li>").append(TextUtils.htmlEncode(entry)).append("</li>");
				}
				html.append("</ol>");
			}
		}

		html.append("</body></html>");

		// Cleared because the log page is not a network load whose redirects should stay here.
		this._isLoading = false;
		// Data that is not base64 must be URL-encoded (WebView.loadData).
		this._webViewContainer.loadData(Uri.encode(html.toString()));
	}

	private static void addTestingLog(String event, String url) {
		// %tT gives the 24-hour time, so an entry reads like "14:05:09 Load" followed by the URL,
		// or by getNonNullStr's result when the URL is null.
		String entry = String.format(Locale.US, "%tT %s %s", new Date(), event, GenHlpr.getNonNullStr(url));

		synchronized (_testingLog) {
			_testingLog.addFirst(entry);

			while (_testingLog.size() > TESTING_LOG_MAX_ENTRIES) {
				_testingLog.removeLast();
			}
		}

		// The entry goes to the debug log only when the web view logging preference is on; the
		// in-memory log is kept either way.
		if (HSNPrefsWebView.getIsWebViewLogging()) {
			HSNLog.logDebugMessage2(LOG_TAG, entry);
		}
	}

	//#endregion

	//#region Links

	/**
	 * True when the link was handled here and the web view must not load it.
	 */
	private boolean handleLink(String url, boolean mayBeRedirect) {
		// Empty or null URLs are left to the WebView.
		if (GenHlpr.isStringEmpty(url)) {
			return false;
		}

		Uri uri = Uri.parse(url);
		// Lower-cased with Locale.US so HSNAPP or HTTP still match. A URL without a scheme gets ""
		// and so falls to the external branch below.
		String scheme = (uri.getScheme() == null) ? "" : uri.getScheme().toLowerCase(Locale.US);

		if (scheme.equals(APP_LINK_SCHEME)) {
			handleAppLink(uri);
			return true;
		}

		if (!scheme.equals("http") && !scheme.equals("https")) {
			// These schemes load inside the WebView itself instead of being handed to another app.
			if (scheme.equals("about") || scheme.equals("data") || scheme.equals("javascript") || scheme.equals("file")) {
				return false;
			}

			addTestingLog("External", url);
			try {
				LinkHlpr.processLink(getContext(), LinkType.ExtBrowserLink, false, IntentHlpr.getActionViewIntent(url));
			} catch (RuntimeException ex) {
				// e.g. no app for the scheme
				HSNLog.logErrorMessage2(LOG_TAG, ex);
			}
			// Returns true even when no app took the link, so the WebView never tries to load a
			// scheme it can't show.
			return true;
		}

		// Redirects of the page being loaded, and links within the same page, stay here.
		if (mayBeRedirect || isSamePage(url)) {
			return false;
		}

		// A positive id from UrlHlpr.getWebPID marks a product page; 0 or less continues as a
		// plain page.
		int webPID = UrlHlpr.getWebPID(url);

		if (webPID > 0) {
			Intent pdIntent = new Intent();
			WebViewIntentHelper pdIntentHlpr = new WebViewIntentHelper(pdIntent);
			pdIntentHlpr.setUrl(url);
			pdIntentHlpr.setWebPID(webPID);

			addTestingLog("Product", url);
			if (getHostIntentHlpr().getIsPd()) {
				// The product screen (singleTop) gets it as a new intent: the page and its images.
				LinkHlpr.processLink(getContext(), LinkType.WebViewLink, false, pdIntent);
			} else {
				startWebViewLink(pdIntent, ActivityResultCodeConstants.HSN_WEBVIEW_REQUEST_CODE_RELOAD_CURRENT_URL);
			}
			return true;
		}

		Intent pageIntent = new Intent();
		WebViewIntentHelper pageIntentHlpr = new WebViewIntentHelper(pageIntent);
		pageIntentHlpr.setUrl(url);
		// One level deeper than the host: a host at stack count 0 opens the new page at 1, and
		// goBackInStack later counts back from there.
		pageIntentHlpr.setStackCount(getHostIntentHlpr().getStackCount() + 1);

		addTestingLog("Page", url);
		startWebViewLink(pageIntent, ActivityResultCodeConstants.HSN_WEBVIEW_REQUEST_CODE_UPDATE_STACK);
		return true;
	}

	private void handleAppLink(Uri uri) {
		String action = GenHlpr.getNonNullStr(uri.getHost());

		if (action.equalsIgnoreCase(APP_LINK_CLOSE)) {
			addTestingLog("Close", uri.toString());

			if (this._listener != null) {
				this._listener.onCloseWebView();
			}
		} else if (action.equalsIgnoreCase(APP_LINK_GO_BACK)) {
			String count = uri.getQueryParameter(APP_LINK_COUNT_PARAM);

			// A count that is missing, not a number, or below 1 becomes 1, so count=0 or count=abc
			// still closes one level.
			goBackInStack(GenHlpr.isNumber(count) ? Math.max(1, Integer.parseInt(count)) : 1, uri.getQueryParameter(APP_LINK_URL_PARAM));
		} else {
			HSNLog.logErrorMessage2(LOG_TAG, String.format("Unknown app link: %s", uri));
		}
	}

	/**
	 * Closes goBackCount levels of the web view stack and loads url where it lands (an empty url
	 * shows that page again). The activities below count the go-back down in onActivityResult
	 * (5476 and 6400).
	 */
	private void goBackInStack(int goBackCount, String url) {
		Intent backIntent = new Intent();
		WebViewIntentHelper backIntentHlpr = new WebViewIntentHelper(backIntent);
		backIntentHlpr.setUrl(UrlHlpr.checkNativeUrl(GenHlpr.getNonNullStr(url)));
		backIntentHlpr.setStackGoBackCount(goBackCount);

		addTestingLog(String.format(Locale.US, "Go back %d", goBackCount), url);

		Context ctx = getContext();

		// Only a stacked web view inside an Activity can hand the go-back down. The result is set
		// before the screen closes so the Activity below receives it.
		if (getHostIntentHlpr().getStackCount() > 0 && ctx instanceof Activity) {
			((Activity) ctx).setResult(ActivityResultCodeConstants.HSN_WEBVIEW_RESULT_CODE_STACK_GO_BACK, backIntent);

			// The listener closes the screen when there is one; otherwise the Activity finishes
			// itself.
			if (this._listener != null) {
				this._listener.onCloseWebView();
			} else {
				((Activity) ctx).finish();
			}
		} else {
			// The bottom of the stack: nothing to go back to.
			load(backIntent);
		}
	}

	private void startWebViewLink(Intent intent, int requestCode) {
		Context ctx = getContext();

		try {
			// Only an Activity can start another for a result, so the request code applies only
			// there. Other contexts need FLAG_ACTIVITY_NEW_TASK to start an activity at all.
			if (ctx instanceof Activity) {
				LinkHlpr.processLink(ctx, LinkType.WebViewLink, false, intent, requestCode);
			} else {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				LinkHlpr.processLink(ctx, LinkType.WebViewLink, false, intent);
			}
		} catch (RuntimeException ex) {
			HSNLog.logErrorMessage2(LOG_TAG, ex);
		}
	}

	/**
	 * The host activity's intent: it says whether this is a product page's web view and how deep
	 * the host is in the web view stack (0 when it is not a stacked web view).
	 */
	private WebViewIntentHelper getHostIntentHlpr() {
		Context ctx = getContext();

		if (ctx instanceof Activity) {
			return new WebViewIntentHelper(((Activity) ctx).getIntent());
		}
		// Outside an Activity, the intent last given to load is used instead.
		return new WebViewIntentHelper(this._webViewContainer.getWebViewIntent());
	}

	private boolean isSamePage(String url) {
		String current = this._webViewContainer.getWebView().getUrl();

		// Only a URL with a fragment counts: page#top while page is showing stays here, but a link
		// to the same URL without # opens a new screen.
		return current != null && url.contains("#") && stripFragment(url).equals(stripFragment(current));
	}

	private static String stripFragment(String url) {
		int index = url.indexOf('#');

		return (index < 0) ? url : url.substring(0, index);
	}

	private class HSNWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Before API 24 there is no redirect flag, so any navigation while a load is in
			// progress counts as a redirect.
			return handleLink(url, _isLoading);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// Subframe navigations, such as iframes, always load in place and never open screens.
			if (!request.isForMainFrame()) {
				return false;
			}
			return handleLink(request.getUrl().toString(), request.isRedirect());
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Set here as well so loads that did not start from loadUrl, such as history
			// navigation, also keep their redirects.
			_isLoading = true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// From here on, navigation counts as a user link and may leave this view.
			_isLoading = false;

			// Pages shown from a data: URL are left out of the log.
			if (url != null && !url.startsWith("data:")) {
				addTestingLog("Finished", url);
			}
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// This is the older error callback; its errorCode is one of WebViewClient's ERROR_
			// constants, and it is logged with the failing URL.
			addTestingLog(String.format(Locale.US, "Error %d %s", errorCode, description), failingUrl);
		}
	}

	//#endregion

	/**
	 * What the host hears from the web view. onClick (from WebViewTouchListener) gets the taps
	 * when the view was made with disableInsideTouch.
	 */
	public interface HSNWebViewListener extends HSNWebViewTouch.WebViewTouchListener {

		/**
		 * Back (goBack) went to this URL.
		 */
		public void onGoBack(String url);

		/**
		 * The page asked to close the web view.
		 */
		public void onCloseWebView();
	}
}
