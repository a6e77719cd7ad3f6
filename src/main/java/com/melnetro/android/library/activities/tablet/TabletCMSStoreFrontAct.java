/*
 * Reuses the home screen's loading and layout, changing only the page URL, the page name and the
 * breadcrumb through the three hooks. Each hook reads the current intent, so a new intent changes
 * what loadPage fetches and shows.
 */
package com.melnetro.android.library.activities.tablet;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;

import com.melnetro.android.library.helpers.CMSHelper;
import com.melnetro.android.library.helpers.api.GenHlpr;
import com.melnetro.android.library.intents.RefinementIntentHelper;

/**
 * A store's CMS page (LinkType.StoreFrontLink), shown like the home page. The Shop popup's "Store"
 * rows send a refinement intent: the refinement is the store code and the title the store's name.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TabletCMSStoreFrontAct extends TabletHomeViewActNew {

	@Override
	protected String getCMSPageUrl() {
		return CMSHelper.getStroreFrontURL(new RefinementIntentHelper(getIntent()).getRefinement());
	}

	@Override
	protected String getPageDescription() {
		return "Store";
	}

	@Override
	protected String getBreadCrumbText() {
		String title = new RefinementIntentHelper(getIntent()).getTitle();
		// Example: a title of "Garden" gives "Shop / Garden", and a null or empty title gives just
		// "Shop".
		return GenHlpr.isStringEmpty(title) ? "Shop" : "Shop / " + title;
	}

	/**
	 * Another store: getIntent() is already the new intent here.
	 */
	@Override
	protected void onHandleNewIntent(Intent intent) {
		loadPage();
	}
}
