/*
 * Holds error and alert text shown to the user.
 */
package com.melnetro.android.library.constants;

public class ErrorConstants {

	/**
	 * The %s takes the name of what failed to load. Its line breaks are HTML tags, so the text
	 * must be rendered as HTML rather than shown raw.
	 */
	public static final String ERROR_DEFAULT_ACTIVITY_DATA_NOT_LOADED_ALERT_MESSAGE_HTML_FORMAT = "Not able to retrieve all needed data for %s<br /><br />Tap to try again.<br />Press back key to cancel.";
	public static final String ERROR_ALERT_MESSAGE = "Alert";
	public static final String ERROR_LAZY_LOADING_IMAGE_FAIL_MESSAGE = "Unable to load image\nTry again.\nCheck you connectivity?";
	
	public static final String ERROR_NOT_ABLE_TO_RETREIVE_ADDITIONAL_PRODUCTS = "Not able to retrieve additional products. Please try again later.";
}
