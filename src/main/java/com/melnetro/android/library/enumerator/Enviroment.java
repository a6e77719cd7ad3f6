/*
 * Names the server environments, with Unknown as the fallback for any text fromString can't match.
 */
package com.melnetro.android.library.enumerator;

/**
 * A server environment, named as the debug menu's items are titled.
 */
public enum Enviroment {
	Production, Development, QA1, Unknown;

	/**
	 * Maps a stored toString() text or a debug menu title to its environment, ignoring case and
	 * surrounding spaces; Unknown for anything else.
	 */
	public static Enviroment fromString(String value) {
		if (value != null) {
			for (Enviroment env : values()) {
				// Trims before comparing, so " qa1 " gives QA1; the text "Unknown" also maps to
				// Unknown.
				if (env.name().equalsIgnoreCase(value.trim())) {
					return env;
				}
			}
		}
		return Unknown;
	}
}
