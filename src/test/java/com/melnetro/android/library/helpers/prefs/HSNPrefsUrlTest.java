/*
 * Checks that HSNPrefsUrl returns the URL string resources as defaults, and that setting the
 * mobile API URL overrides only that value and leaves the browse URL at its default.
 */
package com.melnetro.android.library.helpers.prefs;

import com.melnetro.android.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HSNPrefsUrlTest {

	@Test
	public void urlsAreTheResourceDefaultsUntilOneIsSet() {
		String defaultMobile = RuntimeEnvironment.getApplication().getString(R.string.default_mobile_api_url_value);
		String defaultBrowse = RuntimeEnvironment.getApplication().getString(R.string.default_browse_api_url_value);
		assertEquals(defaultMobile, HSNPrefsUrl.getMobileApiUrl());

		// The value is only stored and read back here; no request is made to it.
		HSNPrefsUrl.setMobileApiUrl("http://127.0.0.1:1");

		assertEquals("http://127.0.0.1:1", HSNPrefsUrl.getMobileApiUrl());
		assertEquals(defaultBrowse, HSNPrefsUrl.getBrowseApiUrl());
	}
}
