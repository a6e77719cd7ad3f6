/*
 * Robolectric tests of the tablet home screen, run in a landscape 1280x800dp configuration. Each
 * test builds TabletHomeViewActNew and uses TestEnv.await until the expected texts appear. It then
 * either taps widgets and reads the intents the shadow activity records, or hands one of those
 * intents to the next activity it builds. The fallback test changes the mobile API URL before the
 * activity is built, so it is that URL the home page is loaded from.
 */
package com.melnetro.android.library.activities.tablet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melnetro.android.library.TestEnv;
import com.melnetro.android.library.activities.shared.SearchableAct;
import com.melnetro.android.library.activities.shared.WebViewDialogAct;
import com.melnetro.android.library.activities.shared.products.SimpleProdViewAct;

import com.melnetro.android.library.enumerator.LinkType;
import com.melnetro.android.library.helpers.link.LinkHlpr;
import com.melnetro.android.library.helpers.prefs.HSNPrefsUrl;
import com.melnetro.android.library.intents.RefinementIntentHelper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class HomeTest {

	@Test
	public void eachHomeWidgetOpensTheScreenOfItsLinkKind() {
		TestEnv.pointAppAtStandIn();
		// setup() drives create, start and resume, and visible() attaches the window, so the decor
		// view hierarchy can be searched for texts.
		Activity home = Robolectric.buildActivity(TabletHomeViewActNew.class, new Intent()).setup().visible().get();
		// "Gift Guide" marks that the loaded home page arrived; the fallback test asserts its
		// absence.
		TestEnv.await("the home page", () -> TestEnv.texts(home).contains("Gift Guide"));

		// title, screen, a text of the link the started intent carries
		Object[][] taps = { { "Jewelry", SimpleProdViewAct.class, "SORT=PriceHighToLow" },
				{ "Watch Live", TabletWatchViewActNew.class, "VIDEOTYPE=HSNLiveHLS" },
				{ "Items Recently Aired", SimpleProdViewAct.class, "/catalog/roa/" },
				{ "Deals of the Hour", SimpleProdViewAct.class, "/catalog/DealOfTheHour/" },
				{ "Shop Gold", SearchableAct.class, "TITLE=Shop Gold" },
				{ "Program Guide", TabletProgGuideAct.class, "NETWORK=1" },
				{ "Sapphire Ring", SearchableAct.class, "SEARCHTERM=sapphire" },
				{ "New in Kitchen", SimpleProdViewAct.class, "REFINEMENT=kitchen" },
				{ "Gift Guide", WebViewDialogAct.class, "/m/article/2" } };
		// Each row holds a title to tap, the activity class expected to start, and a substring of
		// that intent's extras. The extras check is a plain substring match on Bundle.toString(),
		// so "NETWORK=1" would also match "NETWORK=10".
		for (Object[] tap : taps) {
			// The matched TextView is often not the clickable element, so the loop below climbs
			// parents until one has a click listener.
			View view = TestEnv.find(home.getWindow().getDecorView(), TextView.class, (String) tap[0]);
			while (!view.hasOnClickListeners()) view = (View) view.getParent();
			view.performClick();
			// getNextStartedActivity removes the intent it returns; if nothing was started it
			// returns null and the next line throws.
			Intent started = shadowOf(home).getNextStartedActivity();
			assertEquals((String) tap[0], ((Class<?>) tap[1]).getName(), started.getComponent().getClassName());
			assertTrue((String) tap[0], started.getExtras().toString().contains((String) tap[2]));
			// The second read must be null, so each tap starts exactly one activity and the queue
			// is empty before the next row.
			assertEquals((String) tap[0], null, shadowOf(home).getNextStartedActivity());
		}
	}

	@Test
	public void withoutTheHomePageTheFallbackLayoutShows() {
		// The home page is asked for under "/gone" below the base URL, and the test expects the
		// fallback layout from that.
		HSNPrefsUrl.setMobileApiUrl(TestEnv.pointAppAtStandIn() + "/gone");
		Activity home = Robolectric.buildActivity(TabletHomeViewActNew.class, new Intent()).setup().visible().get();
		TestEnv.await("the fallback", () -> TestEnv.texts(home).contains("Items Recently Aired"));
		assertFalse(TestEnv.texts(home).contains("Gift Guide"));
	}

	@Test
	public void aStoreRowOpensTheStoreFrontWithItsPage() {
		TestEnv.pointAppAtStandIn();
		// Not made visible: only the intent it starts is needed.
		Activity home = Robolectric.buildActivity(TabletHomeViewActNew.class, new Intent()).setup().get();
		Intent store = new Intent();
		new RefinementIntentHelper(store).setRefinement("beauty");
		new RefinementIntentHelper(store).setTitle("Beauty");
		LinkHlpr.processLink(home, LinkType.StoreFrontLink, true, store);
		// store now holds the intent LinkHlpr started, and TabletCMSStoreFrontAct is built from
		// it, so the refinement and title set above travel through the app's own link handling.
		store = shadowOf(home).getNextStartedActivity();

		Activity front = Robolectric.buildActivity(TabletCMSStoreFrontAct.class, store).setup().visible().get();
		TestEnv.await("the store page", () -> TestEnv.texts(front).contains("Beauty by Price"));
		assertTrue(TestEnv.texts(front).containsAll(Arrays.asList("Shop / Beauty", "Shop Beauty", "Skincare", "Fragrance", "New in Beauty")));
	}
}
