/*
 * Robolectric tests of the tablet Watch screen and the video screens. start() points the app at
 * the base URL and loads the settings, which hold the stream URLs that the video views are checked
 * against. Each test reads the URI the shadow VideoView was given and the intents the activities
 * start. Some tests change the browse API URL first so that loads fail, and tryAgain then checks
 * the error dialog and retries. The timer test advances the main looper clock to see the on-air
 * product asked for again.
 */
package com.melnetro.android.library.activities.tablet;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import com.melnetro.android.library.R;
import com.melnetro.android.library.TestEnv;
import com.melnetro.android.library.activities.phone.VideoActivity;
import com.melnetro.android.library.activities.phone.VideoFlashActivity;
import com.melnetro.android.library.constants.ids.WidgetIds;
import com.melnetro.android.library.helpers.IntentHlpr;
import com.melnetro.android.library.helpers.prefs.HSNPrefsUrl;
import com.melnetro.android.library.helpers.settings.HSNSettings;
import com.melnetro.android.library.models.products.SimpleProduct;
import com.melnetro.android.library.persistance.OANJsonParser;
import com.melnetro.android.library.widgets.HorizontialListView;
import com.melnetro.android.library.widgets.video.FlashVideoWidget;
import com.melnetro.android.library.widgets.video.NewVideoWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import static com.melnetro.android.library.TestEnv.find;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Watch screen and the video screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class WatchTest {

	/**
	 * The settings key whose value is the live stream URL; start() waits until it is non-empty.
	 */
	static final String LIVE = "AndroidTabletHLSUrlKey";

	/** The app pointed at the stand-in, its settings loaded (as after the settings screen). */
	static String start() {
		String base = TestEnv.pointAppAtStandIn();
		// The settings load asynchronously, so the await below is needed before any test reads a
		// stream URL.
		HSNSettings.refreshSettings2();
		TestEnv.await("the settings", () -> HSNSettings.getSettingValue(LIVE, "").length() > 0);
		return base;
	}

	static String videoUrl(Activity a) {
		return shadowOf(find(a, VideoView.class)).getVideoURIString();
	}

	@Test
	public void liveTvFromTheMenuPlaysTheStreamWithChatAndTheProductOnAir() throws Exception {
		String base = start();
		TabletHomeViewActNew home = Robolectric.buildActivity(TabletHomeViewActNew.class).setup().get();
		// Selecting the menu item directly runs the same handler a tap on Live TV would.
		home.onOptionsItemSelected(home.getActionBarHelper().getOptionsMenu().findItem(R.id.options_menu_live_tv));
		Intent watchIntent = shadowOf(home).getNextStartedActivity();
		assertEquals(TabletWatchViewActNew.class.getName(), watchIntent.getComponent().getClassName());

		Activity watch = Robolectric.buildActivity(TabletWatchViewActNew.class, watchIntent).setup().get();
		assertEquals(HSNSettings.getSettingValue(LIVE, ""), videoUrl(watch));
		// Checks that the stream URL from the settings points at the HLS playlist.
		assertTrue(videoUrl(watch).endsWith("/video/hsn_live.m3u8"));
		assertEquals(base + "/chat", shadowOf(find(watch, WebView.class)).getLastLoadedUrl());

		OANJsonParser p = new OANJsonParser();
		// The on-air product is fetched separately so that its name, price and WebPID can be
		// compared with what the screen shows.
		SimpleProduct onAir = p.parseJSON(null, p.buildUrl(base + "/catalog/onair?network=1%s", true));
		HorizontialListView images = find(watch, HorizontialListView.class);
		TestEnv.await("the product's images", () -> images.getAdapter() != null && images.getAdapter().getCount() > 0);
		assertTrue(TestEnv.texts(watch).contains(onAir.getName()));
		// The price is searched in the joined texts, since it may sit inside a longer text.
		assertTrue(TestEnv.texts(watch).toString().contains(onAir.getPrice()));
		((View) images.getParent()).performClick();
		assertEquals(base + "/m/product/" + onAir.getWebPID() + "?hide=share-more-expanddesc",
				shadowOf(watch).getNextStartedActivity().getStringExtra("IC::URL"));
	}

	@Test
	public void captionsAndFullScreenToggleBack() {
		start();
		TabletWatchViewActNew watch = Robolectric.buildActivity(TabletWatchViewActNew.class).setup().get();
		ViewGroup controls = (ViewGroup) find(watch, NewVideoWidget.class).findViewById(561277);
		// Child 0 of the controls switches between the captioned and the plain stream URL; a
		// second click restores the plain one.
		controls.getChildAt(0).performClick();
		assertEquals(HSNSettings.getSettingValue("AndroidTabletHLSCCUrlKey", ""), videoUrl(watch));
		controls.getChildAt(0).performClick();
		assertEquals(HSNSettings.getSettingValue(LIVE, ""), videoUrl(watch));

		View[] hidden = { watch.findViewById(561335), watch.findViewById(561334), watch.findViewById(561336) }; // header, footer, chat
		// Child 3 hides or restores the surrounding views and the action bar together.
		controls.getChildAt(3).performClick();
		for (View v : hidden) assertEquals(View.GONE, v.getVisibility());
		assertFalse(watch.getSupportActionBar().isShowing());
		controls.getChildAt(3).performClick();
		for (View v : hidden) assertEquals(View.VISIBLE, v.getVisibility());
		// The action bar comes back asynchronously, hence the wait, while the views change at
		// once.
		TestEnv.await("the action bar back", () -> watch.getSupportActionBar().isShowing());
	}

	@Test
	public void theProductOnAirIsAskedForEvery20sAlsoAfterAPause() throws Exception {
		start();
		ActivityController<TabletWatchViewActNew> c = Robolectric.buildActivity(TabletWatchViewActNew.class).setup();
		TabletWatchViewActNew watch = c.get();
		// The private _oanLoader is expected to hold a new object each time the on-air product is
		// asked for.
		Field loader = TabletWatchViewActNew.class.getDeclaredField("_oanLoader");
		loader.setAccessible(true);
		Object first = loader.get(watch);
		// idleFor advances the main looper clock by 20 seconds and runs the tasks that come due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertNotSame(first, loader.get(watch));
		// After a pause and resume the 20-second asking must still run, so the loader is compared
		// again from there.
		c.pause().resume();
		Object second = loader.get(watch);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertNotSame(second, loader.get(watch));
	}

	@Test
	public void videoLinksAndThePhoneVideoScreensPlayTheirIntentsVideo() throws Exception {
		String base = start();
		Activity pd = Robolectric.buildActivity(TabletProductDetailAct.class, ProductDetailTest.pdIntent(base, 1004)).setup().get();
		TestEnv.await("the video still", () -> pd.findViewById(WidgetIds.PRODIMGGALZOOMWIDGET_VIDEO_BUTTON_ID) != null);
		pd.findViewById(WidgetIds.PRODIMGGALZOOMWIDGET_VIDEO_BUTTON_ID).performClick();
		Intent video = shadowOf(pd).getNextStartedActivity();
		assertEquals(TabletVideoFullScreenAct.class.getName(), video.getComponent().getClassName());
		assertEquals(base + "/video/1004.mp4", videoUrl(Robolectric.buildActivity(TabletVideoFullScreenAct.class, video).setup().get()));

		Intent clip = IntentHlpr.getVideoIntent(base + "/video/clip.mp4");
		VideoActivity phone = Robolectric.buildActivity(VideoActivity.class, clip).setup().get();
		assertEquals(base + "/video/clip.mp4", videoUrl(phone));
		// Calling the completion listener directly models the end of the clip; the screen finishes
		// within the following second.
		shadowOf(find(phone, VideoView.class)).getOnCompletionListener().onCompletion(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(phone.isFinishing());
		Activity flash = Robolectric.buildActivity(VideoFlashActivity.class, clip).setup().get();
		// The flash widget's first child is its VideoView.
		assertEquals(base + "/video/clip.mp4", shadowOf((VideoView) find(flash, FlashVideoWidget.class).getChildAt(0)).getVideoURIString());
	}

	/**
	 * Waits for the error dialog, checks that its text names what failed, and points the browse
	 * URL back before tapping that text, so the retry goes to a working server.
	 */
	static void tryAgain(String base, String what) {
		TestEnv.await("the error dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		View text = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, null);
		assertTrue(((TextView) text).getText().toString().contains(what));
		HSNPrefsUrl.setBrowseApiUrl(base);
		text.performClick();
	}

	@Test
	public void failedLoadsAreTriedAgainFromTheirErrorDialog() {
		String base = start();
		// The failing URL is set before the screen is built, so its first load fails.
		HSNPrefsUrl.setBrowseApiUrl(base + "/down"); // the browse server answers 404
		TabletWatchViewActNew watch = Robolectric.buildActivity(TabletWatchViewActNew.class).setup().get();
		tryAgain(base, "On Air Now Item");
		HorizontialListView images = find(watch, HorizontialListView.class);
		TestEnv.await("the product on air", () -> images.getAdapter() != null);

		// Set again because tryAgain restored it; the product detail screen must also fail its
		// first load.
		HSNPrefsUrl.setBrowseApiUrl(base + "/down");
		Activity pd = Robolectric.buildActivity(TabletProductDetailAct.class, ProductDetailTest.pdIntent(base, 1002)).setup().get();
		tryAgain(base, "Product Images");
		TestEnv.await("the images", () -> find(pd, ViewFlipper.class).getChildCount() == 3);
	}
}
