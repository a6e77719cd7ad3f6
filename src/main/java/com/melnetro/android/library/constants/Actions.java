/*
 * Defines the string names the app uses to signal screen changes, errors, refreshes, alarms and
 * message send and receive. They are grouped by prefix: the TS, ROA, NA and SOCIAL areas each have
 * ERROR, REFRESH and ALARM entries, OAN has only a refresh, and TS has an extra midnight alarm.
 * Code that matches on these needs the exact same string.
 */
package com.melnetro.android.library.constants;

public abstract class Actions {
	public static final String HSN_SCREEN_CHANGE = "HSN_SCREEN_CHANGE";
	
	public static final String HSN_ERROR_TS = "HSN_ERROR_TS";
	public static final String HSN_ERROR_ROA = "HSN_ERROR_ROA";
	public static final String HSN_ERROR_NA = "HSN_ERROR_NA";
	/**
	 * Unlike the bare names above, the three SOCIAL actions carry a long package-style prefix, so
	 * code matching them must use this full value.
	 */
	public static final String HSN_ERROR_SOCIAL = "com.melnetro.android.library.settings.Actions.HSN_ERROR_SOCIAL";
	
	public static final String HSN_REFRESH_TS = "HSN_REFRESH_TS";
	public static final String HSN_REFRESH_OAN = "HSN_REFRESH_OAN";
	public static final String HSN_REFRESH_ROA = "HSN_REFRESH_ROA";
	public static final String HSN_REFRESH_NA = "HSN_REFRESH_NA";
	public static final String HSN_REFRESH_SOCIAL = "com.melnetro.android.library.settings.Actions.HSN_REFRESH_SOCIAL";
	
	public static final String HSN_REFRESH_ALL = "HSN_REFRESH_ALL";
	
	public static final String HSN_ALARM_TS_MIDNIGHT = "HSN_ALARM_TS_MIDNIGHT";
	public static final String HSN_ALARM_TS = "HSN_ALARM_TS";
	public static final String HSN_ALARM_ROA = "HSN_ALARM_ROA";
	public static final String HSN_ALARM_NA = "HSN_ALARM_NA";
	public static final String HSN_ALARM_SOCIAL = "com.melnetro.android.library.settings.Actions.HSN_ALARM_SOCIAL";
	
	public static final String HSN_XMPP_SEND_MESSAGE = "HSN_XMPP_SEND_MESSAGE";
	public static final String HSN_XMPP_RECIEVE_MESSAGE = "HSN_XMPP_RECIEVE_MESSAGE";
}
