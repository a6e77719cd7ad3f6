/*
 * Robolectric tests in which the shadow ConnectivityManager reports a disconnected Wi-Fi network.
 * A screen built then must start NoConnectionAct and not carry on loading. In one test, "Try
 * again" keeps NoConnectionAct open while the network stays off, and finishes it once the saved
 * network info is restored. After that the home screen resumes and loads as usual.
 */
package com.melnetro.android.tablet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.melnetro.android.library.R;
import com.melnetro.android.library.TestEnv;
import com.melnetro.android.library.activities.shared.HSNPreferencesActivity;
import com.melnetro.android.library.activities.shared.NoConnectionAct;
import com.melnetro.android.library.activities.tablet.TabletHomeViewActNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Without a network the screens give way to NoConnectionAct until "Try again" finds it back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class NoConnectionTest {

	/**
	 * Taken from the test's application once per test instance; both helpers and tests change its
	 * active network through the shadow.
	 */
	private final ConnectivityManager _connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);

	/**
	 * Returns the network info that was active before, so that a test can put it back to simulate
	 * the connection returning.
	 */
	private NetworkInfo networkOff() {
		NetworkInfo on = _connectivity.getActiveNetworkInfo();
		// A disconnected Wi-Fi network: type TYPE_WIFI, subtype 0, available, state DISCONNECTED.
		shadowOf(_connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		return on;
	}

	@Test
	public void theHomeWithoutANetworkShowsNoConnectionUntilTryAgainFindsItBack() {
		TestEnv.pointAppAtStandIn();
		NetworkInfo on = networkOff();
		ActivityController<TabletHomeViewActNew> home = Robolectric.buildActivity(TabletHomeViewActNew.class, new Intent()).setup();
		Intent next = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(NoConnectionAct.class.getName(), next.getComponent().getClassName());
		// The home screen is paused as it would be under NoConnectionAct, so that it can be
		// resumed once the connection is back.
		home.pause();

		Activity noConnection = Robolectric.buildActivity(NoConnectionAct.class, next).setup().get();
		TestEnv.find(noConnection.getWindow().getDecorView(), TextView.class, "Try again").performClick();
		assertFalse(noConnection.isFinishing());
		// The second text of the screen changes to this message after a failed retry, while the
		// screen stays open.
		assertTrue(TestEnv.texts(noConnection).get(1).startsWith("Still no connection."));

		shadowOf(_connectivity).setActiveNetworkInfo(on);
		TestEnv.find(noConnection.getWindow().getDecorView(), TextView.class, "Try again").performClick();
		assertTrue(noConnection.isFinishing());
		home.resume();
		// With the network back, resuming must not redirect again; it loads the home page instead.
		assertNull(shadowOf(home.get()).getNextStartedActivity());
		TestEnv.await("the home page", () -> TestEnv.find(home.get().getWindow().getDecorView(), TextView.class, "Jewelry") != null);
	}

	@Test
	public void theSettingsScreenWithoutANetworkShowsNoConnectionAndLoadsNothing() {
		// The server is not set up here, so the check below only shows that nothing is loaded: the
		// environment preference is never added.
		networkOff();
		HSNPreferencesActivity settings = Robolectric.buildActivity(HSNPreferencesActivity.class, new Intent()).setup().get();
		assertEquals(NoConnectionAct.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertNull(settings.findPreference(settings.getString(R.string.prefs_environment_key)));
	}
}
