package com.melnetro.android.library.activities.shared.products;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnetro.android.library.TestEnv;
import com.melnetro.android.library.activities.tablet.TabletProductDetailAct;
import com.melnetro.android.library.constants.ids.WidgetIds;
import com.melnetro.android.library.enumerator.LinkType;
import com.melnetro.android.library.enumerator.SortType;
import com.melnetro.android.library.helpers.IntentHlpr;
import com.melnetro.android.library.helpers.ProductHlpr;
import com.melnetro.android.library.helpers.link.LinkHlpr;
import com.melnetro.android.library.intents.RefinementIntentHelper;
import com.melnetro.android.library.intents.WebViewIntentHelper;

import java.net.URL;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.melnetro.android.library.TestEnv.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Product lists on the stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ProductListsTest {

	@Test
	public void aRefinementOpensItsGridAndAProductItsPage() throws Exception {
		TestEnv.pointAppAtStandIn();
		// A plain Activity acts as the launcher, so the intent processLink starts can be read from
		// its shadow.
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		LinkHlpr.processLink(home, LinkType.ProductsViewLink, false,
				ProductHlpr.getProductListRefinement("Jewelry", "", "jewelry", "", SortType.PriceHighToLow));
		SimpleProdsBaseAct list = follow(home);

		assertTrue(list instanceof SimpleProdsGridGalleryAct);
		List<String> texts = TestEnv.texts(list);
		// Sorted from high price to low, the jewelry refinement lists six items. The product shown
		// right after the count label comes first, and clicking position 0 must open product page
		// 1003.
		assertTrue(texts.toString(), texts.containsAll(List.of("Price: High to Low", "Jewelry  \u00D7", "(6 Items)")));
		assertEquals("Diamond Halo Ring", texts.get(texts.indexOf("(6 Items)") + 1));
		list(list).performItemClick(null, 0, 0);
		assertPage(list, "1003");
	}

	@Test
	public void viewSwitchesGridGalleryImageAndList() throws Exception {
		TestEnv.pointAppAtStandIn();
		SimpleProdsBaseAct list = show(refinement("jewelry", SimpleProdsGridGalleryAct.class));
		// Each row gives the label to tap, the label expected afterwards, the screen class and the
		// adapter class. The entry picked is the expected label, except that "View" is reached by
		// picking "Grid". Every choice finishes the current screen and routes a new one, so list
		// is replaced on each turn and the new screen's first text must be the expected label.
		String[][] views = { { "View", "Gallery", "SimpleProdsGridGalleryAct", "SimpleProdGridGalleryAdptV2" },
				{ "Gallery", "Image", "SimpleProdsListImageAct", "SimpleProdsImageAdptV2" },
				{ "Image", "List", "SimpleProdsListImageAct", "SimpleProdListViewAdpt" },
				{ "List", "View", "SimpleProdsGridGalleryAct", "SimpleProdGridGalleryAdptV2" } };
		for (String[] view : views) {
			tap(list, view[0]);
			pick(view[1].equals("View") ? "Grid" : view[1]);
			assertTrue(list.isFinishing());
			list = follow(list);
			assertEquals(view[2], list.getClass().getSimpleName());
			assertEquals(view[3], list.SimpleProdAdpt.getClass().getSimpleName());
			assertEquals(6, list.SimpleProdAdpt.getCount());
			assertEquals(view[1], TestEnv.texts(list).get(0));
		}

		// The library screen nothing routes to.
		SimpleProdsBaseAct images = show(refinement("kitchen", SimpleProdsImageAct.class));
		// The kitchen refinement still loads six products here and shows its crumb.
		assertEquals(6, images.SimpleProdAdpt.getCount());
		assertTrue(TestEnv.texts(images).contains("Kitchen  \u00D7"));
	}

	@Test
	public void refineNarrowsAndItsCrumbRemovesIt() throws Exception {
		TestEnv.pointAppAtStandIn();
		SimpleProdsBaseAct list = show(refinement("jewelry", SimpleProdsGridGalleryAct.class));

		// pick matches menu entries by prefix, and "Rings (3)" adds a crumb that narrows the list
		// to three items. Tapping a crumb removes its refinement: removing Rings returns to six
		// jewelry items, then removing Jewelry shows all 21 items under All Departments.
		tap(list, "Refine");
		pick("Rings (3)");
		loaded(list);
		assertTrue(TestEnv.texts(list).containsAll(List.of("Jewelry  \u00D7", "Rings  \u00D7", "(3 Items)")));
		assertEquals(3, list.SimpleProdAdpt.getCount());

		tap(list, "Rings  \u00D7");
		loaded(list);
		assertFalse(TestEnv.texts(list).contains("Rings  \u00D7"));
		assertTrue(TestEnv.texts(list).containsAll(List.of("Jewelry  \u00D7", "(6 Items)")));

		tap(list, "Jewelry  \u00D7");
		loaded(list);
		assertTrue(TestEnv.texts(list).containsAll(List.of("All Departments", "(21 Items)")));
	}

	@Test
	public void aWaitlistFlagShowsInItsColour() throws Exception {
		TestEnv.pointAppAtStandIn();
		SimpleProdsBaseAct list = show(refinement("appliances", SimpleProdsGridGalleryAct.class));
		Spanned flag = (Spanned) find(list.getWindow().getDecorView(), TextView.class, "Waitlist").getText();
		// The Waitlist label is a Spanned, and its first foreground span must carry the flag
		// colour.
		assertEquals(0xFF70AE3B, flag.getSpans(0, flag.length(), ForegroundColorSpan.class)[0].getForegroundColor());
	}

	@Test
	public void aNewIntentShowsItsOwnProducts() throws Exception {
		TestEnv.pointAppAtStandIn();
		SimpleProdsBaseAct list = show(refinement("jewelry", SimpleProdsGridGalleryAct.class));

		// A new intent on the same screen replaces its refinement, so the old crumb must be gone.
		list.onNewIntent(refinement("kitchen", SimpleProdsGridGalleryAct.class));
		loaded(list);
		assertTrue(TestEnv.texts(list).containsAll(List.of("Kitchen  \u00D7", "(6 Items)")));
		assertFalse(TestEnv.texts(list).contains("Jewelry  \u00D7"));
	}

	@Test
	public void backReturnsToTheEarlierRefinementWithItsFavouriteStar() throws Exception {
		TestEnv.pointAppAtStandIn();
		SimpleProdsBaseAct list = show(refinement("kitchen", SimpleProdsGridGalleryAct.class));
		assertFalse(starOn(list));

		list.findViewById(WidgetIds.BREADCRUMBSVIEW_FAV_ICON_ID).performClick();
		assertTrue(starOn(list));
		TestEnv.await("the search saved", () -> saved().contains("refinement=\"kitchen\" term=\"\""));

		tap(list, "Refine");
		pick("Cookware");
		loaded(list);
		assertTrue(TestEnv.texts(list).contains("Cookware  \u00D7"));
		assertFalse(starOn(list));

		back(list);
		assertTrue(TestEnv.texts(list).containsAll(List.of("Kitchen  \u00D7", "(6 Items)")));
		assertTrue(starOn(list));

		list.findViewById(WidgetIds.BREADCRUMBSVIEW_FAV_ICON_ID).performClick();
		assertFalse(starOn(list));
		TestEnv.await("the search removed", () -> !saved().contains("refinement=\"kitchen\" term=\"\""));

		back(list);
		assertTrue(list.isFinishing());
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPageAndSortStartsAgainAtPageOne() throws Exception {
		TestEnv.pointAppAtStandIn();
		// With no refinement, the first page holds 12 of the 21 products. Scrolling 10000 pixels
		// with zero duration and idling two seconds reaches the end of the list, which loads the
		// second page.
		SimpleProdsBaseAct list = show(refinement("", SimpleProdsGridGalleryAct.class));
		assertEquals(12, list.SimpleProdAdpt.getCount());

		list(list).smoothScrollBy(10000, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Copied into a local variable that is never reassigned, so the lambda below may use it.
		SimpleProdsBaseAct scrolled = list;
		TestEnv.await("page 2", () -> scrolled.SimpleProdAdpt.getCount() == 21);

		tap(list, "Sort");
		pick("Name");
		loaded(list);
		// A new sort restarts at page one: 12 items in name order, and the sort label becomes the
		// third text.
		assertEquals(12, list.SimpleProdAdpt.getCount());
		assertEquals("14K Gold Twist Ring", list.SimpleProdAdpt.getItem(0).getName());
		assertEquals("Cast Iron Dutch Oven", list.SimpleProdAdpt.getItem(1).getName());
		assertEquals("Name", TestEnv.texts(list).get(2));
	}

	@Test
	public void aListOfOneProductOpensThatProduct() throws Exception {
		TestEnv.pointAppAtStandIn();
		// A search term that matches one product opens that product directly instead of showing a
		// list.
		Intent sapphire = refinement("", SimpleProdsGridGalleryAct.class);
		new RefinementIntentHelper(sapphire).setSearchTerm("sapphire");
		assertPage(show(sapphire), "1002");

		// Refined to one product: that product opens, and the list stays the search it shows.
		Intent gold = refinement("", SimpleProdsGridGalleryAct.class);
		new RefinementIntentHelper(gold).setSearchTerm("gold");
		SimpleProdsBaseAct list = show(gold);
		tap(list, "Refine");
		pick("Beauty (1)");
		loaded(list);
		assertPage(list, "1015");
		tap(list, "Sort");
		pick("Name");
		loaded(list);
		// The later sort starts nothing, and the list still shows the gold search with its four
		// items.
		assertNull(shadowOf(list).getNextStartedActivity());
		assertTrue(TestEnv.texts(list).containsAll(List.of("gold  \u00D7", "(4 Items)")));
	}

	@Test
	public void recentlyAiredAndDealsListTheCatalogs() throws Exception {
		TestEnv.pointAppAtStandIn();
		Intent roa = IntentHlpr.getROAListIntent(null);
		// The Recently Aired intent is retargeted to the grid screen. Its header is the view
		// label, then the title, then a count equal to the adapter's size.
		roa.setClass(RuntimeEnvironment.getApplication(), SimpleProdsGridGalleryAct.class);
		SimpleProdsBaseAct list = show(roa);
		List<String> texts = TestEnv.texts(list);
		assertEquals(List.of("View", "Items Recently Aired"), texts.subList(0, 2));
		assertTrue(list.SimpleProdAdpt.getCount() > 1);
		assertEquals("(" + list.SimpleProdAdpt.getCount() + " Items)", texts.get(2));

		Intent deals = IntentHlpr.getDealsListIntent(null);
		deals.setClass(RuntimeEnvironment.getApplication(), SimpleProdsGridGalleryAct.class);
		// The deals header also offers Sort, and the first product follows the count of seven.
		list = show(deals);
		assertEquals(List.of("View", "Sort", "Today's Deals", "(7 Items)", "Sterling Silver Sapphire Ring"),
				TestEnv.texts(list).subList(0, 5));
	}

	private static Intent refinement(String refinement, Class<?> screen) {
		// Only the refinement is set here; callers add a search term through
		// RefinementIntentHelper when they need one.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		new RefinementIntentHelper(intent).setRefinement(refinement);
		return intent;
	}

	/** The list that the activity started (through SimpleProdViewAct), shown and loaded. */
	private static SimpleProdsBaseAct follow(Activity from) {
		// The router must finish after starting the list, and the list screen is built from that
		// second intent.
		Intent route = shadowOf(from).getNextStartedActivity();
		assertEquals(SimpleProdViewAct.class.getName(), route.getComponent().getClassName());
		Activity router = Robolectric.buildActivity(SimpleProdViewAct.class, route).setup().get();
		assertTrue(router.isFinishing());
		return show(shadowOf(router).getNextStartedActivity());
	}

	private static SimpleProdsBaseAct show(Intent intent) {
		try {
			// The screen built is whatever class the intent names. A missing class becomes an
			// AssertionError, and a class that is not a list screen fails asSubclass.
			Class<? extends SimpleProdsBaseAct> screen = Class.forName(intent.getComponent().getClassName())
					.asSubclass(SimpleProdsBaseAct.class);
			// visible() attaches the window, so the views are laid out and the find and tap
			// helpers can reach them.
			SimpleProdsBaseAct list = Robolectric.buildActivity(screen, intent).setup().visible().get();
			loaded(list);
			return list;
		} catch (ClassNotFoundException ex) {
			throw new AssertionError(ex);
		}
	}

	private static void loaded(Activity list) {
		// Loading counts as done once "Loading..." is gone, or once the list has started another
		// screen, as with a one-product result. peek leaves that intent in place, so assertPage
		// can still read it.
		TestEnv.await("the list", () -> !TestEnv.texts(list).contains("Loading...")
				|| shadowOf(list).peekNextStartedActivity() != null);
	}

	private static void assertPage(Activity list, String webPID) {
		// getNextStartedActivity consumes the intent, so a later read sees only newer starts.
		Intent page = shadowOf(list).getNextStartedActivity();
		assertEquals(TabletProductDetailAct.class.getName(), page.getComponent().getClassName());
		assertTrue(new WebViewIntentHelper(page).getUrl().contains("/m/product/" + webPID));
	}

	private static AbsListView list(Activity activity) {
		return find(activity.getWindow().getDecorView(), AbsListView.class, null);
	}

	private static void tap(Activity activity, String text) {
		// The matching text often sits inside a clickable container, so the loop climbs to the
		// first clickable ancestor and clicks it.
		View view = find(activity.getWindow().getDecorView(), TextView.class, text);
		while (!view.isClickable()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	/** Chooses an entry of the menu popup that is open. */
	private static void pick(String label) {
		// The open popup's content holds the ListView as its first child. Entries are matched by
		// the prefix of their text, so a label can be given without its count. The first match is
		// clicked, and no match fails the test.
		ListView menu = (ListView) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView()).getChildAt(0);
		for (int i = 0; i < menu.getCount(); i++) {
			if (menu.getItemAtPosition(i).toString().startsWith(label)) {
				menu.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no menu entry " + label);
	}

	private static void back(Activity list) {
		// Both halves of the key press are dispatched. The helper then waits for the earlier list
		// to finish loading, or for it to start another screen.
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		loaded(list);
	}

	private static boolean starOn(Activity list) {
		ImageView star = list.findViewById(WidgetIds.BREADCRUMBSVIEW_FAV_ICON_ID);
		// The star is on only when it is visible and its drawable was created from the platform's
		// big "on" star.
		return star.getVisibility() == View.VISIBLE
				&& shadowOf(star.getDrawable()).getCreatedFromResId() == android.R.drawable.btn_star_big_on;
	}

	private static String saved() {
		try {
			return new String(new URL(TestEnv.standIn().getBaseUrl() + "/api/personalization").openStream().readAllBytes());
		} catch (java.io.IOException ex) {
			throw new AssertionError(ex);
		}
	}
}
