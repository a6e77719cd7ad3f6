/*
 * Wraps one Intent, which may be null, and gives typed access to its extras, so each screen's
 * helper subclass reads and writes its own keys on that intent. Every getter goes through
 * getExtra, which reads the raw extras bundle. An absent value, a null intent or a value that will
 * not parse becomes the caller's default. Every put is skipped when the intent is null. Enums are
 * stored as their name strings, so getEnum reads them back with Enum.valueOf.
 */
package com.melnetro.android.library.intents;

import android.content.Intent;

import com.melnetro.android.library.enumerator.LinkType;

/**
 * Reads and writes the extras of one Intent. Getters give a default when the extra is absent (or
 * the intent is null); setters write into the wrapped intent.
 */
public class BaseIntentHelper {

	private static final String INTENT_LINK_TYPE = "BIH::LINKTYPE";

	/**
	 * May be null; every read and write below checks for that, so a helper over a null intent
	 * reads only defaults and writes nothing.
	 */
	private final Intent _intent;

	public BaseIntentHelper(Intent intent) {
		_intent = intent;
	}

	protected Intent getIntent() {
		return _intent;
	}

	/**
	 * The link type LinkHlpr.processLink stored; HomeLink when none was stored, a type no screen
	 * handles as a new intent.
	 */
	public LinkType getLinkType() {
		return getEnum(LinkType.class, INTENT_LINK_TYPE, LinkType.HomeLink);
	}

	public void setLinkType(LinkType linkType) {
		putEnum(INTENT_LINK_TYPE, linkType);
	}

	//#region Extras

	protected boolean hasExtra(String key) {
		return _intent != null && _intent.hasExtra(key);
	}

	protected String getString(String key, String def) {
		Object value = getExtra(key);
		// Any stored type comes back as its toString text, so an int 5 reads as "5".
		return (value == null) ? def : value.toString();
	}

	/**
	 * Reads an int stored as a number or as its text.
	 */
	protected int getInt(String key, int def) {
		Object value = getExtra(key);

		// A stored double 4.9 is cut to 4 by intValue rather than rounded.
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		if (value != null) {
			try {
				// Text such as " 42 " is trimmed and parsed to 42; "4.5" or "abc" throws, and the
				// caller gets def.
				return Integer.parseInt(value.toString().trim());
			} catch (NumberFormatException ex) {
				return def;
			}
		}
		return def;
	}

	protected boolean getBool(String key, boolean def) {
		Object value = getExtra(key);

		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		// Text other than "true" in any letter case reads as false, not def; for example "yes"
		// gives false.
		return (value == null) ? def : Boolean.parseBoolean(value.toString());
	}

	protected <E extends Enum<E>> E getEnum(Class<E> enumClass, String key, E def) {
		String name = getString(key, null);

		if (name != null) {
			try {
				// valueOf is case sensitive, so a stored "homelink" does not match HomeLink and
				// the caller gets def.
				return Enum.valueOf(enumClass, name);
			} catch (IllegalArgumentException ex) {
				return def;
			}
		}
		return def;
	}

	protected void putString(String key, String value) {
		if (_intent != null) _intent.putExtra(key, value);
	}

	protected void putInt(String key, int value) {
		if (_intent != null) _intent.putExtra(key, value);
	}

	protected void putBool(String key, boolean value) {
		if (_intent != null) _intent.putExtra(key, value);
	}

	protected void putEnum(String key, Enum<?> value) {
		if (_intent != null) {
			// A null enum removes the key, so the next getEnum returns its default instead of a
			// stale value.
			if (value == null) {
				_intent.removeExtra(key);
			} else {
				_intent.putExtra(key, value.name());
			}
		}
	}

	private Object getExtra(String key) {
		// getExtras is null on an intent that never had an extra put into it, so it is checked
		// before get is called.
		if (_intent == null || _intent.getExtras() == null) {
			return null;
		}
		return _intent.getExtras().get(key);
	}

	//#endregion
}
