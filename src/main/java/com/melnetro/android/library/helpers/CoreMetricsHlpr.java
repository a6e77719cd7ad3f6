/*
 * Sends analytics events by building an Intent aimed at CoreMetricsService, handing it to
 * CoreMetricsIntentHelper together with the event values, and starting the service with the
 * application context. Each record method differs only in the helper constructor it uses and in
 * which values it fixes: page-view and product-display events force the page-view tid, manual
 * links force the manual-link tid, and the generic and search methods take tid from the caller.
 * The constants supply category, page-id, referrer and tid values for those calls.
 */
package com.melnetro.android.library.helpers;

import android.content.Context;
import android.content.Intent;

import com.melnetro.android.library.intents.CoreMetricsIntentHelper;
import com.melnetro.android.library.services.CoreMetricsService;

public class CoreMetricsHlpr {
	/**
	 * Category values; the ones containing %s are format strings that callers fill with
	 * String.format before passing them as cg.
	 */
	public static final String CG_APP_WIDGET_FORMAT = "MOBILE|%s";
	public static final String CG_MORE = "MOBILE|More";
	public static final String CG_TODSPC = "MOBILE|todspc";
	public static final String CG_SEKW = "MOBILE|sekw";
	public static final String CG_VIDEO = "MOBILE|VIDEO";
	public static final String CG_LINK_FORMAT = "MOBILE|%s";
	public static final String CG_HPHSN = "MOBILE|HPHSN";

	/**
	 * Page-id values for the tablet app; the phone set below mirrors it, so callers choose the set
	 * by device type.
	 */
	public static final String PI_TS_LINK_FORMAT = "ANDROIDTABLETAPP|TS|%s";
	public static final String PI_SEARCH = "ANDROIDTABLETAPP|Search";
	public static final String PI_HOME_PAGE = "ANDROIDTABLETAPP|Home Page";
	public static final String PI_APP_WIDGET = "ANDROIDTABLETAPP|AppWidget";
	public static final String PI_LINK_FORMAT = "ANDROIDTABLETAPP|";
	public static final String PI_STOREFRONT_PAGE = "ANDROIDTABLETAPP|%s";

	public static final String PI_PHONE_TS_LINK_FORMAT = "ANDROIDPHONEAPP|TS|%s";
	public static final String PI_PHONE_SEARCH = "ANDROIDPHONEAPP|Search";
	public static final String PI_PHONE_HOME_PAGE = "ANDROIDPHONEAPP|Home Page";
	public static final String PI_PHONE_APP_WIDGET = "ANDROIDPHONEAPP|AppWidget";
	public static final String PI_PHONE_LINK_FORMAT = "ANDROIDPHONEAPP|";
	public static final String PI_PHONE_STOREFRONT_PAGE = "ANDROIDPHONEAPP|%s";

	public static final String REFFER_HOME = "home";
	public static final String REFFER_SEARCH = "search";

	public static final String RL_PAGE_VIEW = "http://shop.example";
	public static final String UL_PAGE_VIEW = "http://shop.example";

	/**
	 * Event-type codes passed as tid; TID_PAGE_VIEW is fixed by the page-view and product-display
	 * methods, and TID_MANUAL_LINK by the manual-link method.
	 */
	public static final String TID_MANUAL_LINK = "8";
	public static final String TID_PAGE_VIEW = "1";
	public static final String TID = "1";
	public static final String TID_TECHNICAL = "6";

	// Record core metrics search
	public static void recordCoreMetricsSearch(final Context context, final String tid, final String pi, final String cg, final String se, final String sr) {
		// The application context is used for both the Intent and startService, so the request
		// does not hold on to a short-lived activity context.
		Intent intent = new Intent(context.getApplicationContext(), CoreMetricsService.class);
		// The helper instance is not kept; only the intent it was given is started.
		new CoreMetricsIntentHelper(intent, tid, pi, cg, se, sr, true);
		context.getApplicationContext().startService(intent);
	}

	// Record core metrics
	public static void recordCoreMetrics(final Context context, final String tid, final String pi, final String cg) {
		Intent intent = new Intent(context.getApplicationContext(), CoreMetricsService.class);
		new CoreMetricsIntentHelper(intent, tid, pi, cg);
		context.getApplicationContext().startService(intent);
	}

	// Record core metrics page view
	public static void recordCoreMetricsPageView(Context context, String pi, String cg) {
		Intent intent = new Intent(context.getApplicationContext(), CoreMetricsService.class);
		// The page-view constants are passed as ul and rl, so callers supply only pi and cg.
		new CoreMetricsIntentHelper(intent, TID_PAGE_VIEW, UL_PAGE_VIEW, RL_PAGE_VIEW, pi, cg);
		context.getApplicationContext().startService(intent);
	}

	/**
	 * Unlike the page-view method, the caller supplies ul and rl here, plus an extra pvAl2 value.
	 */
	public static void recordCoreMetricsProductDisplayView(Context context, String ul, String rl, String pi, String cg, String pvAl2) {
		Intent intent = new Intent(context.getApplicationContext(), CoreMetricsService.class);
		new CoreMetricsIntentHelper(intent, TID_PAGE_VIEW, ul, rl, pi, cg, pvAl2);
		context.getApplicationContext().startService(intent);
	}

	public static void recordCoreMetricsManualLink(Context context, String pi, String nm, String ul, String rl, String hr, String cmRe) {
		Intent intent = new Intent(context.getApplicationContext(), CoreMetricsService.class);
		new CoreMetricsIntentHelper(intent, TID_MANUAL_LINK, pi, nm, ul, rl, hr, cmRe);
		context.getApplicationContext().startService(intent);
	}
}
