/*
 * Form-style percent encoding used for query values and for HttpHlpr's POST bodies. A space
 * becomes "+" on encoding and "+" reads back as a space.
 */
package com.melnetro.android.library.helpers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * UTF-8 URL encoding; null reads as "".
 */
public class UrlEncodingHlpr {

	public static String addUrlEncoding(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			// Every Java platform must support UTF-8, so this catch only turns a checked exception
			// into an unchecked one.
			throw new IllegalStateException(ex);
		}
	}

	public static String removeUrlEncoding(String value) {
		try {
			// A malformed escape such as "%zz" makes URLDecoder throw IllegalArgumentException,
			// which passes through.
			return URLDecoder.decode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			throw new IllegalStateException(ex);
		}
	}
}
