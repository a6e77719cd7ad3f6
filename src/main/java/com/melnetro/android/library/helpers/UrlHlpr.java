/*
 * Joins paths onto the browse, mobile and image server bases that HSNPrefsUrl returns. The bases
 * are read fresh on each call, so a changed server setting takes effect on the next call. It also
 * pulls product ids out of product page URLs.
 */
package com.melnetro.android.library.helpers;

import com.melnetro.android.library.helpers.prefs.HSNPrefsUrl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds URLs on the server bases that HSNPrefsUrl holds; the bases are read on every call.
 */
public class UrlHlpr {

	/**
	 * The id is the run of digits right after "/m/product/", with nothing before the path
	 * required.
	 */
	private static final Pattern PRODUCT_PATH_PATTERN = Pattern.compile("/m/product/(\\d+)");

	public static String addBaseBrowseApiUrl(String path) {
		return HSNPrefsUrl.getBrowseApiUrl() + path;
	}

	public static String addBaseMobileApiUrl(String path) {
		return HSNPrefsUrl.getMobileApiUrl() + path;
	}

	public static String addBaseImageServerUrl(String path) {
		return HSNPrefsUrl.getImageServerUrl() + path;
	}

	/**
	 * A path of the mobile site becomes a URL on its base; a URL with a scheme stays as it is.
	 */
	public static String checkNativeUrl(String urlOrPath) {
		// Any text containing "://" counts as a full URL, and null passes through as null.
		if (urlOrPath == null || urlOrPath.contains("://")) {
			return urlOrPath;
		}
		// For example, "m/cart" and "/m/cart" both become the mobile base followed by "/m/cart".
		return addBaseMobileApiUrl(urlOrPath.startsWith("/") ? urlOrPath : "/" + urlOrPath);
	}

	public static String getMyAccountUrl() {
		return "/m/account";
	}

	public static String getHSNDebugMenuUrl() {
		return addBaseMobileApiUrl("/api/debugmenu");
	}

	/**
	 * The product id of a product page URL (/m/product/{id}), or -1.
	 */
	public static int getWebPID(String url) {
		// find searches anywhere in the text. So a full link followed by
		// "/m/product/12345?color=red" gives 12345, and a URL without the path gives -1. A digit
		// run too long for int makes parseInt throw NumberFormatException.
		Matcher matcher = PRODUCT_PATH_PATTERN.matcher(url == null ? "" : url);
		return matcher.find() ? Integer.parseInt(matcher.group(1)) : -1;
	}
}
