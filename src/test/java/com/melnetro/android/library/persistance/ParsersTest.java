/*
 * Exercises several parsers and loaders against the server that TestEnv.pointAppAtStandIn sets up:
 * the settings document through HSNSettings, the CMS home page, the on-air product, product
 * images, CoreMetrics hits and saved show reminders. Each test flattens the parsed objects into
 * strings so one assertion covers several fields. The metrics test runs the started services by
 * hand, and the reminder test writes PGAlarmsParser's file and reads it back to show that only a
 * future show survives.
 */
package com.melnetro.android.library.persistance;

import android.content.Intent;

import com.melnetro.android.library.TestEnv;
import com.melnetro.android.library.exceptions.DataException;
import com.melnetro.android.library.helpers.CMSHelper;
import com.melnetro.android.library.helpers.CoreMetricsHlpr;
import com.melnetro.android.library.helpers.asyncloaders.OANLoader;
import com.melnetro.android.library.helpers.settings.HSNSettings;
import com.melnetro.android.library.models.cms.WidgetLayout;
import com.melnetro.android.library.models.products.ProductImage;
import com.melnetro.android.library.models.products.SimpleProduct;
import com.melnetro.android.library.models.programguide.TvShow;
import com.melnetro.android.library.models.settings.Row;
import com.melnetro.android.library.models.settings.Section;
import com.melnetro.android.library.services.CoreMetricsService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	@Test
	public void theSettingsGiveTheDocumentsSectionsAndValues() throws Exception {
		TestEnv.pointAppAtStandIn();
		// The first settings read runs on a single-thread executor and is waited on with get(), so
		// the load happens off the test thread; the later getters pass false.
		Section departments = Executors.newSingleThreadExecutor().submit(() -> HSNSettings.getTabletDepartments(true)).get();
		// Each row gives title, type and nav: Jewelry and Kitchen open product lists, while Beauty
		// and Fashion open stores.
		assertEquals("[Jewelry ProductList jewelry, Kitchen ProductList kitchen, Beauty Store beauty, Fashion Store fashion]", rows(departments));
		Section promotions = HSNSettings.getTabletPromotions(false);
		// Title, then background and foreground colour, as the ints the Section returns.
		assertEquals("Promotions -6750208 -1", promotions.getUncovertedTitle() + " " + promotions.getBgColor() + " " + promotions.getFgColor());
		assertEquals("/m/DailyDeals", promotions.getRows().get(0).getUrl());
		assertEquals(4, HSNSettings.getPhoneShop(false).getRows().size());
		// A known key returns its stored value, and an unknown key returns the default given, x.
		assertEquals("90000001", HSNSettings.getSettingValue("CoreMetricsClientID", "x"));
		assertEquals("x", HSNSettings.getSettingValue("NoSuchKey", "x"));
	}

	@Test
	public void theHomePagesWidgetLayouts() throws Exception {
		TestEnv.pointAppAtStandIn();
		List<String> widgets = new ArrayList<String>();
		for (WidgetLayout w : new CMSPageJsonParser().getCMSPage(CMSHelper.getHomePageUrl()).getWidgetLayouts())
			widgets.add(w.getZone() + " " + w.getLinkType() + " " + w.getTitle() + " " + w.getLink() + " " + w.getSort().name() + " " + w.getImageName());
		// The home page has nine widget layouts; the first and the last are checked field by
		// field.
		assertEquals(9, widgets.size());
		// The fields are zone, link type, title, link, sort name and image name; the last one
		// shows a WebViewPopup link with the BestMatch sort.
		assertEquals("Billboard ProductList Jewelry jewelry PriceHighToLow cms_billboard_jewelry", widgets.get(0));
		assertEquals("Promo WebViewPopup Gift Guide /m/article/2 BestMatch cms_promo_gifts", widgets.get(8));
	}

	@Test
	public void theProductOnAirAndAProductsImages() throws Exception {
		String base = TestEnv.pointAppAtStandIn();
		SimpleProduct[] onAir = { null };
		// The product is delivered through the listener, as with the other loaders, and the array
		// holds it for the lambda.
		new OANLoader(RuntimeEnvironment.getApplication()).registerListener(1, (loader, product) -> onAir[0] = product);
		TestEnv.await("the product on air", () -> onAir[0] != null);
		// the first product of network 1's show airing now
		assertTrue(Arrays.asList(1001, 1007, 1013, 1018, 1011, 1016).contains(onAir[0].getWebPID()));

		List<String> images = new ArrayList<String>();
		// The list passed in is the default result, and the images come from the product's images
		// path on the same server.
		for (ProductImage image : new ProductImagesJsonParser().parseJSON(new ArrayList<ProductImage>(), base + "/product/1004/images"))
			images.add(image.getImageName() + " " + image.getIsVideo() + " " + image.getVideoUrl());
		// The plain image reads false with an empty video URL, which leaves the trailing space;
		// the video entry carries its URL under the same base.
		assertEquals(Arrays.asList("1004_a false ", "1004_v true " + base + "/video/1004.mp4"), images);
	}

	@Test
	public void eachKindOfMetricsHitReachesTheServer() {
		TestEnv.pointAppAtStandIn();
		// The count is taken relative to the current total, so hits recorded earlier in the run do
		// not matter.
		int before = TestEnv.standIn().getMetricsCount();
		CoreMetricsHlpr.recordCoreMetricsSearch(RuntimeEnvironment.getApplication(), "1", "pi", "cg", "gold", "4");
		CoreMetricsHlpr.recordCoreMetrics(RuntimeEnvironment.getApplication(), "1", "pi", "cg");
		CoreMetricsHlpr.recordCoreMetricsPageView(RuntimeEnvironment.getApplication(), "pi", "cg");
		CoreMetricsHlpr.recordCoreMetricsProductDisplayView(RuntimeEnvironment.getApplication(), "ul", "rl", "pi", "cg", "al2");
		CoreMetricsHlpr.recordCoreMetricsManualLink(RuntimeEnvironment.getApplication(), "pi", "nm", "ul", "rl", "hr", "re");
		// Each record call only starts a service intent; the loop takes them one at a time from
		// the shadow application and runs CoreMetricsService on each, so the hits are sent before
		// the count is checked.
		Intent hit;
		while ((hit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
			Robolectric.buildIntentService(CoreMetricsService.class, hit).create().handleIntent();
		// Five record calls with one hit each make the server's count grow by exactly five.
		assertEquals(before + 5, TestEnv.standIn().getMetricsCount());
	}

	@Test
	public void aBodyThatIsNotTheExpectedJsonIsADataError() throws Exception {
		String base = TestEnv.pointAppAtStandIn();
		try {
			// The debug-menu path does not answer with product-image JSON, so the image parser
			// rejects it with a DataException.
			new ProductImagesJsonParser().parseJSON(new ArrayList<ProductImage>(), base + "/api/debugmenu");
			fail("XML read as images");
		} catch (DataException expected) {
		}
		try {
			// The settings document is not a CMS page, so reading it as one is a DataException.
			new CMSPageJsonParser().getCMSPage(base + "/api/settings");
			fail("a page without widgets");
		} catch (DataException expected) {
		}
	}

	@Test
	public void aReminderIsKeptForAFutureShowOnly() throws Exception {
		// Start times are written in New York time to the minute, and the same text is used both
		// as the map key and as the show's StartTime.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
		format.setTimeZone(TimeZone.getTimeZone("America/New_York"));
		ConcurrentHashMap<String, TvShow> alarms = new ConcurrentHashMap<String, TvShow>();
		// Offsets of minus and plus one hour in milliseconds give one past show and one future
		// show.
		for (long offset : new long[] { -3600000, 3600000 }) {
			String start = format.format(System.currentTimeMillis() + offset);
			// The show id contains its offset, so the future show's id is s3600000.
			alarms.put(start, TvShow.parseJSON(new JSONObject().put("ShowId", "s" + offset).put("StartTime", start)));
		}
		new PGAlarmsParser().savePGAlarmsToDisk(alarms);
		ConcurrentHashMap<String, TvShow> read = new PGAlarmsParser().readPGAlarmsFromDisk();
		// After saving and reading back, a single show remains, the one an hour ahead.
		assertEquals(1, read.size());
		assertEquals("s3600000", read.values().iterator().next().getShowId());
	}

	private static String rows(Section section) {
		List<String> rows = new ArrayList<String>();
		// Each row is rendered as title, type and nav, separated by spaces.
		for (Row row : section.getRows()) rows.add(row.getTitle() + " " + row.getType() + " " + row.getNav());
		return rows.toString();
	}
}
