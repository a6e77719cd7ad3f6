/*
 * Robolectric tests of the tablet store department screen, always opened through LinkHlpr with a
 * StoreDepartmentLink, so each one gets the intent the app's own link handling builds. The tests
 * check the department tiles and the products a tile opens, then the Featured menu's sort choice
 * through the routing product activity. They finish with the empty, unreachable-server and offline
 * cases. The offline case keeps the unreachable browse URL set by the case before it and also
 * removes the active network.
 */
package com.melnetro.android.library.activities.tablet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnetro.android.library.TestEnv;
import com.melnetro.android.library.activities.shared.NoConnectionAct;
import com.melnetro.android.library.activities.shared.products.SimpleProdViewAct;
import com.melnetro.android.library.enumerator.LinkType;
import com.melnetro.android.library.helpers.link.LinkHlpr;
import com.melnetro.android.library.helpers.prefs.HSNPrefsUrl;
import com.melnetro.android.library.intents.RefinementIntentHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.melnetro.android.library.TestEnv.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Store departments on the stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StoreDepartmentsTest {

	@Test
	public void aStoreShowsItsDepartmentsAndATileOpensItsProducts() {
		TestEnv.pointAppAtStandIn();
		Activity store = open("jewelry");
		TestEnv.await("the tiles", () -> TestEnv.texts(store).contains("Shop / Jewelry"));
		// The first four texts must be in this order, Featured first, so rows 2 and 3 are the two
		// department tiles.
		assertEquals(List.of("Featured", "Shop / Jewelry", "Rings", "Necklaces"), TestEnv.texts(store).subList(0, 4));

		GridView tiles = find(store.getWindow().getDecorView(), GridView.class, null);
		// Grid position 1 is the second tile, Necklaces, so its refinement is expected to be
		// "necklaces".
		tiles.performItemClick(tiles.getChildAt(1), 1, 1);
		Intent products = shadowOf(store).getNextStartedActivity();
		assertEquals(SimpleProdViewAct.class.getName(), products.getComponent().getClassName());
		assertEquals("necklaces", new RefinementIntentHelper(products).getRefinement());
	}

	@Test
	public void featuredOpensAFeaturedProductList() throws Exception {
		TestEnv.pointAppAtStandIn();
		Activity store = open("jewelry");
		TestEnv.await("the tiles", () -> TestEnv.texts(store).contains("Shop / Jewelry"));

		View featured = find(store.getWindow().getDecorView(), TextView.class, "Featured");
		// The matched text is not itself clickable, so the loop climbs parents until it finds the
		// clickable container.
		while (!featured.isClickable()) {
			featured = (View) featured.getParent();
		}
		featured.performClick();
		// The menu is read from the latest popup window: its content view's first child is taken
		// to be the ListView of sort choices.
		ListView menu = (ListView) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView()).getChildAt(0);
		assertEquals("Newest", menu.getItemAtPosition(4));
		menu.performItemClick(null, 4, 4);

		// The list is the store's refinement, newest first, in pages of products.
		Intent list = shadowOf(store).getNextStartedActivity();
		// SimpleProdViewAct only routes: it starts another activity, whose class is read from that
		// intent at run time and then built.
		Activity router = Robolectric.buildActivity(SimpleProdViewAct.class, list).setup().get();
		Intent grid = shadowOf(router).getNextStartedActivity();
		Activity products = Robolectric.buildActivity(Class.forName(grid.getComponent().getClassName())
				.asSubclass(Activity.class), grid).setup().visible().get();
		TestEnv.await("the list", () -> TestEnv.texts(products).contains("(6 Items)"));
		List<String> texts = TestEnv.texts(products);
		// Text index 2 is expected to be the chosen sort, and the first product follows the "(6
		// Items)" count label.
		assertEquals("Newest", texts.get(2));
		assertEquals("Silver Heart Pendant Necklace", texts.get(texts.indexOf("(6 Items)") + 1));
	}

	@Test
	public void withoutDepartmentsOrStandInNoTiles() {
		TestEnv.pointAppAtStandIn();
		// A category has no DEPARTMENT group.
		Activity rings = open("rings");
		TestEnv.await("the empty text", () -> TestEnv.texts(rings).contains("No items found."));

		// The stand-in unreachable while online: the data error dialog.
		HSNPrefsUrl.setBrowseApiUrl("http://127.0.0.1:1");
		Activity online = open("jewelry");
		TestEnv.await("the data error", () -> ShadowDialog.getLatestDialog() != null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The dialog's text must name what failed, "Store Departments".
		assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, null).getText()
				.toString().contains("Store Departments"));
		assertFalse(TestEnv.texts(online).contains("Shop / Jewelry"));

		// ... and without a connection: the no-connection screen.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes ConnectivityManager report no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity offline = open("jewelry");
		// peekNextStartedActivity leaves the intent in place, so the next line can still take it.
		TestEnv.await("the no-connection screen", () -> shadowOf(offline).peekNextStartedActivity() != null);
		assertEquals(NoConnectionAct.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
	}

	/** The store screen of a refinement, opened as the app links to it. */
	private static Activity open(String refinement) {
		// A plain Activity serves as the launcher; the test reads its started intent and builds
		// the store screen from it.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		Intent intent = new Intent();
		new RefinementIntentHelper(intent).setRefinement(refinement);
		LinkHlpr.processLink(from, LinkType.StoreDepartmentLink, false, intent);
		return Robolectric.buildActivity(TabletStoreDepartmentAct.class, shadowOf(from).getNextStartedActivity())
				.setup().visible().get();
	}
}
