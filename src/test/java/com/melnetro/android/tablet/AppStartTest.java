/*
 * Starts the app the way the launcher does, follows it from the first activity to the tablet home
 * screen, and draws that screen to a PNG. The launch intent comes from the package manager, so the
 * test runs whatever activity the manifest declares, and the home intent is whatever that activity
 * started before finishing. saveScreenshot lays the window out at a fixed 1280 by 800, the size of
 * the configured screen, before drawing.
 */
package com.melnetro.android.tablet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.melnetro.android.library.TestEnv;
import com.melnetro.android.library.activities.tablet.TabletHomeViewActNew;
import com.melnetro.android.library.helpers.base.HSNBase;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the stand-in running and the URL preferences pointed at it, the manifest's
 * Application and launcher activity, then the screen it reaches, saved to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class AppStartTest {

	@Test
	public void theLauncherLoadsTheSettingsAndReachesHome() throws Exception {
		TestEnv.pointAppAtStandIn();
		// The Application built from the manifest must be the tablet app class.
		assertTrue(HSNBase.getApp() instanceof HSNShopAppTablet);

		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The class name is resolved by reflection and narrowed to Activity, so asSubclass throws
		// if the launcher entry is not an activity.
		Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();

		// The test polls isFinishing until the first activity has finished.
		TestEnv.await("the splash to finish", splash::isFinishing);
		// The shadow records started activities, and the next one is the intent sent on to the
		// home screen.
		Intent home = shadowOf(splash).getNextStartedActivity();
		assertEquals(TabletHomeViewActNew.class.getName(), home.getComponent().getClassName());

		// The recorded intent is passed on as it is, so home receives whatever extras came with
		// it.
		Activity homeAct = Robolectric.buildActivity(TabletHomeViewActNew.class, home).setup().visible().get();
		// More than three visible texts is taken as the sign that the home page has loaded its
		// content.
		TestEnv.await("the home page", () -> TestEnv.texts(homeAct).size() > 3);
		saveScreenshot(homeAct, new File("target/start.png"));
	}

	private static void saveScreenshot(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Exact measure specs fix the size regardless of the window, so the layout fills the
		// bitmap created below.
		root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1280, 800);
		Bitmap bitmap = Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888);
		// The class's native graphics mode is what makes this canvas draw real pixels.
		root.draw(new Canvas(bitmap));
		// Creates the target directory if needed before the file is opened.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
