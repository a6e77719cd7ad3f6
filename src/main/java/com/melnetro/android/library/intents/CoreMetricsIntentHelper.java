/*
 * Builds and reads the extras of a metrics hit intent. Each public writing constructor first
 * chains to the private one, which writes the tag, tid, pi and cg; it then adds the fields of its
 * own kind of hit. A reader wraps a received intent with the one-argument constructor, switches on
 * getCoreMetricsTag and calls only the getters that hit needs. Fields a hit did not write read as
 * "". The keys carry a CMIH:: prefix, so they don't collide with other helpers' extras on the same
 * intent.
 */
package com.melnetro.android.library.intents;

import android.content.Intent;

/**
 * A CoreMetricsService intent. Each writing constructor stores one kind of hit and its tag:
 * 0 page view, 1 product list page view, 2 manual link, 3 search, 4 plain hit. The one-argument
 * constructor only reads.
 */
public class CoreMetricsIntentHelper extends BaseIntentHelper {

	private static final String INTENT_TAG = "CMIH::TAG";
	private static final String INTENT_TID = "CMIH::TID";
	private static final String INTENT_PI = "CMIH::PI";
	private static final String INTENT_CG = "CMIH::CG";
	private static final String INTENT_SE = "CMIH::SE";
	private static final String INTENT_SR = "CMIH::SR";
	private static final String INTENT_UL = "CMIH::UL";
	private static final String INTENT_RL = "CMIH::RL";
	private static final String INTENT_PV_AL2 = "CMIH::PVAL2";
	private static final String INTENT_NM = "CMIH::NM";
	private static final String INTENT_HR = "CMIH::HR";
	private static final String INTENT_CM_RE = "CMIH::CMRE";

	/**
	 * Values stored under INTENT_TAG; readers compare getCoreMetricsTag against these, and -1
	 * means no tag was written.
	 */
	public static final int TAG_PAGE_VIEW = 0;
	public static final int TAG_PRODUCT_LIST_PAGE_VIEW = 1;
	public static final int TAG_MANUAL_LINK = 2;
	public static final int TAG_SEARCH = 3;
	public static final int TAG_HIT = 4;

	public CoreMetricsIntentHelper(Intent intent) {
		super(intent);
	}

	/**
	 * Search hit (tag 3); isSearch only picks this constructor.
	 */
	public CoreMetricsIntentHelper(Intent intent, String tid, String pi, String cg, String se, String sr, boolean isSearch) {
		this(intent, TAG_SEARCH, tid, pi, cg);
		// Only the search hit writes se and sr; for every other tag they read as "".
		putString(INTENT_SE, se);
		putString(INTENT_SR, sr);
	}

	/**
	 * Plain hit (tag 4).
	 */
	public CoreMetricsIntentHelper(Intent intent, String tid, String pi, String cg) {
		this(intent, TAG_HIT, tid, pi, cg);
	}

	/**
	 * Page view (tag 0).
	 */
	public CoreMetricsIntentHelper(Intent intent, String tid, String ul, String rl, String pi, String cg) {
		this(intent, TAG_PAGE_VIEW, tid, pi, cg);
		putString(INTENT_UL, ul);
		putString(INTENT_RL, rl);
	}

	/**
	 * Product list page view (tag 1).
	 */
	public CoreMetricsIntentHelper(Intent intent, String tid, String ul, String rl, String pi, String cg, String pvAl2) {
		// Same extras as a page view, plus pvAl2.
		this(intent, TAG_PRODUCT_LIST_PAGE_VIEW, tid, pi, cg);
		putString(INTENT_UL, ul);
		putString(INTENT_RL, rl);
		putString(INTENT_PV_AL2, pvAl2);
	}

	/**
	 * Manual link (tag 2); it has no category.
	 */
	public CoreMetricsIntentHelper(Intent intent, String tid, String pi, String nm, String ul, String rl, String hr, String cmRe) {
		// The category is written as "", so getCoreMetricsCg gives "" here, just as it does when
		// the key is absent.
		this(intent, TAG_MANUAL_LINK, tid, pi, "");
		putString(INTENT_NM, nm);
		putString(INTENT_UL, ul);
		putString(INTENT_RL, rl);
		putString(INTENT_HR, hr);
		putString(INTENT_CM_RE, cmRe);
	}

	/**
	 * Common start of every writing constructor. With a null intent all these puts do nothing, and
	 * the helper then reads only defaults.
	 */
	private CoreMetricsIntentHelper(Intent intent, int tag, String tid, String pi, String cg) {
		super(intent);
		putInt(INTENT_TAG, tag);
		putString(INTENT_TID, tid);
		putString(INTENT_PI, pi);
		putString(INTENT_CG, cg);
	}

	/**
	 * -1 when none.
	 */
	public int getCoreMetricsTag() {
		// Read through getInt, so a tag stored as text such as "3" also reads as 3.
		return getInt(INTENT_TAG, -1);
	}

	// Each value below is "" when none.

	public String getCoreMetricsTid() {
		return getString(INTENT_TID, "");
	}

	public String getCoreMetricsPi() {
		return getString(INTENT_PI, "");
	}

	public String getCoreMetricsCg() {
		return getString(INTENT_CG, "");
	}

	public String getCoreMetricsSe() {
		return getString(INTENT_SE, "");
	}

	public String getCoreMetricsSr() {
		return getString(INTENT_SR, "");
	}

	public String getCoreMetricsUl() {
		return getString(INTENT_UL, "");
	}

	public String getCoreMetricsRL() {
		return getString(INTENT_RL, "");
	}

	public String getCoreMetricsPV_AL2() {
		return getString(INTENT_PV_AL2, "");
	}

	public String getCoreMetricsNM() {
		return getString(INTENT_NM, "");
	}

	public String getCoreMetricsHR() {
		return getString(INTENT_HR, "");
	}

	public String getCoreMetricsCM_RE() {
		return getString(INTENT_CM_RE, "");
	}
}
