/*
 * Holds the Application for the static helpers that extend this class. getApp returns null until
 * init runs, so every subclass depends on that order.
 */
package com.melnetro.android.library.helpers.base;

import android.app.Application;

/**
 * Holds the Application for the static helpers; HSNShop.init sets it before anything else runs.
 */
public class HSNBase {

	private static Application _app = null;

	public static void init(Application app) {
		_app = app;
	}

	public static Application getApp() {
		return _app;
	}
}
