/*
 * Robolectric tests of HSNPreferencesActivity reached from the home screen's menu or built
 * directly. The helpers find a preference by its key string, tap it through the preference list
 * view, and pick an entry in the list dialog that opens. Choices are checked both through the
 * HSNPrefsUrl and HSNPrefsEnv getters and through what the screens show or request once settings
 * pauses. open waits until the environment preference is enabled, which happens only once the
 * environments have loaded; only then can choose act on that preference.
 */
package com.melnetro.android.tablet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.melnetro.android.library.R;
import com.melnetro.android.library.TestEnv;
import com.melnetro.android.library.activities.shared.HSNPreferencesActivity;
import com.melnetro.android.library.activities.tablet.TabletHomeViewActNew;
import com.melnetro.android.library.enumerator.Enviroment;
import com.melnetro.android.library.helpers.log.HSNLog;
import com.melnetro.android.library.helpers.prefs.HSNPrefs;
import com.melnetro.android.library.helpers.prefs.HSNPrefsEnv;
import com.melnetro.android.library.helpers.prefs.HSNPrefsUrl;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen, from the menu of the screens behind it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SettingsTest {

	/**
	 * Throws a ClassCastException if the preference of the key is not a ListPreference, and
	 * returns null if there is none.
	 */
	private static ListPreference pref(PreferenceActivity settings, int key) {
		return (ListPreference) settings.findPreference(settings.getString(key));
	}

	private static ActivityController<HSNPreferencesActivity> open(Intent intent) {
		ActivityController<HSNPreferencesActivity> settings = Robolectric.buildActivity(HSNPreferencesActivity.class, intent).setup();
		TestEnv.await("the environments", () -> pref(settings.get(), R.string.prefs_environment_key).isEnabled());
		return settings;
	}

	/**
	 * Clicks the row whose adapter item is the very preference object of the key, passing its
	 * position as the id too. If the preference is not in the list, nothing happens.
	 */
	private static void click(PreferenceActivity settings, int key) {
		ListView list = settings.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) == settings.findPreference(settings.getString(key))) list.performItemClick(null, i, i);
		}
	}

	/** Taps the preference, then the entry starting with the text in its list. */
	private static void choose(PreferenceActivity settings, int key, String entry) {
		click(settings, key);
		// Runs the main looper so that the dialog the click opens exists before it is looked up.
		ShadowLooper.idleMainLooper();
		ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i).toString().startsWith(entry + "\n") || list.getAdapter().getItem(i).equals(entry)) list.performItemClick(null, i, i);
		}
		// Runs the main looper again, so that the choice is applied before the caller checks it.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void theMenuOpensSettingsWhoseEnvironmentTheScreensBehindShow() throws Exception {
		String base = TestEnv.pointAppAtStandIn();
		// Makes the settings item of the options menu visible; its title shows the current
		// environments.
		HSNPrefs.setDisplaySettings(true);
		ActivityController<TabletHomeViewActNew> home = Robolectric.buildActivity(TabletHomeViewActNew.class, new Intent()).setup();
		// The options menu is read from a private field of the action bar helper, so that the very
		// item can be checked again after the change.
		MenuItem item = ((Menu) ReflectionHelpers.getField(home.get().getActionBarHelper(), "_optionsMenu")).findItem(R.id.options_menu_settings);
		assertTrue(item.isVisible());
		assertEquals("Production : Production", item.getTitle());
		shadowOf(home.get()).clickMenuItem(R.id.options_menu_settings);
		home.pause();

		ActivityController<HSNPreferencesActivity> settings = open(shadowOf(home.get()).getNextStartedActivity());
		assertEquals(Arrays.asList("Production", "QA1", "Development"), Arrays.asList(pref(settings.get(), R.string.prefs_environment_key).getEntries()));
		assertEquals("Production\n " + base, pref(settings.get(), R.string.prefs_mobile_api_url_key).getSummary());
		choose(settings.get(), R.string.prefs_environment_key, "Development");
		// Recording starts after the choice and before the pause, so that the settings request
		// sent on the way back is caught.
		List<String> requests = TestEnv.recordRequests();
		settings.pause();
		home.resume();

		assertEquals(base, HSNPrefsUrl.getBrowseApiUrl());
		assertEquals(Enviroment.Development, HSNPrefsEnv.getMobileApiEnvrioment());
		assertEquals("Development", HSNPrefsEnv.getBrowseApiEnviromentDetail());
		assertEquals("Development : Development", item.getTitle());
		TestEnv.await("the settings to reload", () -> requests.stream().anyMatch(url -> url.startsWith(base + "/api/settings")));
	}

	@Test
	public void withoutTheDebugMenuTheAssetListsTheServersAndAChoiceCascades() {
		// An unreachable mobile API makes the debug menu fail to load. The settings screen must
		// then fall back on the servers listed in the app's asset.
		HSNPrefsUrl.setMobileApiUrl("http://127.0.0.1:1");
		ActivityController<HSNPreferencesActivity> controller = open(new Intent());
		HSNPreferencesActivity settings = controller.get();
		ListPreference appInfo = pref(settings, R.string.prefs_app_info_version_key);

		// Choosing one environment sets every server and the metrics client id to match it, as the
		// assertions that follow show.
		choose(settings, R.string.prefs_environment_key, "QA1");
		assertEquals("http://mqa1.shop.example", HSNPrefsUrl.getMobileApiUrl());
		assertEquals("http://browseqa1.shop.example", HSNPrefsUrl.getBrowseApiUrl());
		assertEquals("http://imgqa1.shop.example", HSNPrefsUrl.getImageServerUrl());
		assertEquals(Enviroment.QA1, HSNPrefsEnv.getImageServerEnvrioment());
		assertEquals("http://metricsqa1.shop.example", HSNPrefsUrl.getCoreMetricsUrl());
		assertEquals("60000001", HSNPrefsEnv.getCoreMetricsClientId());
		assertEquals(HSNLog.getBuildNumber() + " (Crash Logging: QA1)", appInfo.getTitle());

		choose(settings, R.string.prefs_environment_key, "Production");
		assertEquals("http://img.shop.example", HSNPrefsUrl.getImageServerUrl());
		assertEquals("90000001", HSNPrefsEnv.getCoreMetricsClientId());
		// Besides the urls, the crash logging target in the app info title follows the chosen
		// environment: QA1 for QA1, and MQA2 for Production.
		assertEquals(HSNLog.getBuildNumber() + " (Crash Logging: MQA2)", appInfo.getTitle());

		// Changing a single server moves only that server: the mobile API stays on Production.
		choose(settings, R.string.prefs_image_server_url_key, "Development");
		assertEquals("http://imgdev.shop.example", HSNPrefsUrl.getImageServerUrl());
		assertEquals("Development", HSNPrefsEnv.getImageServerEnvriomentDetail());
		assertEquals("http://m.shop.example", HSNPrefsUrl.getMobileApiUrl());

		List<String> requests = TestEnv.recordRequests();
		controller.pause();
		TestEnv.await("the settings from the chosen server", () -> requests.stream().anyMatch(url -> url.startsWith("http://m.shop.example/api/settings")));
	}

	@Test
	public void theWebViewCacheOptionThePreviewAndClearingTheCacheTakeEffect() throws Exception {
		String base = TestEnv.pointAppAtStandIn();
		HSNPreferencesActivity settings = open(new Intent()).get();
		// The web view cache option is tapped before the preview, so the preview must load without
		// the cache.
		click(settings, R.string.prefs_webview_cache_key);
		click(settings, R.string.prefs_preview);
		// Opening the preview finishes the settings screen and starts the web view activity.
		assertTrue(settings.isFinishing());

		Intent started = shadowOf(settings).getNextStartedActivity();
		WebView web = TestEnv.find(Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started)
				.setup().get(), WebView.class);
		assertEquals(base + "/m/preview", shadowOf(web).getLastLoadedUrl());
		assertEquals(WebSettings.LOAD_NO_CACHE, web.getSettings().getCacheMode());

		HSNPreferencesActivity again = open(new Intent()).get();
		// Clearing the cache finishes the settings screen as well.
		click(again, R.string.prefs_webview_cache_clear_cache_key);
		assertTrue(again.isFinishing());
	}
}
