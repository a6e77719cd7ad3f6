package com.melnetro.android.library.activities.shared;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnetro.android.library.R;
import com.melnetro.android.library.TestEnv;
import com.melnetro.android.library.activities.BaseActDialog;
import com.melnetro.android.library.activities.phone.HomeActivity;
import com.melnetro.android.library.activities.tablet.TabletHomeViewActNew;
import com.melnetro.android.library.activities.tablet.TabletProductDetailAct;
import com.melnetro.android.library.helpers.IntentHlpr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static com.melnetro.android.library.TestEnv.find;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Web pages, popups, the testing log and the go-back stack; the phone home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class WebPagesTest {

	/**
	 * Selects the item as a user would and returns the activity it started, or null if it started
	 * none.
	 */
	static Intent menu(BaseActDialog act, int itemId) {
		act.onOptionsItemSelected(act.getActionBarHelper().getOptionsMenu().findItem(itemId));
		return shadowOf(act).getNextStartedActivity();
	}

	static WebView web(Activity a) {
		return find(a, WebView.class);
	}

	/** The page finished loading, then the user follows a link in it. */
	public static void follow(Activity a, String url) {
		// Reports the last loaded address as finished before offering the link, then asserts that
		// the page's client takes the link over instead of letting the WebView load it.
		WebView w = web(a);
		WebViewClient client = shadowOf(w).getWebViewClient();
		client.onPageFinished(w, shadowOf(w).getLastLoadedUrl());
		assertTrue(client.shouldOverrideUrlLoading(w, url));
	}

	@Test
	public void menuItemsOpenPagesPopupsAndTheTestingLog() {
		String base = TestEnv.pointAppAtStandIn();
		TabletHomeViewActNew home = Robolectric.buildActivity(TabletHomeViewActNew.class).setup().get();
		// Events opens a full-screen web screen on a fixed feature page. Favourites opens the
		// popup variant, which its close button finishes.
		Intent events = menu(home, R.id.options_menu_events);
		assertEquals(WebViewAct.class.getName(), events.getComponent().getClassName());
		assertEquals(base + "/m/featurepage/5558", shadowOf(web(Robolectric.buildActivity(WebViewAct.class, events).setup().get())).getLastLoadedUrl());

		Intent favs = menu(home, R.id.options_menu_favorites);
		assertEquals(WebViewDialogAct.class.getName(), favs.getComponent().getClassName());
		Activity popup = Robolectric.buildActivity(WebViewDialogAct.class, favs).setup().get();
		assertEquals(base + "/Favorites", shadowOf(web(popup)).getLastLoadedUrl());
		popup.findViewById(332324324).performClick(); // its close button
		assertTrue(popup.isFinishing());

		Activity log = Robolectric.buildActivity(WebViewAct.class, menu(home, R.id.options_menu_testing_log)).setup().get();
		// The testing log is loaded as HTML data rather than from an address. Its percent-encoded
		// data is decoded first, and must record the earlier load of the events page.
		String html = android.net.Uri.decode(shadowOf(web(log)).getLastLoadData().data);
		assertTrue(html, html.contains("Testing Log") && html.contains("Load " + base + "/m/featurepage/5558"));
	}

	@Test
	public void linksInPagesStackScreensAndGoBackUnwindsThem() {
		String base = TestEnv.pointAppAtStandIn();
		// Three web screens are stacked. With i = 0, following /m/p1 yields the intent for screen
		// 1; with i = 1, following /m/p2 yields the intent for screen 2. The loop breaks at i = 2,
		// so the top screen follows nothing.
		Activity[] acts = new Activity[3];
		Intent[] intents = new Intent[3];
		intents[0] = IntentHlpr.getWebViewIntent("/m/a", false);
		for (int i = 0; i < 3; i++) {
			acts[i] = Robolectric.buildActivity(WebViewAct.class, intents[i]).setup().get();
			if (i == 2) break;
			follow(acts[i], base + "/m/p" + (i + 1));
			ShadowActivity.IntentForResult next = shadowOf(acts[i]).getNextStartedActivityForResult();
			assertEquals(5476, next.requestCode);
			intents[i + 1] = next.intent;
		}
		assertEquals(base + "/m/p2", shadowOf(web(acts[2])).getLastLoadedUrl());

		// Go back two screens: the top and the middle one close, the bottom one loads the target.
		follow(acts[2], "hsnapp://goback?count=2&url=%2Fm%2Fz");
		// Only the top screen finishes by itself. The loop then hands each screen's result to the
		// one below it, top first, so the count carried down closes the middle screen and makes
		// the bottom one load /m/z.
		assertTrue(acts[2].isFinishing());
		for (int i = 1; i >= 0; i--) {
			ShadowActivity top = shadowOf(acts[i + 1]);
			shadowOf(acts[i]).receiveResult(intents[i + 1], top.getResultCode(), top.getResultIntent());
		}
		assertTrue(acts[1].isFinishing());
		assertFalse(acts[0].isFinishing());
		assertEquals(base + "/m/z", shadowOf(web(acts[0])).getLastLoadedUrl());

		// A product link opens the product screen; the page reloads when it closes.
		follow(acts[0], base + "/m/product/1001");
		ShadowActivity.IntentForResult pd = shadowOf(acts[0]).getNextStartedActivityForResult();
		assertEquals(TabletProductDetailAct.class.getName(), pd.intent.getComponent().getClassName());
		assertEquals(5475, pd.requestCode);
		// A cancelled result from the product screen makes the page reload, which shows only as a
		// "Reload" entry in the testing log.
		shadowOf(acts[0]).receiveResult(pd.intent, Activity.RESULT_CANCELED, null);
		Activity log = Robolectric.buildActivity(WebViewAct.class, menu((BaseActDialog) acts[0], R.id.options_menu_testing_log)).setup().get();
		assertTrue(android.net.Uri.decode(shadowOf(web(log)).getLastLoadData().data).contains("Reload " + base + "/m/z"));
	}

	@Test
	public void aNewerPopupClosesAnOlderOneAndPopupsResumeTheirPage() {
		TestEnv.pointAppAtStandIn();
		// The older popup is built first. After a pause and resume, the newer popup stays open and
		// resumes its WebView, while the older one finishes on its own resume.
		ActivityController<WebViewDialogAct> older = Robolectric.buildActivity(WebViewDialogAct.class, IntentHlpr.getWebViewIntent("/m/one", true)).setup();
		ActivityController<WebViewDialogAct> newer = Robolectric.buildActivity(WebViewDialogAct.class, IntentHlpr.getWebViewIntent("/m/two", true)).setup();
		newer.pause().resume();
		assertFalse(newer.get().isFinishing());
		assertTrue(shadowOf(web(newer.get())).wasOnResumeCalled());
		older.pause().resume();
		assertTrue(older.get().isFinishing());
	}

	@Test
	public void thePhoneHomeShowsTheMobileSiteAndReloadsItOnTheHour() {
		String base = TestEnv.pointAppAtStandIn();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		WebView w = web(home);
		assertEquals(base + "/", shadowOf(w).getLastLoadedUrl());
		w.loadUrl(base + "/m/elsewhere");
		// Advancing the main looper past an hour fires the scheduled reload. This returns the
		// WebView to the site root even after it was sent elsewhere.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
		assertEquals(base + "/", shadowOf(w).getLastLoadedUrl());
	}
}
