/*
 * Tells whether the device has a connected network, by asking the system connectivity service of
 * the Application that HSNBase holds.
 */
package com.melnetro.android.library.helpers.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melnetro.android.library.helpers.base.HSNBase;

public class HSNNetwork extends HSNBase {

	/**
	 * True when the device has a connected network.
	 */
	public static boolean hasNetwork() {
		ConnectivityManager cm = (ConnectivityManager) getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both count as offline.
		NetworkInfo info = (cm == null) ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
