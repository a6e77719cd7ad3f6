/*
 * Carries what a web view screen needs on its intent. A URL extra or the testing-log flag makes an
 * intent a web view one, and a positive product id makes it a product page. The two stack counts
 * are plain ints that default to 0 and pass the web view stack depth and go-back count from screen
 * to screen.
 */
package com.melnetro.android.library.intents;

import android.content.Intent;

import com.melnetro.android.library.constants.IntentConstants;

/**
 * A web view intent: the URL to load (or the testing log), whether it opens as a popup, the
 * product it shows (a product page when the WebPID is above 0) and the web view stack counts.
 * WebPID and image name share their keys with ProdZoomIntentHlpr.
 */
public class WebViewIntentHelper extends BaseIntentHelper {

	private static final String INTENT_IS_POPUP = "WVIH::ISPOPUP";
	private static final String INTENT_IS_TESTING_LOG = "WVIH::ISTESTINGLOG";
	private static final String INTENT_DRESS_SHOP_VIDEO_URL = "WVIH::DRESSSHOPVIDEOURL";
	private static final String INTENT_STACK_COUNT = "WVIH::STACKCOUNT";
	private static final String INTENT_STACK_GO_BACK_COUNT = "WVIH::STACKGOBACKCOUNT";

	public WebViewIntentHelper(Intent intent) {
		super(intent);
	}

	/**
	 * True when the intent carries a URL or asks for the testing log.
	 */
	public boolean getIsWebViewIntent() {
		// Checks presence, not value: a URL extra set to "" still makes this true.
		return hasExtra(IntentConstants.INTENT_CONSTANT_URL) || getIsTestingLog();
	}

	/**
	 * "" when none.
	 */
	public String getUrl() {
		return getString(IntentConstants.INTENT_CONSTANT_URL, "");
	}

	public void setUrl(String url) {
		putString(IntentConstants.INTENT_CONSTANT_URL, url);
	}

	public boolean getIsPopup() {
		// Read through getBool, so a stored "true" string also counts.
		return getBool(INTENT_IS_POPUP, false);
	}

	public void setIsPopup(boolean isPopup) {
		putBool(INTENT_IS_POPUP, isPopup);
	}

	/**
	 * Show the in-app testing log instead of a URL.
	 */
	public boolean getIsTestingLog() {
		return getBool(INTENT_IS_TESTING_LOG, false);
	}

	public void setIsTestingLog(boolean isTestingLog) {
		putBool(INTENT_IS_TESTING_LOG, isTestingLog);
	}

	/**
	 * A product page intent: one with a product id.
	 */
	public boolean getIsPd() {
		// Both the -1 default and a stored 0 give false.
		return getWebPID() > 0;
	}

	/**
	 * -1 when none.
	 */
	public int getWebPID() {
		// ProdZoomIntentHlpr reads the id through this method on its own intent; an id stored as
		// text such as "123" reads as 123.
		return getInt(IntentConstants.INTENT_CONSTANT_WEBPID, -1);
	}

	public void setWebPID(int webPID) {
		putInt(IntentConstants.INTENT_CONSTANT_WEBPID, webPID);
	}

	/**
	 * The product image to show first; "" when none.
	 */
	public String getImageName() {
		return getString(IntentConstants.INTENT_CONSTANT_IMAGE_NAME, "");
	}

	public void setImageName(String imageName) {
		putString(IntentConstants.INTENT_CONSTANT_IMAGE_NAME, imageName);
	}

	public void setDressShopVideoUrl(String dressShopVideoUrl) {
		putString(INTENT_DRESS_SHOP_VIDEO_URL, dressShopVideoUrl);
	}

	/**
	 * Depth of this web view activity in the web view stack, 0 at the bottom.
	 */
	public int getStackCount() {
		// Absent reads as 0, the bottom of the stack.
		return getInt(INTENT_STACK_COUNT, 0);
	}

	public void setStackCount(int stackCount) {
		putInt(INTENT_STACK_COUNT, stackCount);
	}

	/**
	 * How many web view activities still have to close on a go-back (result 6400).
	 */
	public int getStackGoBackCount() {
		// Absent reads as 0, so there is nothing left to close.
		return getInt(INTENT_STACK_GO_BACK_COUNT, 0);
	}

	public void setStackGoBackCount(int stackGoBackCount) {
		putInt(INTENT_STACK_GO_BACK_COUNT, stackGoBackCount);
	}
}
