/*
 * Small null-tolerant string checks shared by the helpers.
 */
package com.melnetro.android.library.helpers.api;

public class GenHlpr {

	public static boolean isStringEmpty(String value) {
		return value == null || value.length() == 0;
	}

	/**
	 * True when Integer.valueOf can read the text.
	 */
	public static boolean isNumber(String value) {
		// Null, "", "5.0" and numbers outside the int range all throw NumberFormatException and
		// give false; "-12" gives true.
		try {
			Integer.parseInt(value);
			return true;
		} catch (NumberFormatException ex) {
			return false;
		}
	}

	public static String getNonNullStr(String value) {
		return value == null ? "" : value;
	}
}
