/*
 * Tells whether the device reports the telephony feature.
 */
package com.melnetro.android.library.helpers.api.API_ECLIAR_MR1_07;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * PackageManager.FEATURE_TELEPHONY exists from API 7 (Eclair MR1).
 */
public class Api_ECLAIR_MR1_07_TelephonyHlpr {

	/**
	 * True when the device can place phone calls.
	 */
	public static boolean hasTelephony(Context ctx) {
		// False, for example, on a Wi-Fi-only tablet.
		return ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}
}
