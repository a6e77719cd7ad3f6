package com.melnetro.android.library.activities.tablet;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import com.melnetro.android.library.TestEnv;
import com.melnetro.android.library.helpers.prefs.HSNPrefs;
import com.melnetro.android.library.helpers.settings.HSNSettings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlertDialog;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ScratchTest {
	@Test
	public void upgrade() throws Exception {
		TestEnv.pointAppAtStandIn();
		PackageInfo pi = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
		pi.versionName = "5.7";
		HSNPrefs.setIntPreference("PREF::SESSION::COUNT", 9, true);
		new Thread(() -> HSNSettings.getSettingValue("x", true)).start();
		TestEnv.await("settings", () -> !HSNSettings.getSettingValue("AndroidAppLatestVersion", "").isEmpty());
		Activity home = Robolectric.buildActivity(TabletHomeViewActNew.class, new Intent()).setup().visible().get();
		TestEnv.await("the home page", () -> TestEnv.texts(home).contains("Gift Guide"));
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) System.out.println("XX " + shadowOf((android.app.AlertDialog) d).getTitle()+ " " + d.isShowing());
	}
}
