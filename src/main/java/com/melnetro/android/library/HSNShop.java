/*
 * Sets up the library's shared helpers when the application starts. It also holds process-wide
 * state: a review-prompt flag for the first start, and a file helper that is built lazily.
 */
package com.melnetro.android.library;

import android.app.Application;

import com.melnetro.android.library.enumerator.DeviceType;
import com.melnetro.android.library.helpers.api.FileHlpr;
import com.melnetro.android.library.helpers.base.HSNBase;
import com.melnetro.android.library.helpers.cookie.HSNCookie;
import com.melnetro.android.library.helpers.image.HSNImageHlpr;
import com.melnetro.android.library.helpers.log.HSNLog;
import com.melnetro.android.library.helpers.screen.HSNScreen;
import com.melnetro.android.library.helpers.settings.HSNSettings;

public class HSNShop extends HSNBase {
	
	private static final String LOG_TAG = "HSNShop";
	
	//#region Init
	
	private static boolean _reviewPromptAtStart = false;
	public static void init(Application app) {
		
		HSNBase.init(app);
		
		HSNLog.init();
		HSNCookie.init();
		HSNSettings.init();
		
		try {
			// Class.forName initialises AsyncTask on the calling thread during startup; if the
			// class is not found, the error is only logged.
			Class.forName("android.os.AsyncTask");
		} 
		catch(ClassNotFoundException e) {
			HSNLog.logErrorMessage2(LOG_TAG, e);
		}
		
		HSNScreen.init();
		HSNImageHlpr.init();

		// Set on each init; the home activity reads it on its first resume and clears it after
		// showing the prompt.
		_reviewPromptAtStart = true;
	}
	
	public static boolean getReviewPromptAtStart() {
		return _reviewPromptAtStart;
	}
	
	public static void clearReviewPromptAtStart() {
		_reviewPromptAtStart = false;
	}
	
	//#endregion
	
	//#region File Helper
	private static FileHlpr _fileHlpr = null;

	public static FileHlpr getFileHlpr() {
		
		if (_fileHlpr == null) {
			_fileHlpr = FileHlpr.newInstance(getApp());
		}
		
		return _fileHlpr;
	}
	
	public static DeviceType getDeviceType() {
		// Assumes the application is an HSNShopApp2; any other Application subclass makes this
		// cast throw.
		return ((HSNShopApp2) getApp()).getDeviceType2();
	}
	
	//#endregion

}
