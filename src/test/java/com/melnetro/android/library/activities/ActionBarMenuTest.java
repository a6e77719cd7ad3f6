/*
 * Robolectric tests that open the tablet home screen against the StandInServer and check where
 * each options-menu item and each Shop, Watch and Play popup row leads. target reduces every
 * action to a string: the started screen's class name plus the URL, refinement, search term, video
 * URL or log flag from its intent, with the server's host removed. select and tap empty the shared
 * list of started intents first, so the newest entry afterwards belongs to the action under test.
 * One test switches to a second server with changed settings and restores the first server's
 * settings in finally.
 */
package com.melnetro.android.library.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnetro.android.library.R;
import com.melnetro.android.library.TestEnv;
import com.melnetro.android.library.activities.shared.WebViewAct;
import com.melnetro.android.library.activities.tablet.TabletHomeViewActNew;
import com.melnetro.android.library.helpers.IntentHlpr;
import com.melnetro.android.library.helpers.prefs.HSNPrefsUrl;
import com.melnetro.android.library.helpers.prefs.HSNPrefsVideo;
import com.melnetro.android.library.helpers.settings.HSNSettings;
import com.melnetro.android.library.intents.RefinementIntentHelper;
import com.melnetro.android.library.intents.VideoIntentHelper;
import com.melnetro.android.library.intents.WebViewIntentHelper;
import com.melnetro.android.library.widgets.navigation.HSNHeaderPlayWidget;
import com.melnetro.android.library.widgets.navigation.HSNHeaderShopWidget2;
import com.melnetro.android.library.widgets.navigation.HSNHeaderWatchWidget2;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The action bar's Shop, Watch and Play popups (clicked at their header icons) and the options
 * menu's items, as BaseActDialog.onOptionsItemSelected gets them from the real menu.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ActionBarMenuTest {

	@Test
	public void menuItemsOfTheHomeScreenReachTheirTargets() {
		BaseActDialog home = home();
		assertEquals("WebViewDialogAct /Commerce/ShoppingCart", select(home, R.id.options_menu_bag));
		assertEquals("TabletWatchViewActNew /video/hsn_live.m3u8", select(home, R.id.options_menu_live_tv));
		assertEquals("SimpleProdViewAct /catalog/roa/1/25?format=json", select(home, R.id.options_menu_recently_on_air));
	}

	@Test
	public void eachOtherLinkItemOpensItsPage() {
		BaseActDialog home = home();
		// Each row pairs a menu id with its expected target; the Integer cast unboxes the id
		// stored as Object.
		Object[][] items = {{R.id.options_menu_account, "WebViewDialogAct /m/account"},
				{R.id.options_menu_favorites, "WebViewDialogAct /Favorites"},
				{R.id.options_menu_program_guide, "WebViewAct /m/ProgramGuide"},
				{R.id.options_menu_shop_the_show, "WebViewAct /m/ShopTheShow"},
				{R.id.options_menu_tv_chat, "WebViewDialogAct /chat"},
				{R.id.options_menu_spin2win, "WebViewDialogAct /m/spin2win"},
				{R.id.options_menu_rewards, "WebViewAct /rewards"},
				{R.id.options_menu_deals, "WebViewAct /m/DailyDeals"},
				{R.id.options_menu_events, "WebViewAct /m/featurepage/5558"},
				{R.id.options_menu_settings, "HSNPreferencesActivity"},
				{R.id.options_menu_testing_log, "WebViewAct log"}};
		for (Object[] item : items) {
			assertEquals(item[1], select(home, (Integer) item[0]));
		}
	}

	@Test
	public void shopPopupListsTheSettingsSectionsAndOpensEachKindOfRow() {
		Activity home = home();
		assertEquals(Arrays.asList("Departments", "Jewelry", "Kitchen", "Beauty", "Fashion", "Promotions", "Daily Deals",
				"Gift Guide", "Cookware"), rows(home, HSNHeaderShopWidget2.class));
		// Rows 1, 3, 6 and 7 lead to four different screens: a product list, a store front, a web
		// view and a web view dialog.
		assertEquals("SimpleProdViewAct jewelry", tap(home, HSNHeaderShopWidget2.class, 1));
		assertEquals("TabletCMSStoreFrontAct beauty", tap(home, HSNHeaderShopWidget2.class, 3));
		assertEquals("WebViewAct /m/DailyDeals", tap(home, HSNHeaderShopWidget2.class, 6));
		assertEquals("WebViewDialogAct /m/article/2", tap(home, HSNHeaderShopWidget2.class, 7));
	}

	@Test
	public void watchAndPlayPopupsOpenTheirScreens() {
		Activity home = home();
		assertEquals(Arrays.asList("HSN Live", "Program Guide", "Items Recently Aired", "Chat Live"),
				rows(home, HSNHeaderWatchWidget2.class));
		assertEquals("TabletWatchViewActNew", tap(home, HSNHeaderWatchWidget2.class, 0));
		assertEquals("TabletProgGuideAct", tap(home, HSNHeaderWatchWidget2.class, 1));
		assertEquals("SimpleProdViewAct /catalog/roa/1/25?format=json", tap(home, HSNHeaderWatchWidget2.class, 2));
		assertEquals("WebViewDialogAct /chat", tap(home, HSNHeaderWatchWidget2.class, 3));
		assertEquals(Arrays.asList("Spin2Win", "Rewards Store"), rows(home, HSNHeaderPlayWidget.class));
		assertEquals("WebViewDialogAct /m/spin2win", tap(home, HSNHeaderPlayWidget.class, 0));
		assertEquals("WebViewAct /rewards", tap(home, HSNHeaderPlayWidget.class, 1));
	}

	@Test
	public void chatLeavesTheWatchPopupWhenChatStatusIsNot0() throws Exception {
		Activity home = home();
		// A second stand-in on a copy of the data (its stubs.data directory) whose ChatStatus is "1".
		Path data = Files.createTempDirectory("data");
		// Files.walk visits a directory before its contents, so each directory is created before
		// the files inside it are copied.
		for (Path f : (Iterable<Path>) Files.walk(Paths.get("stubs/data"))::iterator) {
			Path to = data.resolve(Paths.get("stubs/data").relativize(f).toString());
			if (Files.isDirectory(f)) Files.createDirectories(to); else Files.copy(f, to);
		}
		Path settings = data.resolve("settings.json");
		// Only the exact text "ChatStatus": "0", with one space after the colon, is replaced. A
		// settings file written differently would keep 0, and the Chat Live row would stay.
		Files.write(settings, new String(Files.readAllBytes(settings), "UTF-8").replace("\"ChatStatus\": \"0\"", "\"ChatStatus\": \"1\"").getBytes("UTF-8"));
		// The property is set only around the start, so later servers don't pick up the copied
		// data.
		System.setProperty("stubs.data", data.toString());
		StandInServer other = StandInServer.start(0);
		System.clearProperty("stubs.data");
		try {
			// Settings load from the mobile API URL, so pointing that URL at the second server and
			// refreshing brings in ChatStatus 1.
			loadSettings(other.getBaseUrl(), "1");
			assertEquals(Arrays.asList("HSN Live", "Program Guide", "Items Recently Aired"), rows(home, HSNHeaderWatchWidget2.class));
		} finally {
			other.stop();
			// Restores the first server's settings so later tests again see ChatStatus 0 and the
			// Chat Live row.
			loadSettings(TestEnv.standIn().getBaseUrl(), "0");
		}
	}

	@Test
	public void exitClosesTheAppThroughTheHomeScreen() {
		// The home screen is built first so the later CLEAR_TOP intent can be delivered to it
		// through newIntent.
		ActivityController<TabletHomeViewActNew> home = Robolectric.buildActivity(TabletHomeViewActNew.class).setup();
		WebViewAct page = Robolectric.buildActivity(WebViewAct.class, IntentHlpr.getRewardsWebViewIntent()).setup().get();
		page.onOptionsItemSelected(page.getActionBarHelper().getOptionsMenu().findItem(R.id.options_menu_exit));
		assertTrue(page.isFinishing());
		Intent close = shadowOf(page).getNextStartedActivity();
		assertEquals(TabletHomeViewActNew.class.getName(), close.getComponent().getClassName());
		assertTrue((close.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		home.newIntent(close);
		assertTrue(home.get().isFinishing());
		// With no home running, a new one is made for the intent and closes at once.
		assertTrue(Robolectric.buildActivity(TabletHomeViewActNew.class, close).setup().get().isFinishing());
	}

	@Test
	public void clearVideoFormatResetsTheStoredFormatAndSaysSo() {
		BaseActDialog home = home();
		// Native is stored first so that the reset to Unknown is visible.
		HSNPrefsVideo.setUserVideoPrefs(HSNPrefsVideo.UserVideoPrefs.Native);
		// Clearing the format starts no screen, so last returns null and target gives null.
		assertEquals(null, select(home, R.id.options_clear_video_format));
		assertEquals(HSNPrefsVideo.UserVideoPrefs.Unknown, HSNPrefsVideo.getUserVideoPrefs());
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		assertEquals("Your video format has been cleared.", shadowOf(alert).getMessage().toString());
	}

	//#region helpers

	/**
	 * The home screen once the settings are in (as the launcher waits for them): the Shop icon
	 * answers when its sections have loaded.
	 */
	static TabletHomeViewActNew home() {
		// Must run before the activity is built so its first settings request goes to the server.
		TestEnv.pointAppAtStandIn();
		TabletHomeViewActNew home = Robolectric.buildActivity(TabletHomeViewActNew.class).setup().get();
		TestEnv.await("the settings", () -> find(home, HSNHeaderShopWidget2.class).hasOnClickListeners());
		return home;
	}

	private static void loadSettings(String base, String chatStatus) {
		HSNPrefsUrl.setMobileApiUrl(base);
		HSNSettings.refreshSettings2();
		// Waits for the exact new value, so a refresh still answering with the old value doesn't
		// end the wait.
		TestEnv.await("the settings", () -> HSNSettings.getSettingValue("ChatStatus", "").equals(chatStatus));
	}

	/**
	 * Selects the menu's item and says where it led (see target); the same for tap and search.
	 */
	static String select(BaseActDialog act, int itemId) {
		// Earlier starts are drained first, so the intent returned below comes from this
		// selection.
		last(act);
		// onOptionsItemSelected must report the item as handled.
		assertTrue(act.onOptionsItemSelected(act.getActionBarHelper().getOptionsMenu().findItem(itemId)));
		return target(last(act));
	}

	/**
	 * The latest activity started (by any screen: Robolectric keeps one list, newest first); the
	 * list is emptied.
	 */
	static Intent last(Activity act) {
		// getNextStartedActivity removes what it returns, so the loop empties the list and the
		// next call sees only new starts.
		Intent last = shadowOf(act).getNextStartedActivity();
		while (shadowOf(act).getNextStartedActivity() != null) ;
		return last;
	}

	/**
	 * "Screen url-or-code" of a started intent, hosts left out.
	 */
	static String target(Intent intent) {
		if (intent == null) return null;
		// Everything up to the last dot is dropped, so a.b.WebViewAct becomes WebViewAct.
		String s = intent.getComponent().getClassName().replaceAll(".*\\.", "");
		RefinementIntentHelper r = new RefinementIntentHelper(intent);
		// Non-empty values are appended in this fixed order: a web page gives "WebViewAct
		// /m/DailyDeals" and the testing log gives "WebViewAct log".
		for (String v : new String[] {new WebViewIntentHelper(intent).getUrl(), r.getUrl(), r.getRefinement(), r.getSearchTermValue(),
				new VideoIntentHelper(intent).getUrl(), new WebViewIntentHelper(intent).getIsTestingLog() ? "log" : ""}) {
			if (!v.isEmpty()) s += " " + v.replaceFirst("^http://[^/]+", "");
		}
		return s;
	}

	/**
	 * Unlike TestEnv.find, this ignores visibility and text.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) return type.cast(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) return found;
		}
		return null;
	}

	private static <T extends View> T find(Activity act, Class<T> type) {
		return find(act.getWindow().getDecorView(), type);
	}

	/**
	 * Clicks the header icon and gives the list of the popup it opens.
	 */
	private static ListView popup(Activity act, Class<? extends View> anchor) {
		find(act, anchor).performClick();
		// Idling lets the click's posted work show the popup before it is looked up.
		ShadowLooper.idleMainLooper();
		// Only the most recent popup is checked, so each helper works with one popup at a time.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return find(popup.getContentView(), ListView.class);
	}

	/**
	 * The rows' texts; a second click on the icon closes the popup.
	 */
	private static List<String> rows(Activity act, Class<? extends View> anchor) {
		// Rows are read from the ListView's child views, so only rows that have been laid out as
		// children are listed.
		List<String> rows = texts(popup(act, anchor));
		find(act, anchor).performClick();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		return rows;
	}

	/**
	 * Clicks a row of the popup; the popup closes and the intent it started is returned.
	 */
	private static String tap(Activity act, Class<? extends View> anchor, int row) {
		last(act);
		ListView list = popup(act, anchor);
		// Passes the child view, position and id as a real tap would, so the list's item click
		// listener handles it.
		list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		return target(last(act));
	}

	/**
	 * Unlike TestEnv.texts, this keeps hidden views and empty texts.
	 */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts;
	}

	//#endregion
}
