/*
 * Robolectric tests type queries into a home screen's action bar search view, build SearchableAct
 * from the intent the view fires, and check where each query leads: a product list, a product
 * page, a no-results or error dialog, or newly shown menu items. The SearchManager shadow supplies
 * the searchable info the view needs both to fire that intent and to offer saved queries as
 * suggestions. The tests share home, last, select and target with ActionBarMenuTest. Suggestions
 * are read from the view's adapter cursor after the window has been made visible by hand.
 */
package com.melnetro.android.library.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.melnetro.android.library.R;
import com.melnetro.android.library.TestEnv;
import com.melnetro.android.library.activities.shared.SearchableAct;
import com.melnetro.android.library.helpers.prefs.HSNPrefsUrl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.melnetro.android.library.activities.ActionBarMenuTest.home;
import static com.melnetro.android.library.activities.ActionBarMenuTest.last;
import static com.melnetro.android.library.activities.ActionBarMenuTest.select;
import static com.melnetro.android.library.activities.ActionBarMenuTest.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Searches typed into the action bar's search view, as SearchableAct gets them; the saved
 * queries offered back by the view; the passwords that unlock menu items.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = SearchTest.Searchables.class)
public class SearchTest {

	/**
	 * The system's part, which Robolectric leaves out (it answers null): the searchable of the
	 * manifest's default searchable activity, read from its meta-data (res/xml/searchable.xml).
	 */
	@Implements(SearchManager.class)
	public static class Searchables {
		/**
		 * Replaces SearchManager.getSearchableInfo for every component. It reads the activity name
		 * stored under the application's "android.app.default_searchable" meta-data, fetches that
		 * activity's info with its meta-data, and builds the SearchableInfo through the static
		 * getActivityMetaData, called by reflection with a null receiver. The ComponentName
		 * argument is never consulted, so every caller gets the same searchable.
		 */
		@Implementation
		protected SearchableInfo getSearchableInfo(ComponentName ignored) throws Exception {
			Context ctx = RuntimeEnvironment.getApplication();
			PackageManager pm = ctx.getPackageManager();
			String name = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData
					.getString("android.app.default_searchable");
			ActivityInfo info = pm.getActivityInfo(new ComponentName(ctx.getPackageName(), name), PackageManager.GET_META_DATA);
			return (SearchableInfo) SearchableInfo.class.getMethod("getActivityMetaData", Context.class, ActivityInfo.class, int.class)
					.invoke(null, ctx, info, 0);
		}
	}

	@Test
	public void aTermWithSeveralMatchesOpensItsProductList() {
		// "gold" matches several products, so the search hands off to the product list with the
		// term as its target. The test polls until the screen finishes because the lookup
		// completes only after the search is submitted.
		SearchableAct search = search(home(), "gold");
		TestEnv.await("the search", search::isFinishing);
		assertEquals("SimpleProdViewAct gold", target(last(search)));
	}

	@Test
	public void noMatchShowsNoResultsOneMatchOpensTheProductAndAFailureSaysSo() {
		BaseActDialog home = home();
		SearchableAct search = search(home, "zebra");
		// The dialog appears only once the answer arrives, so the test polls the latest dialog's
		// texts instead of asserting at once.
		TestEnv.await("the answer", () -> dialogTexts().contains("No results"));
		assertTrue(dialogTexts().contains("No results found for your search 'zebra'"));
		// The searchable screen stays open while its dialog shows. Cancelling the dialog and
		// draining the main looper finishes the screen without starting anything.
		assertFalse(search.isFinishing());
		ShadowDialog.getLatestDialog().cancel();
		ShadowLooper.idleMainLooper();
		assertTrue(search.isFinishing());
		assertNull(last(search));

		SearchableAct one = search(home, "sapphire");
		TestEnv.await("the search", one::isFinishing);
		assertEquals("TabletProductDetailAct /m/product/1002", target(last(one)));

		HSNPrefsUrl.setBrowseApiUrl(TestEnv.standIn().getBaseUrl() + "/gone");
		search(home, "gold");
		TestEnv.await("the answer", () -> dialogTexts().contains("Search Error"));
		assertTrue(dialogTexts().contains("Error trying to obtain search results. Please try your search 'gold' again"));
	}

