/*
 * Shared helpers for the Robolectric tests. A single StandInServer starts on a free port when the
 * class loads, plain HTTP is proxied to it, and the app's URL preferences can be pointed at its
 * base URL. await drives the main looper until background work finishes. recordRequests captures
 * requested URLs through the JVM-wide ResponseCache, while find and texts walk a window's view
 * tree for what is shown.
 */
package com.melnetro.android.library;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnetro.android.library.helpers.prefs.HSNPrefsUrl;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' host side: the stand-in server on a free port, the app's URL preferences pointed at
 * it (as the settings screen sets them), and waiting for background work to reach the UI thread.
 */
public final class TestEnv {

	private static StandInServer _standIn = null;

	static {
		// Starting here means the proxy properties are set before any test reaches the network.
		standIn();
	}

	public static synchronized StandInServer standIn() {
		if (_standIn == null) {
			try {
				// Port 0 lets the system pick a free port; getPort then gives the proxy the port
				// that was chosen.
				_standIn = StandInServer.start(0);
			} catch (java.io.IOException ex) {
				throw new IllegalStateException(ex);
			}
			// Hosts written into the code (the CMS fallback) reach the stand-in through this proxy.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(_standIn.getPort()));
		}
		return _standIn;
	}

	public static String pointAppAtStandIn() {
		String base = standIn().getBaseUrl();
		HSNPrefsUrl.setMobileApiUrl(base);
		HSNPrefsUrl.setBrowseApiUrl(base);
		HSNPrefsUrl.setImageServerUrl(base);
		HSNPrefsUrl.setCoreMetricsUrl(base);
		return base;
	}

	/**
	 * Runs the main looper until the condition holds; fails after ten seconds.
	 */
	public static void await(String what, BooleanSupplier condition) {
		// Each round idles the looper and then sleeps 10 ms so other threads can post work, which
		// allows at most about 1000 rounds in the 10 seconds.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException ex) {
				Thread.currentThread().interrupt();
			}
		}
		// One more idle after success, so callbacks posted along with the awaited change have run
		// before the test looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * From now on, the URLs that the app requests, in order.
	 */
	public static List<String> recordRequests() {
		final List<String> urls = new java.util.concurrent.CopyOnWriteArrayList<String>();
		// get returning null is a cache miss, so requests go on to the network unchanged. The
		// default cache is JVM-wide and never reset, so each call replaces the previous recorder.
		java.net.ResponseCache.setDefault(new java.net.ResponseCache() {
			@Override
			public java.net.CacheResponse get(java.net.URI uri, String method, java.util.Map<String, List<String>> headers) {
				urls.add(uri.toString());
				return null;
			}

			@Override
			public java.net.CacheRequest put(java.net.URI uri, java.net.URLConnection connection) {
				return null;
			}
		});
		return urls;
	}

	/**
	 * The first shown view of that type under the view, depth first, showing the text unless it is
	 * null; or null.
	 */
	public static <T extends View> T find(View view, Class<T> type, String text) {
		// A text may only be given when type is a TextView kind, because the text check casts to
		// TextView.
		if (type.isInstance(view) && view.getVisibility() == View.VISIBLE
				&& (text == null || ((TextView) view).getText().toString().equals(text))) return type.cast(view);
		// A hidden match is skipped, but its children are still searched.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type, text);
			if (found != null) return found;
		}
		return null;
	}

	public static <T extends View> T find(Activity activity, Class<T> type) {
		return find(activity.getWindow().getDecorView(), type, null);
	}

	/**
	 * The texts of the shown TextViews under the activity's window, in layout order.
	 */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collectTexts(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collectTexts(View view, List<String> texts) {
		// An invisible group hides its whole subtree, so nothing under it is collected.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
