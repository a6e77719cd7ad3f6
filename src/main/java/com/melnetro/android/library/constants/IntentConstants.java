/*
 * Holds keys for extras passed with intents, and most of them share the "IC::" prefix. A value
 * stored under one key can be read back only with the identical key string.
 */
package com.melnetro.android.library.constants;

public class IntentConstants {
	public static final String INTENT_CONSTANT_WEBPID = "IC::WebPID";
	public static final String INTENT_CONSTANT_STYLE = "IC::Style";
	public static final String INTENT_CONSTANT_TITLE = "IC::TITLE";
	public static final String INTENT_CONSTANT_URL = "IC::URL";

	public static final String INTENT_CONSTANT_MAX_LOAD_VALUE = "MAX::LOAD::VALUE";

	public static final String INTENT_CONSTANT_IMAGE_LIST = "IC::IMAGELIST";
	public static final String INTENT_CONSTANT_IMAGE_NAME = "IC::IMAGENAME";

	public final static String INTENT_BOOLEAN_CLOSE_APP = "INTENT_BOOLEAN_CLOSE_APP";
}