	@Test
	public void searchesAreSavedAndOfferedUntilTheHistoryIsCleared() {
		BaseActDialog home = home();
		// Each search is awaited until it finishes before the next one starts. Suggestions then
		// list the newest query first ("sapphire" before "gold"), and typing "go" leaves only the
		// prefix match.
		TestEnv.await("the first search", search(home, "gold")::isFinishing);
		TestEnv.await("the second search", search(home, "sapphire")::isFinishing);
		// Polled because the saved queries may trail the finishing screens.
		TestEnv.await("the saved queries", () -> suggestions(home, "").equals(Arrays.asList("sapphire", "gold")));
		assertEquals(Collections.singletonList("gold"), suggestions(home, "go"));

		// Clearing the history starts no screen and only asks first. The negative button keeps
		// both saved entries, and only a second try answered with the positive button empties the
		// list.
		assertNull(select(home, R.id.options_menu_clear_search_history));
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Are you sure you want to clear your search history?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(2, suggestions(home, "").size());
		select(home, R.id.options_menu_clear_search_history);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(Collections.emptyList(), suggestions(home, ""));
	}

	@Test
	public void anEmptySearchRunsNothing() {
		BaseActDialog home = home();
		// A query of only spaces, submitted from the view, starts no activity.
		searchView(home).setQuery("  ", true);
		assertNull(last(home));
		// Nor when one reaches the searchable screen.
		SearchableAct search = Robolectric.buildActivity(SearchableAct.class,
				new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, " ")).setup().get();
		// Delivered straight to SearchableAct, a blank query finishes the screen at once, shows no
		// dialog and starts nothing onward.
		assertTrue(search.isFinishing());
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(last(search));
	}

	@Test
	public void thePasswordsShowTheSettingsAndTestingLogItems() {
		BaseActDialog home = home();
		assertFalse(item(home, R.id.options_menu_settings).isVisible() || item(home, R.id.options_menu_testing_log).isVisible());
		// The first password keeps the searchable screen open with a confirmation text and reveals
		// only Settings. The second reveals the testing log as well. A newly built home shows both
		// items, so the unlock outlives the screen that received it.
		SearchableAct search = search(home, "?951159?");
		assertFalse(search.isFinishing());
		assertTrue(TestEnv.texts(search).contains("Settings are now in the menu."));
		assertTrue(item(search, R.id.options_menu_settings).isVisible());
		assertFalse(item(search, R.id.options_menu_testing_log).isVisible());
		search = search(home, "?debug?");
		assertTrue(TestEnv.texts(search).contains("Testing log is now in the menu."));
		assertTrue(item(search, R.id.options_menu_testing_log).isVisible());
		BaseActDialog next = home();
		assertTrue(item(next, R.id.options_menu_settings).isVisible() && item(next, R.id.options_menu_testing_log).isVisible());
	}

	//#region helpers

	private static List<String> dialogTexts() {
		// With no dialog yet, an empty list is returned, so polling loops can keep asking without
		// failing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null ? Collections.<String>emptyList() : ActionBarMenuTest.texts(dialog.getWindow().getDecorView());
	}

	private static MenuItem item(BaseActDialog act, int itemId) {
		return act.getActionBarHelper().getOptionsMenu().findItem(itemId);
	}

	private static SearchView searchView(BaseActDialog act) {
		return (SearchView) item(act, R.id.options_menu_search).getActionView();
	}

	/**
	 * Types the query into the screen's search view and submits it; the searchable screen gets it.
	 */
	private static SearchableAct search(BaseActDialog act, String query) {
		// last is called once and its result dropped before typing, so the call after setQuery
		// reads what the submitted query started.
		last(act);
		searchView(act).setQuery(query, true);
		// The intent fired by the search view builds SearchableAct directly, in place of the
		// system delivering it.
		return Robolectric.buildActivity(SearchableAct.class, last(act)).setup().get();
	}

	/**
	 * What the search view's suggestions offer for a typed text.
	 */
	private static List<String> suggestions(BaseActDialog act, String typed) {
		// The user opens the search view; the window manager shows the window (Robolectric does not).
		item(act, R.id.options_menu_search).expandActionView();
		// dispatchAppVisibility is not part of the public API, so it is reached by reflection. Any
		// reflection failure becomes an IllegalStateException and fails the test.
		Object root = act.getWindow().getDecorView().getViewRootImpl();
		try {
			root.getClass().getMethod("dispatchAppVisibility", boolean.class).invoke(root, true);
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException(ex);
		}
		// Draining the main looper lets the expansion and the visibility change finish before the
		// adapter is queried.
		ShadowLooper.idleMainLooper();
		List<String> texts = new ArrayList<String>();
		// The query runs on the test thread, so the cursor comes back at once. Every row must
		// carry the fixed second line, and the cursor is closed once it has been read.
		Cursor cursor = searchView(act).getSuggestionsAdapter().runQueryOnBackgroundThread(typed);
		assertNotNull(cursor);
		while (cursor.moveToNext()) {
			texts.add(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
			assertEquals("Your Recent Search Term", cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_2)));
		}
		cursor.close();
		return texts;
	}

	//#endregion
}
