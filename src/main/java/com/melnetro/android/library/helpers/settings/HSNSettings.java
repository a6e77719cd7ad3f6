/*
 * Holds the remote settings in two volatile maps, which a load replaces only after the whole
 * document has parsed. Every load runs while holding LOCK, so background loads and blocking first
 * loads never overlap; readers take the current map without locking.
 */
package com.melnetro.android.library.helpers.settings;

import android.os.Looper;

import com.melnetro.android.library.constants.SettingConstants;
import com.melnetro.android.library.exceptions.DataException;
import com.melnetro.android.library.exceptions.PathUrlException;
import com.melnetro.android.library.helpers.UrlHlpr;
import com.melnetro.android.library.helpers.log.HSNLog;
import com.melnetro.android.library.models.settings.Section;
import com.melnetro.android.library.persistance.JsonParser;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * The app's remote settings ({mobile}/api/settings): key/value settings and the menu sections.
 * Loaded in the background by init() and refreshSettings2(); the last good copy is kept in memory
 * and a failed load leaves it as it was.
 *
 * The boolean argument of the getters is "load now": when true and nothing has been loaded yet,
 * a call from a background thread fetches (or waits for) the settings first; on the UI thread it
 * never blocks and answers from what is there.
 */
public class HSNSettings
{
	public static final String LOG_TAG = "HSNSettings";

	private static final String SETTINGS_PATH = "/api/settings";

	private static final Object LOCK = new Object();
	/**
	 * These are volatile so that a map a background load publishes is seen by UI-thread readers
	 * without locking; null means no load has succeeded yet.
	 */
	private static volatile HashMap<String, String> _settings = null;
	private static volatile HashMap<String, Section> _sections = null;
	/**
	 * A failed load sets this, and onPause clears it by starting another try.
	 */
	private static volatile boolean _lastLoadFailed = false;

	/**
	 * Starts loading the settings in the background.
	 */
	public static void init()
	{
		loadInBackground();
	}

	/**
	 * Reloads the settings in the background (e.g. after the servers were changed).
	 */
	public static void refreshSettings2()
	{
		loadInBackground();
	}

	/**
	 * Tries again in the background when the last load failed.
	 */
	public static void onPause()
	{
		if (_lastLoadFailed)
		{
			loadInBackground();
		}
	}

	/**
	 * The setting's value, else def ("" when def is null); never null.
	 */
	public static String getSettingValue(String key, String def)
	{
		// The volatile field is read once into a local, so a load swapping the map cannot change
		// it between the null check and the get.
		HashMap<String, String> settings = _settings;
		String value = (settings == null) ? null : settings.get(key);
		if (value == null)
		{
			value = (def == null) ? "" : def;
		}
		return value;
	}

	/**
	 * The setting's value, "" when missing; never null.
	 */
	public static String getSettingValue(String key, boolean loadNow)
	{
		ensureLoaded(loadNow);
		return getSettingValue(key, "");
	}

	public static Section getPhoneShop(boolean loadNow)
	{
		return getSection(SettingConstants.SETTING_PHONE_SHOP_KEY_VALUE, loadNow);
	}

	public static Section getTabletDepartments(boolean loadNow)
	{
		return getSection(SettingConstants.SETTING_TABLET_DEPARTMENTS_KEY_VALUE, loadNow);
	}

	public static Section getTabletPromotions(boolean loadNow)
	{
		return getSection(SettingConstants.SETTING_TABLET_PROMOTIONS_APP_ID_KEY_VALUE, loadNow);
	}

	/**
	 * Never null: an empty section when the settings have none of that name.
	 */
	private static Section getSection(String name, boolean loadNow)
	{
		ensureLoaded(loadNow);
		HashMap<String, Section> sections = _sections;
		Section section = (sections == null) ? null : sections.get(name);
		// A new empty section is built on each call when the name is missing.
		return (section == null) ? Section.parseJSON(new JSONObject()) : section;
	}

	private static void ensureLoaded(boolean loadNow)
	{
		// This blocks only when the caller asks for it, nothing has been loaded yet, and the call
		// is not on the main thread; every other call returns at once.
		if (loadNow && _settings == null && Looper.myLooper() != Looper.getMainLooper())
		{
			synchronized (LOCK)
			{
				// A load that ran while this thread waited for the lock counts.
				if (_settings == null)
				{
					load();
				}
			}
		}
	}

	private static void loadInBackground()
	{
		// Every call starts its own thread. The threads wait on LOCK and load one after another,
		// and the last to finish sets the maps.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				synchronized (LOCK)
				{
					load();
				}
			}
		}, LOG_TAG).start();
	}

	/**
	 * Fetches and parses the document; call with LOCK held.
	 */
	private static void load()
	{
		try
		{
			// SettingsParser is used only to fetch the document as a JSONObject.
			JSONObject doc = new SettingsParser().getJSONObject(UrlHlpr.addBaseMobileApiUrl(SETTINGS_PATH));

			HashMap<String, String> settings = new HashMap<String, String>();
			JSONObject jSettings = doc.optJSONObject("Settings");
			if (jSettings != null)
			{
				Iterator<?> keys = jSettings.keys();
				while (keys.hasNext())
				{
					String key = (String) keys.next();
					// optString stores non-string values in their string form; for example, a
					// number 5 is kept as "5".
					settings.put(key, jSettings.optString(key, ""));
				}
			}

			HashMap<String, Section> sections = new HashMap<String, Section>();
			JSONObject jSections = doc.optJSONObject("Sections");
			if (jSections != null)
			{
				Iterator<?> keys = jSections.keys();
				while (keys.hasNext())
				{
					String key = (String) keys.next();
					JSONObject jSection = jSections.optJSONObject(key);
					// Entries of "Sections" that are not JSON objects are skipped.
					if (jSection != null)
					{
						sections.put(key, Section.parseJSON(jSection));
					}
				}
			}

			// Sections are set before settings. ensureLoaded tests _settings, and volatile
			// ordering means a thread that sees the new settings also sees these sections.
			_sections = sections;
			_settings = settings;
			_lastLoadFailed = false;
		}
		catch (PathUrlException | DataException | RuntimeException ex)
		{
			// The maps are replaced only at the end of the try, so after a failure the last good
			// copy stays in use.
			HSNLog.logErrorMessage2(LOG_TAG, ex);
			_lastLoadFailed = true;
		}
	}

	/**
	 * Only its getJSONObject(url) is used: the document is read into the maps above.
	 */
	private static class SettingsParser extends JsonParser<Void>
	{
		@Override
		protected Void parseJSON(JSONObject jObject)
		{
			return null;
		}
	}
}
