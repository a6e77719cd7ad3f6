package com.melnetro.android.tablet;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnetro.android.library.HSNShop;
import com.melnetro.android.library.R;
import com.melnetro.android.library.TestEnv;
import com.melnetro.android.library.activities.shared.HSNPreferencesActivity;
import com.melnetro.android.library.activities.shared.SearchableAct;
import com.melnetro.android.library.activities.shared.WebViewAct;
import com.melnetro.android.library.activities.tablet.TabletHomeViewActNew;
import com.melnetro.android.library.constants.ids.WidgetIds;
import com.melnetro.android.library.enumerator.ImageRecipe;
import com.melnetro.android.library.enumerator.SortType;
import com.melnetro.android.library.helpers.CoreMetricsHlpr;
import com.melnetro.android.library.helpers.IntentHlpr;
import com.melnetro.android.library.helpers.act.HSNAct;
import com.melnetro.android.library.helpers.favs.HSNFavs;
import com.melnetro.android.library.helpers.image.HSNImageHlpr;
import com.melnetro.android.library.helpers.prefs.HSNPrefs;
import com.melnetro.android.library.helpers.prefs.HSNPrefsEnv;
import com.melnetro.android.library.helpers.prefs.HSNPrefsUrl;
import com.melnetro.android.library.widgets.images.BaseImageWidget;
import com.melnetro.android.library.widgets.images.HSNImage;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.acra.ACRA;
import org.acra.CrashReportDialog;
import org.acra.ErrorReporter;
import org.acra.ReportingInteractionMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Metrics hits, lazy images and their disk cache, personalization and the session count on
 * resume, crash reports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class BackgroundTest {

	/** Runs the services that the app started, as Android would. */
	private static List<ServiceController<? extends Service>> runStartedServices() throws Exception {
		// Each pass takes the next intent queued on the application by startService, until the
		// queue gives null. Because the queue is checked again after each service has run, a
		// service that another one starts from its onStartCommand is run too.
		List<ServiceController<? extends Service>> run = new ArrayList<ServiceController<? extends Service>>();
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			// The class comes from the intent's component name, so only explicit intents work
			// here; an intent without a component throws. Each service is created and then given
			// one start command with flags 0 and start id 1. The controllers are returned so that
			// a caller can reach the running service or destroy it, as the image test does.
			run.add(Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent).create().startCommand(0, 1));
		}
		return run;
	}

	/**
	 * Builds the activity that `from` asked to start last, with that same intent, and sets it up
	 * and makes it visible. getNextStartedActivity removes the intent from the queue, so each call
	 * uses up one start. If nothing was started, the null intent throws a NullPointerException.
	 */
	private static Activity follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().visible().get();
	}

	/**
	 * Opens the url and closes the stream without reading it. The server has already handled the
	 * request by the time openStream returns, which is enough to change its state, such as adding
	 * a saved search.
	 */
	private static void get(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		in.close();
	}

	@Test
	public void aHomeLinkAndItsListSendTheirHitsAndShowTheSavedSearchAsFavourite() throws Exception {
		String base = TestEnv.pointAppAtStandIn();
		get(base + "/api/personalization/search?action=add&refinement=jewelry&term=&sort=PriceHighToLow");
		// Recording starts before the home screen is built, so its page-view hit is among the
		// recorded urls.
		List<String> requests = TestEnv.recordRequests();
		Activity home = Robolectric.buildActivity(TabletHomeViewActNew.class, new Intent()).setup().visible().get();
		TestEnv.await("the home page", () -> TestEnv.find(home.getWindow().getDecorView(), TextView.class, "Jewelry") != null);
		// The search was saved on the server before the screen existed, so the app knows of it
		// only after it fetches the personalization; this waits for that fetch.
		TestEnv.await("the saved searches", () -> HSNFavs.isSearchFav2("jewelry", "", SortType.PriceHighToLow));
		((View) TestEnv.find(home.getWindow().getDecorView(), TextView.class, "Jewelry").getParent()).performClick();

		// The click starts one activity, and that activity starts the list in turn, so following
		// twice reaches the list.
		Activity list = follow(follow(home));
		TestEnv.await("the list", () -> TestEnv.texts(list).contains("(6 Items)"));
		// The count is read before the started services run. The three expected hits (two page
		// views and the link hit) are then awaited as an increase over this number.
		int hits = TestEnv.standIn().getMetricsCount();
		runStartedServices();
		TestEnv.await("the home and list page views and the link hit", () -> TestEnv.standIn().getMetricsCount() == hits + 3);
		// 90000001 is the metrics client id that the Production environment gives, as SettingsTest
		// checks; tid=8 is the hit type expected once for the link.
		assertTrue(requests.stream().anyMatch(url -> url.startsWith(base + "/eluminate?tid=8&ci=90000001&")));
		assertEquals(2, requests.stream().filter(url -> url.startsWith(base + "/eluminate?tid=1&ci=90000001&")).count());
		// Of the two page views, exactly one must be the home page, matched by the encoded end of
		// its url: %7C is "|" and + is a space, so the page id reads ANDROIDTABLETAPP|Home Page.
		assertEquals(1, requests.stream().filter(url -> url.startsWith(base + "/eluminate?tid=1&") && url.endsWith("&pi=ANDROIDTABLETAPP%7CHome+Page&cg=MOBILE%7CHPHSN")).count());
		ImageView star = list.findViewById(WidgetIds.BREADCRUMBSVIEW_FAV_ICON_ID);
		// The "on" star on the list shows that the app took the list's search to be the saved one.
		assertEquals(android.R.drawable.btn_star_big_on, shadowOf(star.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aSearchAndEveryOtherHitReachTheMetricsServerWithTheChosenClientId() throws Exception {
		String base = TestEnv.pointAppAtStandIn();
		// A client id of the test's own, so the assertion below shows that every hit uses the
		// chosen id rather than the environment's.
		HSNPrefsEnv.setCoreMetricsClientId("60000002");
		List<String> requests = TestEnv.recordRequests();
		// The search screen is only set up, not made visible; starting its next activity is the
		// sign that the query was handled.
		Activity search = Robolectric.buildActivity(SearchableAct.class, new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "gold")).setup().get();
		TestEnv.await("the search", () -> shadowOf(search).peekNextStartedActivity() != null);
		Context app = RuntimeEnvironment.getApplication();
		// These three direct calls plus the search make the four hits awaited below.
		CoreMetricsHlpr.recordCoreMetrics(app, "1", "ANDROIDTABLETAPP|Home Page", "MOBILE|HPHSN");
		CoreMetricsHlpr.recordCoreMetricsPageView(app, "ANDROIDTABLETAPP|jewelry", "MOBILE|jewelry");
		CoreMetricsHlpr.recordCoreMetricsProductDisplayView(app, "http://a", "http://b", "ANDROIDTABLETAPP|1001", "MOBILE|rings", "1001");
		int hits = TestEnv.standIn().getMetricsCount();
		runStartedServices();
		TestEnv.await("four hits", () -> TestEnv.standIn().getMetricsCount() == hits + 4);
		assertEquals(4, requests.stream().filter(url -> url.startsWith(base + "/eluminate?tid=") && url.contains("&ci=60000002&")).count());
		assertTrue(requests.stream().anyMatch(url -> url.contains("&se=gold&sr=4")));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void anImageIsCachedToDiskAndShownFromThereTheSecondTime() throws Exception {
		String base = TestEnv.pointAppAtStandIn();
		List<String> requests = TestEnv.recordRequests();
		String url = base + "/images/pd300/1001_z.jpg";
		HSNImage first = new HSNImage(RuntimeEnvironment.getApplication());
		first.setImageReceipe(ImageRecipe.pd300);
		HSNImageHlpr.loadLazyImage_5_8_0(first, "", "1001_z", -1);
		TestEnv.await("the image", () -> first.getDrawable() != null);
		// Runs the services only after the image is shown; the wait that follows shows that
		// writing the file to the disk cache is their work.
		List<ServiceController<? extends Service>> services = runStartedServices();
		TestEnv.await("the disk cache", () -> HSNShop.getFileHlpr().getReadFile(url) != null);
		// The looper read by reflection is the one the service's worker thread runs. Destroying
		// the service must end that thread, which is checked after a join of at most one second.
		Looper worker = ReflectionHelpers.getField(services.get(0).get(), "mServiceLooper");
		services.get(0).destroy();
		worker.getThread().join(1000);
		assertFalse("the service's thread ends with it", worker.getThread().isAlive());

		HSNImageHlpr.onPause();
		// The request log is cleared just before the second load, so that any request for the url
		// during that load would be seen.
		requests.clear();
		HSNImage second = new HSNImage(RuntimeEnvironment.getApplication());
		second.setImageReceipe(ImageRecipe.pd300);
		HSNImageHlpr.loadLazyImage_5_8_0(second, "", "1001_z", -1);
		TestEnv.await("the image again", () -> second.getDrawable() != null);
		assertFalse(requests.contains(url));
		assertEquals("the cached picture, not a missing image", ImageRecipe.pd300.width(), ((BitmapDrawable) second.getDrawable()).getBitmap().getWidth());

		// Port 1 on the loopback address is expected to refuse the connection, so the load fails.
		HSNPrefsUrl.setImageServerUrl("http://127.0.0.1:1");
		// A one-element array lets the lambda below store the url it is called with.
		String[] failed = { null };
		HSNImage missing = new BaseImageWidget(RuntimeEnvironment.getApplication(), imageUrl -> failed[0] = imageUrl, true, 1f);
		missing.setImageReceipe(ImageRecipe.pd300);
		HSNImageHlpr.loadLazyImage_5_8_0(missing, "", "1001_a", -1);
		TestEnv.await("the failure", () -> "http://127.0.0.1:1/images/pd300/1001_a.jpg".equals(failed[0]));
	}

	@Test
	public void eachResumeFetchesThePersonalizationAndCountsASessionAfterItsTimeout() throws Exception {
		String base = TestEnv.pointAppAtStandIn();
		// setup resumes the screen once, which counts the first session.
		ActivityController<WebViewAct> screen = Robolectric.buildActivity(WebViewAct.class, IntentHlpr.getBagWebViewIntent()).setup();
		assertEquals(1, HSNAct.getSessionCount());
		get(base + "/api/personalization/search?action=add&refinement=kitchen&term=pan&sort=Newest");
		// A pause and resume within the timeout fetch the personalization again, picking up the
		// search saved in the meantime, but they do not count a new session.
		screen.pause().resume();
		TestEnv.await("the saved search", () -> HSNFavs.isSearchFav2("kitchen", "PAN", SortType.Newest));
		assertEquals(1, HSNAct.getSessionCount());

		// Moves the last-active time back 31 minutes (31 × 60 × 1000 = 1,860,000 ms), so the next
		// resume counts as a new session. The session timeout must therefore be shorter than 31
		// minutes.
		HSNPrefs.setStringPreference("PREF::SESSION::LASTACTIVE", String.valueOf(System.currentTimeMillis() - 31 * 60 * 1000), true);
		screen.pause().resume();
		assertEquals(2, HSNAct.getSessionCount());

		// With the mobile API unreachable, the reset's fetch fails, and the saved search must
		// survive it.
		HSNPrefsUrl.setMobileApiUrl("http://127.0.0.1:1");
		HSNFavs.resetPersonalization2();
		assertTrue("a failed fetch keeps the saved searches", HSNFavs.isSearchFav2("kitchen", "pan", SortType.Newest));
	}

	@Test
	public void aCrashIsReportedByACRAsNotification() throws Exception {
		TestEnv.pointAppAtStandIn();
		assertEquals(ReportingInteractionMode.NOTIFICATION, ACRA.getConfig().mode());
		ActivityController<HSNPreferencesActivity> settings = Robolectric.buildActivity(HSNPreferencesActivity.class, new Intent()).setup();
		// The force-crash preference is triggered through its listener directly, with a null
		// preference. The crash is then expected on the pause that follows.
		settings.get().findPreference(settings.get().getString(R.string.prefs_force_send_crash_log_key)).getOnPreferenceClickListener()
				.onPreferenceClick(null);
		try {
			settings.pause();
			fail("no crash");
		} catch (NullPointerException crash) {
			// The crash is caught here and never reaches ACRA's handler, so it is passed to that
			// handler by hand. The check that ACRA makes at application start then finds the
			// stored report and, in notification mode, posts the notification.
			ErrorReporter acra = (ErrorReporter) Thread.getDefaultUncaughtExceptionHandler();
			acra.handleException(crash);
			acra.checkReportsOnApplicationStart();
		}
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Shop has crashed…", shadowOf(notification).getContentTitle());
		// The notification's tap intent must resolve to ACRA's crash dialog, which is then opened
		// to check its texts.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(CrashReportDialog.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(tap, 0).activityInfo.name);
		Robolectric.buildActivity(CrashReportDialog.class, tap).setup();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(TestEnv.find(dialog, TextView.class, "Shop has crashed") != null && TestEnv.find(dialog, TextView.class, "An unexpected error occurred. Would you like to send a report?") != null);
	}
}
