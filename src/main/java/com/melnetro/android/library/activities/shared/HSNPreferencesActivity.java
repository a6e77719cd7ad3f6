/*
 * Runs a debug settings screen that lets the user pick servers and environments and shows device,
 * build and web info. Each onResume with a network inflates the preference XML, fills the info
 * rows, wires the click actions and starts EnviromentTask to fetch a debug menu of servers. When
 * the task completes, setupEnviroments fills the environment list and four server lists, unlocking
 * them only if all four servers were found. A pick writes URL, id, detail and environment through
 * OnUpdateEnv callbacks, and native or browse picks cascade to the image and CoreMetrics servers
 * by environment. onPause always finishes the activity, so the screen never stays alive in the
 * background.
 */
package com.melnetro.android.library.activities.shared;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.melnetro.android.library.R;
import com.melnetro.android.library.constants.SettingConstants;
import com.melnetro.android.library.enumerator.Enviroment;
import com.melnetro.android.library.enumerator.LinkType;
import com.melnetro.android.library.exceptions.DataException;
import com.melnetro.android.library.exceptions.PathUrlException;
import com.melnetro.android.library.helpers.IntentHlpr;
import com.melnetro.android.library.helpers.UrlHlpr;
import com.melnetro.android.library.helpers.api.API_DONUT_04.Api_DONUT_04_DisplayMericsHelper;
import com.melnetro.android.library.helpers.api.GenHlpr;
import com.melnetro.android.library.helpers.link.LinkHlpr;
import com.melnetro.android.library.helpers.log.HSNLog;
import com.melnetro.android.library.helpers.network.HSNNetwork;
import com.melnetro.android.library.helpers.prefs.HSNPrefs;
import com.melnetro.android.library.helpers.prefs.HSNPrefsEnv;
import com.melnetro.android.library.helpers.prefs.HSNPrefsPreview;
import com.melnetro.android.library.helpers.prefs.HSNPrefsUrl;
import com.melnetro.android.library.helpers.prefs.HSNPrefsWebView;
import com.melnetro.android.library.helpers.settings.HSNSettings;
import com.melnetro.android.library.intents.WebViewIntentHelper;
import com.melnetro.android.library.interfaces.ActListener;
import com.melnetro.android.library.models.settings.enviroment.DebugMenu;
import com.melnetro.android.library.models.settings.enviroment.Item;
import com.melnetro.android.library.models.settings.enviroment.Server;
import com.melnetro.android.library.persistance.DebugMenuXmlParser;
import com.melnetro.android.library.widgets.api.HSNDialog;

import java.util.ArrayList;

public class HSNPreferencesActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, ActListener
{
	private static final String LOG_TAG = "HSNPreferencesActivity";
	private ListPreference _envPref = null;
	private ListPreference _browseApiPref = null;
	private ListPreference _mobileApiPref = null;
	private ListPreference _coreMetricsApiPref = null;
	private ListPreference _imageServerPref = null;
	private EditText _passwordText = null;
	/**
	 * Set to true only by LoadPrefs; onResume and onPause register and unregister the
	 * shared-preference listener only when it is true.
	 */
	private boolean _hasAccess = false;
	/**
	 * Set by any shared-preference change seen while the listener is registered; onPause then
	 * calls HSNSettings.refreshSettings2 once.
	 */
	private boolean _prefUpdated = false;
	/**
	 * True between onResume and onPause; reported to ActListener callers through getIsActRunning.
	 */
	private boolean _isActivityRunning = false;
	/**
	 * The four key fields stay empty strings until setupEnviroments reads them from string
	 * resources after the background task ends.
	 */
	private String _browseApiUrlKey = "";
	private String _mobileApiUrlKey = "";
	private String _imageServerUrlKey = "";
	private String _envKey = "";
	private PreferenceManager _prefMan = null;

	/**
	 * Kept so onPause can cancel a fetch that is still running.
	 */
	private EnviromentTask _enviromentTask = null;
	/**
	 * The four Server fields stay null until setupEnviroments matches a server title;
	 * updateSummaries unlocks the lists only when none of them is null.
	 */
	private Server _nativeServer = null;
	private Server _browseServer = null;
	private Server _coreMetricsServer = null;
	private Server _imageServer = null;

