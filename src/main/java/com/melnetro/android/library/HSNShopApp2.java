/*
 * Base Application that runs the library setup in onCreate and has each app supply its device
 * type, new-activity listener, search suggestion authority and two activity class names.
 */
package com.melnetro.android.library;

import android.app.Application;

import com.melnetro.android.library.enumerator.DeviceType;
import com.melnetro.android.library.helpers.act.HSNAct;

public abstract class HSNShopApp2 extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		HSNShop.init(this);
	}
	
	public abstract DeviceType getDeviceType2();
	public abstract HSNAct.AppNewActivityListener getAppNewActivityListener2();
	public abstract String getSearchSuggestionProviderAuthority2();
	public abstract String getFullScreenVideoActivtiyClassName2();
	public abstract String getPGActivtiyClassName2();

}
