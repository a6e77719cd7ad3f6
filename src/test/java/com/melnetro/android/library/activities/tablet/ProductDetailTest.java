/*
 * Robolectric tests of the tablet product detail screen and the phone zoom screen.
 * TabletProductDetailAct is declared singleTop, so the test keeps its ActivityController and hands
 * later intents to the same instance through newIntent. The screen shows a WebView page beside a
 * ViewFlipper of images that loads asynchronously, hence the awaits on the flipper's child count.
 * pdIntent builds the minimal intent the screen needs and is also used by WatchTest.
 */
package com.melnetro.android.library.activities.tablet;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ViewFlipper;

import com.melnetro.android.library.TestEnv;
import com.melnetro.android.library.activities.phone.ProductZoomImageAct;
import com.melnetro.android.library.activities.shared.products.SimpleProdsGridGalleryAct;
import com.melnetro.android.library.constants.IntentConstants;
import com.melnetro.android.library.activities.shared.WebPagesTest;
import com.melnetro.android.library.enumerator.LinkType;
import com.melnetro.android.library.enumerator.PdHideOption;
import com.melnetro.android.library.helpers.IntentHlpr;
import com.melnetro.android.library.models.products.SimpleProduct;
import com.melnetro.android.library.enumerator.ProductViewType;
import com.melnetro.android.library.helpers.ProductHlpr;
import com.melnetro.android.library.helpers.link.LinkHlpr;
import com.melnetro.android.library.intents.RefinementIntentHelper;
import com.melnetro.android.library.intents.WebViewIntentHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import static com.melnetro.android.library.TestEnv.find;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Product detail (tablet) and the phone zoom. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ProductDetailTest {

	@Test
	public void aProductTappedInAListShowsItsPageBesideItsImages() {
		String base = TestEnv.pointAppAtStandIn();
		Intent list = ProductHlpr.getProductListRefinement("Rings", "", "rings", "", null);
		new RefinementIntentHelper(list).setProductView(ProductViewType.Grid);
		Activity listAct = Robolectric.buildActivity(SimpleProdsGridGalleryAct.class, list).setup().get();
		GridView grid = find(listAct, GridView.class);
		TestEnv.await("the products", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		// Taps position 0 with no view and id 0, that is, the first product of the grid.
		grid.performItemClick(null, 0, 0);

		Intent pd = shadowOf(listAct).getNextStartedActivity();
		assertEquals(TabletProductDetailAct.class.getName(), pd.getComponent().getClassName());
		Activity pdAct = Robolectric.buildActivity(TabletProductDetailAct.class, pd).setup().visible().get();
		// The first grid product is expected to be 1001, and its page URL carries
		// hide=share-more-expanddesc with the options joined by '-'.
		assertEquals(base + "/m/product/1001?hide=share-more-expanddesc", shadowOf(find(pdAct, WebView.class)).getLastLoadedUrl());
		ViewFlipper flipper = find(pdAct, ViewFlipper.class);
		TestEnv.await("the product's two images", () -> flipper.getChildCount() == 2);
		// "1 / 2" is the counter text for the first of the two images.
		assertTrue(TestEnv.texts(pdAct).contains("1 / 2"));
	}

	@Test
	public void pageOptionsVariantLinksProductLinksGoingBackAndClosing() throws Exception {
		String base = TestEnv.pointAppAtStandIn();
		Intent opts = IntentHlpr.getProductWebViewIntent(SimpleProduct.parseJSON(new JSONObject("{\"WebPID\":1001}")), "home",
				new PdHideOption[] { PdHideOption.share, PdHideOption.more });
		// The WebPID gives the path, "home" becomes o=home, and the hide options are joined by '-'
		// in array order, so [share, more] gives hide=share-more. Only the URL is checked; this
		// intent is never launched.
		assertEquals(base + "/m/product/1001?o=home&hide=share-more", new WebViewIntentHelper(opts).getUrl());
		// The controller is kept so later intents can be delivered to this same instance.
		ActivityController<TabletProductDetailAct> c = Robolectric.buildActivity(TabletProductDetailAct.class, pdIntent(base, 1002)).setup();
		TabletProductDetailAct pd = c.get();
		ViewFlipper flipper = find(pd, ViewFlipper.class);
		TestEnv.await("1002's images", () -> flipper.getChildCount() == 3);

		// A variant link comes to the open screen and selects that image.
		Intent variant = new Intent().putExtra(IntentConstants.INTENT_CONSTANT_WEBPID, 1002).putExtra(IntentConstants.INTENT_CONSTANT_IMAGE_NAME, "1002_c");
		LinkHlpr.processLink(pd, LinkType.PDVariantLink, false, variant);
		Intent started = shadowOf(pd).getNextStartedActivity();
		assertEquals(TabletProductDetailAct.class.getName(), started.getComponent().getClassName());
		// Reading the manifest's launch mode confirms singleTop, which is why the started intent
		// goes to c.newIntent rather than to a new activity.
		ActivityInfo info = pd.getPackageManager().getActivityInfo(started.getComponent(), PackageManager.GET_META_DATA);
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode);
		c.newIntent(started);
		// "1002_c" is expected to be the third of 1002's three images, so the displayed child
		// index is 2.
		assertEquals(2, flipper.getDisplayedChild());

		// A product link in the page comes to this screen with its images; back in the page brings back the first one's.
		WebView web = find(pd, WebView.class);
		// The shadow WebView records no history on its own, so each page is pushed; Back later
		// needs the 1002 entry to return to.
		shadowOf(web).pushEntryToHistory(base + "/m/product/1002");
		WebPagesTest.follow(pd, base + "/m/product/1003");
		// Following the 1003 link starts an intent, and newIntent delivers it to this instance.
		c.newIntent(shadowOf(pd).getNextStartedActivity());
		assertEquals(base + "/m/product/1003", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).pushEntryToHistory(base + "/m/product/1003");
		TestEnv.await("1003's image", () -> flipper.getChildCount() == 1);
		// Back is expected to go back in the page history to 1002 and reload its three images
		// rather than finish.
		pd.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		TestEnv.await("1002's images again", () -> flipper.getChildCount() == 3);

		pd.findViewById(332333224).performClick(); // the close button
		assertTrue(pd.isFinishing());
		// An intent with a URL but no WebPID makes the screen finish during setup.
		Intent noPid = new Intent();
		new WebViewIntentHelper(noPid).setUrl(base + "/m/article/1");
		assertTrue(Robolectric.buildActivity(TabletProductDetailAct.class, noPid).setup().get().isFinishing());
	}

	@Test
	public void phoneZoomShowsTheImagesOfItsIntent() {
		TestEnv.pointAppAtStandIn();
		Intent byPid = new Intent().putExtra(IntentConstants.INTENT_CONSTANT_WEBPID, 1002);
		ProductZoomImageAct zoom = Robolectric.buildActivity(ProductZoomImageAct.class, byPid).setup().get();
		// Given only a WebPID, the zoom screen fetches the images, so the test waits for them.
		TestEnv.await("the fetched images", () -> find(zoom, ViewFlipper.class).getChildCount() == 3);
		Intent byList = new Intent().putStringArrayListExtra(IntentConstants.INTENT_CONSTANT_IMAGE_LIST,
				new ArrayList<String>(Arrays.asList("1001_a", "1001_b")));
		// Given an image list, the flipper is filled during setup: two names give two children,
		// with no wait.
		assertEquals(2, find(Robolectric.buildActivity(ProductZoomImageAct.class, byList).setup().get(), ViewFlipper.class).getChildCount());
	}

	/**
	 * Sets both the URL and the WebPID; without the WebPID the screen finishes, as the last step
	 * of the variant test shows.
	 */
	static Intent pdIntent(String base, int pid) {
		Intent i = new Intent();
		WebViewIntentHelper h = new WebViewIntentHelper(i);
		h.setUrl(base + "/m/product/" + pid);
		h.setWebPID(pid);
		return i;
	}
}