	/**
	 * Created in LoadPrefs and reused for every error title this screen shows.
	 */
	HSNDialog _dialog = null;

	/**
	 * Set by the force-send-crash-log click and read first thing in onPause, before the task is
	 * cancelled.
	 */
	private boolean _forceCrash = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Only the visit flag is recorded here; the preferences are loaded from onResume through
		// checkAccess, once a network is present.
		HSNPrefs.setBeenToPrefs(true);
	}

	/**
	 * The XML must be added and _prefMan assigned before the setup helpers run, because each one
	 * looks up its preference through _prefMan.findPreference. The task starts last, so its
	 * onPostExecute runs on the main thread after all of these are wired.
	 */
	private void LoadPrefs()
	{
		_dialog = HSNDialog.newInstance(this);
		_dialog.setRemoveOnTouch(true);
		_hasAccess = true;

		addPreferencesFromResource(R.xml.hsn_preferences);

		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		_prefMan = getPreferenceManager();
		upateDensityInfo();
		updateSettingsDisplay();
		updateAppInfoVersion();
		setupWebInfoClick();
		setupForceSendCrachLogClick();
		setupCacheClearClick();
		setupPreviewClick();
		setupDebugHtml();
		_enviromentTask = new EnviromentTask();
		_enviromentTask.execute();

	}

	/**
	 * index must be valid for both server.getEntries() and server.getItems(), which are read as
	 * parallel lists. For example, index 2 sets the summary to entries[2] and pushes items.get(2)
	 * through the callbacks. The callbacks store the URL before the cascade runs, and the cascade
	 * depends on that: updateCascadeEnv reads the stored browse and mobile URLs to decide on
	 * Production.
	 */
	private void updateEnv(final int index, final ListPreference listPrefs, final Server server, final boolean cascadeImageCM, final OnUpdateEnv onUpdateEnv)
	{
		listPrefs.setValueIndex(index);
		listPrefs.setSummary(server.getEntries()[index]);
		onUpdateEnv.urlUpdate(server.getItems().get(index).getUrl());
		onUpdateEnv.idUpdate(server.getItems().get(index).getId());
		onUpdateEnv.envDetailUpdate(server.getItems().get(index).getTitle());
		onUpdateEnv.envUpdate(server.getItems().get(index).getEnviroment());
		if (cascadeImageCM)
		{
			updateImageServer();
			updateCoreMetrics();
		}
	}

	/**
	 * Uses the native server's environment string at the same index as the hint for picking a
	 * browse item, which is needed when no browse item shares the native title.
	 */
	private void updateBrowseServerCascade(final int nativeIndex)
	{
		updateCascadeEnv(_browseApiPref, _browseServer, getBrowseOnUpdateEnv(), Enviroment.fromString(_nativeServer.getEnvStr()[nativeIndex]));
	}

	/**
	 * envStr is an entry value of _envPref, so it is one of the native server's environment
	 * strings. A native item must match both the parsed environment and the title. Then a browse
	 * item with the same environment and title is sought, so paired servers move together. An
	 * empty string does nothing.
	 */
	private void updateByEnv(final String envStr)
	{
		if (!GenHlpr.isStringEmpty(envStr))
		{
			final Enviroment env = Enviroment.fromString(envStr);

			int nativeIndex = 0;
			for (final Item nativeItem : _nativeServer.getItems())
			{
				// Several items may share an enviroment, so the title is matched too.
				if (nativeItem.getEnviroment() == env && envStr.equals(nativeItem.getTitle()))
				{
					int browseIndex = 0;
					for (final Item browseItem : _browseServer.getItems())
					{
						if (browseItem.getEnviroment() == nativeItem.getEnviroment() && nativeItem.getTitle().equals(browseItem.getTitle()))
						{
							// The mobile update skips the cascade because the browse update right
							// after it cascades, so the image and CoreMetrics re-pick runs once
							// and sees both new URLs.
							updateEnv(nativeIndex, _mobileApiPref, _nativeServer, false, getMobileOnUpdateEnv());
							updateEnv(browseIndex, _browseApiPref, _browseServer, true, getBrowseOnUpdateEnv());
							break;
						}
						browseIndex++;
					}
					// browseIndex reaches the list size only when the loop ended without a break,
					// that is, when no browse item matched the title. In that case the mobile pick
					// cascades and the browse server falls back to an environment match.
					if (browseIndex == _browseServer.getItems().size())
					{
						updateEnv(nativeIndex, _mobileApiPref, _nativeServer, true, getMobileOnUpdateEnv());
						updateBrowseServerCascade(nativeIndex);
					}
					_envPref.setValueIndex(nativeIndex);
					break;
				}
				nativeIndex++;
			}
			// Likewise, nativeIndex equals the size only when no native item matched, and no
			// preference was changed.
			if (nativeIndex == _nativeServer.getItems().size())
			{
				_dialog.setTitle(String.format("Oops! Native Api missing: %s", envStr));
				_dialog.show();
			}
		}
	}

	/**
	 * Browse callbacks store URL, environment and detail; the item id is not kept for this server.
	 */
	private OnUpdateEnv getBrowseOnUpdateEnv()
	{
		return new OnUpdateEnv(){
			@Override
			public void urlUpdate(final String url)
			{
				HSNPrefsUrl.setBrowseApiUrl(url);
			}

			@Override
			public void envUpdate(final Enviroment env)
			{
				HSNPrefsEnv.setBrowseApiEnviroment(env);
			}

			@Override
			public void idUpdate(final String id)
			{}

			@Override
			public void envDetailUpdate(final String envDetail)
			{
				HSNPrefsEnv.setBrowseApiEnviromentDetail(envDetail);
			}
		};
	}

	/**
	 * A mobile environment change also retitles the app-info row, since updateAppInfoVersion reads
	 * the stored mobile environment.
	 */
	private OnUpdateEnv getMobileOnUpdateEnv()
	{
		return new OnUpdateEnv(){
			@Override
			public void urlUpdate(final String url)
			{
				HSNPrefsUrl.setMobileApiUrl(url);
			}

			@Override
			public void envUpdate(final Enviroment env)
			{
				HSNPrefsEnv.setMobileApiEnvrioment(env);
				updateAppInfoVersion();
			}

			@Override
			public void idUpdate(final String id)
			{}

			@Override
			public void envDetailUpdate(final String envDetail)
			{
				HSNPrefsEnv.setMobileApiEnvriomentDetail(envDetail);
			}
		};
	}

	/**
	 * The summary starts from the stored URL and follows each edit; returning true lets the
	 * EditTextPreference persist the typed value itself.
	 */
	private void setupDebugHtml()
	{
		final EditTextPreference pref = (EditTextPreference) _prefMan.findPreference(getString(R.string.prefs_debug_html_server_url_key));
		pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
			@Override
			public boolean onPreferenceChange(final Preference preference, final Object newValue)
			{
				preference.setSummary((CharSequence) newValue);
				return true;
			}
		});
		pref.setSummary(HSNPrefsWebView.getDebugHtmlServerUrl());
	}

	/**
	 * Called on the main thread from onPostExecute, possibly with a null menu. The list listeners
	 * below return false, so the ListPreference does not persist the raw value. updateEnv selects
	 * the index and stores the values through the helpers instead. newValue is parsed as an int
	 * because entry values come from server.getIndexs().
	 */
	private void setupEnviroments(DebugMenu debugMenu)
	{
		_envKey = getString(R.string.prefs_environment_key);
		_browseApiUrlKey = getString(R.string.prefs_browse_api_url_key);
		_mobileApiUrlKey = getString(R.string.prefs_mobile_api_url_key);
		_imageServerUrlKey = getString(R.string.prefs_image_server_url_key);

		// Setup listeners for cascading updates.
		_browseApiPref = (ListPreference) _prefMan.findPreference(_browseApiUrlKey);
		_browseApiPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
			@Override
			public boolean onPreferenceChange(final Preference preference, final Object newValue)
			{
				updateEnv(Integer.valueOf((String) newValue), _browseApiPref, _browseServer, true, getBrowseOnUpdateEnv());
				return false;
			}
		});

		_mobileApiPref = (ListPreference) _prefMan.findPreference(_mobileApiUrlKey);
		_mobileApiPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
			@Override
			public boolean onPreferenceChange(final Preference preference, final Object newValue)
			{
				updateEnv(Integer.valueOf((String) newValue), _mobileApiPref, _nativeServer, true, getMobileOnUpdateEnv());
				return false;
			}
		});

		_imageServerPref = (ListPreference) _prefMan.findPreference(_imageServerUrlKey);
		_imageServerPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
			@Override
			public boolean onPreferenceChange(final Preference preference, final Object newValue)
			{
				updateEnv(Integer.valueOf((String) newValue), _imageServerPref, _imageServer, false, getImageServerOnUpdateEnv());
				return false;
			}
		});

		_coreMetricsApiPref = (ListPreference) _prefMan.findPreference(getString(R.string.prefs_core_metrics_url_key));

		// When setting the Enviroment, we sync data with the rest of the server settings.
		_envPref = (ListPreference) _prefMan.findPreference(_envKey);
		_envPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
			@Override
			public boolean onPreferenceChange(final Preference preference, final Object newValue)
			{
				updateByEnv((String) newValue);

				return false;
			}
		});

		// Lock Settings.
		_envPref.setEnabled(false);
		_browseApiPref.setEnabled(false);
		_mobileApiPref.setEnabled(false);
		_coreMetricsApiPref.setEnabled(false);
		_imageServerPref.setEnabled(false);
		
		// A null menu means the fetch failed; the parser's fallback XML is tried, and a
		// DataException leaves it null so the error dialog below is shown.
		if (debugMenu == null)
		{
			try {
				debugMenu = new DebugMenuXmlParser().getFallbackXML();
			} catch (DataException e) {}
		}
		
		if (debugMenu != null)
		{
			final ArrayList<Server> servers = debugMenu.getServers();
			if (servers != null)
			{
				for (final Server server : servers)
				{
					final String title = server.getTitle();
					if (title != null)
					{
						// Entries are rebuilt before the list preferences below read them.
						server.updateEntries();

						// Titles must match exactly; other titles are ignored, and a later server
						// with a repeated title replaces the earlier one.
						if (title.equals("Native Server"))
						{
							updateEnvPrefs(_mobileApiPref, server);
							getEnviroments(_envPref, server);
							_nativeServer = server;
						}
						else if (title.equals("Browse Server"))
						{
							updateEnvPrefs(_browseApiPref, server);
							_browseServer = server;
						}
						else if (title.equals("CoreMetrics"))
						{
							updateEnvPrefs(_coreMetricsApiPref, server);
							_coreMetricsServer = server;
						}
						else if (title.equals("Image Server"))
						{
							updateEnvPrefs(_imageServerPref, server);
							_imageServer = server;
						}
					}
				}
			}
			// Runs even when getServers() returned null, in which case the missing servers produce
			// the four-servers dialog.
			updateSummaries();
		}
		else
		{
			_dialog.setTitle("Oops! Not able to load any settings data.");
			_dialog.show();
		}
		setEnvForLoggingDebugAppOrDevelopment();
	}

	private void setEnvForLoggingDebugAppOrDevelopment()
	{
	}

	/**
	 * The environment strings serve as both labels and values, so the _envPref listener receives
	 * an environment string rather than an index.
	 */
	private void getEnviroments(final ListPreference envPrefs, final Server server)
	{
		envPrefs.setEntries(server.getEnvStr());
		envPrefs.setEntryValues(server.getEnvStr());
	}

	/**
	 * Labels come from the entries and values from the index strings, which the server-list
	 * listeners parse with Integer.valueOf.
	 */
	private void updateEnvPrefs(final ListPreference envPrefs, final Server server)
	{
		envPrefs.setEntries(server.getEntries());
		envPrefs.setEntryValues(server.getIndexs());
	}

	/**
	 * The list is given no entries, so it acts as a button: a click opens the preview web page,
	 * syncs cookies and finishes the screen.
	 */
	private void setupPreviewClick()
	{
		final ListPreference previewKeyPref = (ListPreference) _prefMan.findPreference(getString(R.string.prefs_preview));
		final String preview = HSNPrefsPreview.getIsPreviewStrDate();
		if (GenHlpr.isStringEmpty(preview))
		{
			previewKeyPref.setSummary("Not Set");
		}
		else
		{
			previewKeyPref.setSummary("Date: " + preview);
		}
		previewKeyPref.setEntries(new String[] { });
		previewKeyPref.setEntryValues(new String[] { });

		previewKeyPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
			@Override
			public boolean onPreferenceClick(final Preference preference)
			{
				// go to the standard Preview Feature page.
				LinkHlpr.processLink(HSNPreferencesActivity.this, LinkType.WebViewLink, true, IntentHlpr.getPreviewWebViewIntent());

				CookieSyncManager.createInstance(HSNPreferencesActivity.this).sync();
				finish();
				return true;
			}
		});
	}

	/**
	 * A temporary WebView is created only to call clearCache(true), which also removes cached disk
	 * files, and then the screen closes.
	 */
	private void setupCacheClearClick()
	{
		final ListPreference clearWebViewCachePref = (ListPreference) _prefMan.findPreference(getString(R.string.prefs_webview_cache_clear_cache_key));
		clearWebViewCachePref.setEntries(new String[] { });
		clearWebViewCachePref.setEntryValues(new String[] { });
		clearWebViewCachePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
			@Override
			public boolean onPreferenceClick(final Preference preference)
			{
				final WebView webView = new WebView(HSNPreferencesActivity.this);
				webView.clearCache(true);
				finish();
				return false;
			}
		});
	}

	/**
	 * The info page path is appended to the stored mobile API base URL and opened as a popup web
	 * view.
	 */
	private void setupWebInfoClick()
	{
		final ListPreference webInfo = (ListPreference) _prefMan.findPreference(getString(R.string.prefs_webview_request_info_key));
		webInfo.setEntries(new String[] { });
		webInfo.setEntryValues(new String[] { });
		webInfo.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
			@Override
			public boolean onPreferenceClick(final Preference preference)
			{
				final Intent intent = new Intent();
				final WebViewIntentHelper webViewIntent = new WebViewIntentHelper(intent);
				webViewIntent.setUrl(UrlHlpr.addBaseMobileApiUrl("/info_wap.aspx"));
				webViewIntent.setIsPopup(true);
				LinkHlpr.processLink(HSNPreferencesActivity.this, LinkType.WebViewLink, true, intent);
				finish();
				return false;
			}
		});
	}

	/**
	 * Only sets the flag and finishes; the flag takes effect in the onPause that finishing
	 * triggers.
	 */
	private void setupForceSendCrachLogClick()
	{
		final ListPreference sendCrashPref = (ListPreference) _prefMan.findPreference(getString(R.string.prefs_force_send_crash_log_key));
		sendCrashPref.setEntries(new String[] { });
		sendCrashPref.setEntryValues(new String[] { });
		sendCrashPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
			@Override
			public boolean onPreferenceClick(final Preference preference)
			{
				_forceCrash = true;
				finish();
				return false;
			}
		});
	}

	/**
	 * The disabled row shows the build number plus a crash-logging label, which is a fixed label
	 * for Production and Development and the environment name otherwise. It runs from LoadPrefs
	 * and again after every mobile environment change.
	 */
	@SuppressWarnings("deprecation")
	private void updateAppInfoVersion()
	{

		final Enviroment mobileEnv = HSNPrefsEnv.getMobileApiEnvrioment();
		final ListPreference appInfoVersion = (ListPreference) _prefMan.findPreference(getString(R.string.prefs_app_info_version_key));
		appInfoVersion.setEnabled(false);
		if (mobileEnv == Enviroment.Production || mobileEnv == Enviroment.Development)
		{
			appInfoVersion.setTitle(String.format("%s (Crash Logging: %s)", HSNLog.getBuildNumber(), "MQA2"));
		}
		else
		{
			appInfoVersion.setTitle(String.format("%s (Crash Logging: %s)", HSNLog.getBuildNumber(), mobileEnv.toString()));
		}
	}

	/**
	 * entries and entryValues share indexes 0 to 6 in the order noted below, so the list dialog
	 * shows each label with its metric; densityDpi comes from the API helper, and the other values
	 * come from the resources' DisplayMetrics.
	 */
	@SuppressWarnings("deprecation")
	private void upateDensityInfo()
	{
		// Counts on Array(density, densityDpi, scaledDensity, widthPixels, heightPixels, xdpi, ydpi)
		final ListPreference screenDensity = (ListPreference) _prefMan.findPreference(getString(R.string.prefs_screen_key));
		final CharSequence[] entries = new CharSequence[7];
		final CharSequence[] entryValues = new CharSequence[7];

		final int desityDpi = Api_DONUT_04_DisplayMericsHelper.getDensityDpi(this);

		entryValues[0] = String.valueOf(this.getResources().getDisplayMetrics().density);
		entryValues[1] = String.valueOf(desityDpi);
		entryValues[2] = String.valueOf(this.getResources().getDisplayMetrics().scaledDensity);
		entryValues[3] = String.valueOf(this.getResources().getDisplayMetrics().widthPixels);
		entryValues[4] = String.valueOf(this.getResources().getDisplayMetrics().heightPixels);
		entryValues[5] = String.valueOf(this.getResources().getDisplayMetrics().xdpi);
		entryValues[6] = String.valueOf(this.getResources().getDisplayMetrics().ydpi);

		entries[0] = "Density: " + String.valueOf(this.getResources().getDisplayMetrics().density);
		entries[1] = "Density Dpi: " + String.valueOf(desityDpi);
		entries[2] = "Scaled Density: " + String.valueOf(this.getResources().getDisplayMetrics().scaledDensity);
		entries[3] = "Width Pixels: " + String.valueOf(this.getResources().getDisplayMetrics().widthPixels);
		entries[4] = "Height Pixels: " + String.valueOf(this.getResources().getDisplayMetrics().heightPixels);
		entries[5] = "X Dpi: " + String.valueOf(this.getResources().getDisplayMetrics().xdpi);
		entries[6] = "Y Dpi: " + String.valueOf(this.getResources().getDisplayMetrics().ydpi);
		screenDensity.setEntryValues(entryValues);
		screenDensity.setEntries(entries);
	}

	/**
	 * The checkbox is forced to checked on every load, whatever value was stored.
	 */
	@SuppressWarnings("deprecation")
	private void updateSettingsDisplay()
	{
		final CheckBoxPreference disable = (CheckBoxPreference) _prefMan.findPreference(getString(R.string.prefs_settings_key));
		disable.setChecked(true);
	}

	/**
	 * Without a network, NoConnectionAct starts and the preferences are not loaded, so the
	 * listener is registered only if a previous resume already loaded them.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		_isActivityRunning = true;
		if (!HSNNetwork.hasNetwork())
		{
			startActivity(new Intent(this, NoConnectionAct.class));
		}
		else
		{
			checkAccess();
		}
		if (_hasAccess)
		{
			getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		}
	}

	/**
	 * Always ends in LoadPrefs, so the preferences are loaded on every resume that has a network.
	 */
	private void checkAccess()
	{
		getIntent().getStringExtra(SettingConstants.SETTINGS_INTENT_VALUE);
		LoadPrefs();
	}

	/**
	 * Cancelling the task stops a fetch still in flight; under AsyncTask rules, a cancelled task
	 * does not call onPostExecute, so setupEnviroments never runs on a paused screen. finish() at
	 * the end closes the screen on any pause.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();

		if (_forceCrash)
		{
			String x = null;
			x.length();
		}

		if (_enviromentTask != null)
			_enviromentTask.cancel(true);

		_isActivityRunning = false;
		if (_hasAccess)
		{
			getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		}

		// Settings are refreshed once per pause, and only if some shared preference changed.
		if (_prefUpdated)
		{
			HSNSettings.refreshSettings2();
		}
		finish();
	}

	/**
	 * Each summary is the first entry whose text contains the stored URL, and it is empty when
	 * none does. The lists are unlocked only when all four servers were found; otherwise they stay
	 * locked and the dialog explains why.
	 */
	private void updateSummaries()
	{
		if (_browseServer != null && _nativeServer != null && _coreMetricsServer != null && _imageServer != null)
		{
			_envPref.setEnabled(true);
			_browseApiPref.setEnabled(true);
			_mobileApiPref.setEnabled(true);
			_imageServerPref.setEnabled(true);

			_browseApiPref.setSummary(getMessageForListPref(HSNPrefsUrl.getBrowseApiUrl(), _browseServer.getEntries()));
			_mobileApiPref.setSummary(getMessageForListPref(HSNPrefsUrl.getMobileApiUrl(), _nativeServer.getEntries()));
			_coreMetricsApiPref.setSummary(getMessageForListPref(HSNPrefsUrl.getCoreMetricsUrl(), _coreMetricsServer.getEntries()));
			_imageServerPref.setSummary(getMessageForListPref(HSNPrefsUrl.getImageServerUrl(), _imageServer.getEntries()));
		}
		else
		{
			_dialog.setTitle("Ops! Not able to look ALL 4 Server Settings (Native Server, Browse Server, CoreMetrics, Image Server)");
			_dialog.show();
		}
	}

	/**
	 * The matched entry's text up to its first newline is parsed as the environment. For example,
	 * an entry whose first line is QA1 yields Enviroment.fromString("QA1"), and no match yields
	 * Unknown.
	 */
	private Enviroment getEviroment(final String listPrefValue, final CharSequence[] entries)
	{
		Enviroment enviroment = Enviroment.Unknown;
		final CharSequence envStr = getMessageForListPref(listPrefValue, entries);

		if (envStr.toString().trim().length() > 0)
		{
			final String envStrSub = envStr.toString().substring(0, envStr.toString().indexOf("\n"));
			enviroment = Enviroment.fromString(envStrSub.toString());
		}
		return enviroment;
	}

	/**
	 * Matching is by substring, so the first entry containing the value wins; an empty value
	 * matches the first entry, since every string contains "".
	 */
	private CharSequence getMessageForListPref(final String listPrefValue, final CharSequence[] entries)
	{
		CharSequence message = "";
		for (final CharSequence s : entries)
		{
			if (s.toString().contains(listPrefValue))
			{
				message = s;
				break;
			}
		}
		return message;
	}

	/**
	 * Passes no hint, so the overload below falls back to QA1 unless both stored URLs are
	 * Production.
	 */
	private void updateCascadeEnv(final ListPreference listPrefs, final Server server, final OnUpdateEnv onUpdateEnv)
	{
		updateCascadeEnv(listPrefs, server, onUpdateEnv, null);
	}

	/**
	 * A null or Unknown hint becomes QA1, and Production overrides any hint when both stored URLs
	 * resolve to Production. The loop's condition reduces to the item's environment equalling the
	 * hint. For example, a browse URL on QA2 with a mobile URL on Production gives hint QA1, so
	 * the first QA1 item is picked. With no matching item, nothing changes.
	 */
	private void updateCascadeEnv(final ListPreference listPrefs, final Server server, final OnUpdateEnv onUpdateEnv, Enviroment hintEnv)
	{
		// Picks the item of the given server matching the hinted enviroment, or Production when Browse and Mobile Api are both on Production.
		if (hintEnv == null || hintEnv == Enviroment.Unknown)
		{
			hintEnv = Enviroment.QA1;
		}

		final Enviroment browseEnv = getEviroment(HSNPrefsUrl.getBrowseApiUrl(), _browseServer.getEntries());
		final Enviroment mobileEnv = getEviroment(HSNPrefsUrl.getMobileApiUrl(), _nativeServer.getEntries());
		if (browseEnv == Enviroment.Production && mobileEnv == Enviroment.Production)
		{
			hintEnv = Enviroment.Production;
		}

		int i = 0;
		for (final Item item : server.getItems())
		{
			final Enviroment cmEnv = item.getEnviroment();
			if ((hintEnv == Enviroment.Production && cmEnv == Enviroment.Production) || (hintEnv != Enviroment.Production && cmEnv == hintEnv))
			{
				break;
			}
			i++;
		}

		if (i < server.getItems().size())
		{
			updateEnv(i, listPrefs, server, false, onUpdateEnv);
		}
	}

	/**
	 * CoreMetrics keeps only the URL and the item id as client id; the environment and detail
	 * callbacks do nothing.
	 */
	private void updateCoreMetrics()
	{
		updateCascadeEnv(_coreMetricsApiPref, _coreMetricsServer, new OnUpdateEnv(){

			@Override
			public void urlUpdate(final String url)
			{
				HSNPrefsUrl.setCoreMetricsUrl(url);
			}

			@Override
			public void envUpdate(final Enviroment env)
			{}

			@Override
			public void idUpdate(final String id)
			{
				HSNPrefsEnv.setCoreMetricsClientId(id);
			}

			@Override
			public void envDetailUpdate(final String envDetail)
			{}

		});
	}

	/**
	 * Uses the same callbacks as a manual image-server pick, so a cascade stores the same fields.
	 */
	private void updateImageServer()
	{
		updateCascadeEnv(_imageServerPref, _imageServer, getImageServerOnUpdateEnv());

	}

	private OnUpdateEnv getImageServerOnUpdateEnv()
	{
		return new OnUpdateEnv(){

			@Override
			public void urlUpdate(final String url)
			{
				HSNPrefsUrl.setImageServerUrl(url);
			}

			@Override
			public void envUpdate(final Enviroment env)
			{
				HSNPrefsEnv.setImageServerEnvrioment(env);
			}

			@Override
			public void idUpdate(final String id)
			{}

			@Override
			public void envDetailUpdate(final String envDetail)
			{
				HSNPrefsEnv.setImageServerEnvriomentDetail(envDetail);
			}

		};
	}

	/**
	 * Each server type supplies its own implementation, and each method stores one field of the
	 * chosen Item; updateEnv calls them in the order url, id, detail, environment.
	 */
	private interface OnUpdateEnv {

		void urlUpdate(String url);

		void envUpdate(Enviroment env);

		void envDetailUpdate(String envDetail);

		void idUpdate(String id);
	}

	/**
	 * Fetches the debug menu off the main thread; path or data errors are logged and yield null.
	 * onPostExecute runs on the main thread and passes even a null menu to setupEnviroments, which
	 * then tries the fallback XML.
	 */
	private class EnviromentTask extends AsyncTask<Void, Void, DebugMenu>
	{
		@Override
		protected DebugMenu doInBackground(Void... arg0)
		{

			final DebugMenuXmlParser debugMenuXmlParser = new DebugMenuXmlParser();

			try {
				return debugMenuXmlParser.GetDebugMenuXML(UrlHlpr.getHSNDebugMenuUrl());
			} catch (PathUrlException ex) {
				HSNLog.logErrorMessage2(LOG_TAG, ex);
			} catch (DataException ex) {
				HSNLog.logErrorMessage2(LOG_TAG, ex);
			}
			return null;
		}

		@Override
		protected void onPostExecute(DebugMenu debugMenu)
		{
			super.onPostExecute(debugMenu);
			setupEnviroments(debugMenu);
		}
	}

	/**
	 * Any key counts as an update; the key and the new value are not inspected.
	 */
	@Override
	public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key)
	{
		_prefUpdated = true;
	}

	@Override
	public boolean getIsActRunning()
	{
		return _isActivityRunning;
	}

}
