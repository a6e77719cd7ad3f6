/*
 * Holds three distinct request codes, 5475 to 5477, and one result code, 6400, passed between
 * activities.
 */
package com.melnetro.android.library.constants;

public class ActivityResultCodeConstants {

	public final static int PROG_GUIDE_ALARM_INTENT_REQUEST_CODE = 5477;

	public final static int HSN_WEBVIEW_REQUEST_CODE_UPDATE_STACK = 5476;
	public final static int HSN_WEBVIEW_REQUEST_CODE_RELOAD_CURRENT_URL = 5475;
	
	public final static int HSN_WEBVIEW_RESULT_CODE_STACK_GO_BACK = 6400;
}
