/*
 * Sends analytics hits as HTTP GET requests built from format templates, one per intent, on the
 * IntentService worker thread. onCreate reads the client id from preferences. onHandleIntent
 * parses the intent with CoreMetricsIntentHelper, picks a worker by its tag and passes on the
 * parsed fields. Each worker fills its template with the base URL from preferences, the
 * URL-encoded fields and a millisecond timestamp. The search and hit workers also add screen size,
 * UTC offset in hours, build number, device model and OS release. Each worker uses its own
 * HttpHlpr, logs any failure and closes the client in finally.
 */
package com.melnetro.android.library.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.melnetro.android.library.helpers.UrlEncodingHlpr;
import com.melnetro.android.library.helpers.api.HttpHlpr;
import com.melnetro.android.library.helpers.log.HSNLog;
import com.melnetro.android.library.helpers.prefs.HSNPrefsEnv;
import com.melnetro.android.library.helpers.prefs.HSNPrefsUrl;
import com.melnetro.android.library.intents.CoreMetricsIntentHelper;

import java.util.Calendar;
import java.util.TimeZone;

public class CoreMetricsService extends IntentService 
{

	/**
	 * Names the worker thread and tags every log message from this service.
	 */
	private final static String THREAD_NAME = "CoreMetricsService";

	public CoreMetricsService() 
	{
		super(THREAD_NAME);
	}

	/**
	 * Joined to Build.MODEL for pv_a14, giving "Android|" followed by the model name.
	 */
	private final String ANDROID_VALUE = "Android|";

	/**
	 * Template for plain hits with 13 placeholders, filled in order by recordCoreMetricsWorker.
	 * sw, sh and tz receive ints, which %s prints in decimal.
	 */
	private String _coreMetricsUrlFormat = "%s/eluminate?tid=%s&ci=%s&vn2=mobile&st=%s&vn1=4.1.1&ec=UTF-8&pi=%s&cg=%s&pc=Y&je=n&sw=%s&sh=%s&pd=32&tz=%s&ul=%s&pv_a13=%s&pv_a14=%s&pv_a15=%s";
	/**
	 * The hit template with se and sr appended, for 15 placeholders in all.
	 */
	private String _coreMetricsSearchUrlFormat = "%s/eluminate?tid=%s&ci=%s&vn2=mobile&st=%s&vn1=4.1.1&ec=UTF-8&pi=%s&cg=%s&pc=Y&je=n&sw=%s&sh=%s&pd=32&tz=%s&ul=%s&pv_a13=%s&pv_a14=%s&pv_a15=%s&se=%s&sr=%s";
	/**
	 * Eight placeholders. ul and rl come from the intent instead of from device data.
	 */
	private String _coreMetricsPageViewFormat = "%s/eluminate?tid=%s&ci=%s&vn2=mobile&st=%s&vn1=4.1.1&ec=UTF-8&ul=%s&rl=%s&pi=%s&cg=%s";
	/**
	 * The page-view template with pv_al2 appended as a ninth placeholder.
	 */
	private String _coreMetricsProductListPageViewFormat = "%s/eluminate?tid=%s&ci=%s&vn2=mobile&st=%s&vn1=4.1.1&ec=UTF-8&ul=%s&rl=%s&pi=%s&cg=%s&pv_al2=%s";
	/**
	 * Eleven placeholders, where ti follows pi and nm, hr and cm_re come from the intent.
	 */
	private String _coreMetricsManualLinkFormat = "%s/eluminate?tid=%s&ci=%s&vn2=mobile&st=%s&vn1=4.1.1&ec=UTF-8&pi=%s&ti=%s&nm=%s&ul=%s&rl=%s&hr=%s&cm_re=%s";

	/**
	 * Empty until onCreate runs. It goes into every URL without URL encoding.
	 */
	private String _coreMetricsClientID = "";

	@Override
	public void onCreate() 
	{
		super.onCreate();
		// Read once per service instance, so a changed preference is picked up only when the
		// service is created again.
		_coreMetricsClientID = HSNPrefsEnv.getCoreMetricsClientId();
	}
	
	
	@Override
	protected void onHandleIntent(Intent intent) {

		//Parse Intent
		CoreMetricsIntentHelper coreMetricsIntentHelper = new CoreMetricsIntentHelper(intent);

		// Any other tag sends nothing.
		if(coreMetricsIntentHelper.getCoreMetricsTag() == CoreMetricsIntentHelper.TAG_SEARCH)
		{
			recordCoreMetricsSearchWorker(
					coreMetricsIntentHelper.getCoreMetricsTid(),
					coreMetricsIntentHelper.getCoreMetricsPi(), 
					coreMetricsIntentHelper.getCoreMetricsCg(), 
					coreMetricsIntentHelper.getCoreMetricsSe(), 
					coreMetricsIntentHelper.getCoreMetricsSr());
		}
		else if(coreMetricsIntentHelper.getCoreMetricsTag() == CoreMetricsIntentHelper.TAG_HIT)
		{
			recordCoreMetricsWorker(
					coreMetricsIntentHelper.getCoreMetricsTid(), 
					coreMetricsIntentHelper.getCoreMetricsPi(), 
					coreMetricsIntentHelper.getCoreMetricsCg());
		}
		else if(coreMetricsIntentHelper.getCoreMetricsTag() == CoreMetricsIntentHelper.TAG_PAGE_VIEW)
		{
			recordCoreMetricsPageViewWorker(
					coreMetricsIntentHelper.getCoreMetricsTid(), 
					coreMetricsIntentHelper.getCoreMetricsPi(), 
					coreMetricsIntentHelper.getCoreMetricsCg(), 
					coreMetricsIntentHelper.getCoreMetricsUl(), 
					coreMetricsIntentHelper.getCoreMetricsRL());
		}
		else if(coreMetricsIntentHelper.getCoreMetricsTag() == CoreMetricsIntentHelper.TAG_PRODUCT_LIST_PAGE_VIEW)
		{
			recordCoreMetricsProductsDisplayPageViewWorker(
					coreMetricsIntentHelper.getCoreMetricsTid(), 
					coreMetricsIntentHelper.getCoreMetricsPi(), 
					coreMetricsIntentHelper.getCoreMetricsCg(), 
					coreMetricsIntentHelper.getCoreMetricsUl(), 
					coreMetricsIntentHelper.getCoreMetricsRL(), 
					coreMetricsIntentHelper.getCoreMetricsPV_AL2());
		}
		else if(coreMetricsIntentHelper.getCoreMetricsTag() == CoreMetricsIntentHelper.TAG_MANUAL_LINK)
		{
			recordCoreMetricsManualLinkWorker(
					coreMetricsIntentHelper.getCoreMetricsTid(), 
					coreMetricsIntentHelper.getCoreMetricsPi(), 
					coreMetricsIntentHelper.getCoreMetricsCg(), 
					coreMetricsIntentHelper.getCoreMetricsUl(), 
					coreMetricsIntentHelper.getCoreMetricsRL(), 
					coreMetricsIntentHelper.getCoreMetricsNM(), 
					coreMetricsIntentHelper.getCoreMetricsHR(), 
					coreMetricsIntentHelper.getCoreMetricsCM_RE());
		}

	}

	private void recordCoreMetricsSearchWorker(String tid, String pi, String cg, String se, String sr)
	{
		//Get Timezone
		Calendar cal = Calendar.getInstance();
		int tz = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
		// Converts milliseconds to hours, truncating toward zero. For UTC-5 in summer, -18000000 +
		// 3600000 = -14400000, which becomes -240 minutes and then -4. A UTC+5:30 zone gives 5.
		tz = tz / 60000 / 60;

		//Sets time for core metrics format
		String timestamp = "";
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("EDT"));
		// getTimeInMillis gives epoch milliseconds, sent as a decimal string.
		timestamp = String.valueOf(calendar.getTimeInMillis());

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		// Fills metrics with the default display's pixel size, used for sw and sh.
		wm.getDefaultDisplay().getMetrics(metrics);


		// Arguments must stay in placeholder order. sr is the only text value passed without URL
		// encoding.
		String coreMetricsURL = String.format(_coreMetricsSearchUrlFormat, 
				HSNPrefsUrl.getCoreMetricsUrl(),
				UrlEncodingHlpr.addUrlEncoding(tid), 
				_coreMetricsClientID, 
				UrlEncodingHlpr.addUrlEncoding(timestamp), 
				UrlEncodingHlpr.addUrlEncoding(pi), 
				UrlEncodingHlpr.addUrlEncoding(cg), 
				metrics.widthPixels, 
				metrics.heightPixels, 
				tz, 
				UrlEncodingHlpr.addUrlEncoding("http://b.store.example/sending"), 
				UrlEncodingHlpr.addUrlEncoding(HSNLog.getBuildNumber()), 
				UrlEncodingHlpr.addUrlEncoding(ANDROID_VALUE + android.os.Build.MODEL), 
				UrlEncodingHlpr.addUrlEncoding(android.os.Build.VERSION.RELEASE), 
				UrlEncodingHlpr.addUrlEncoding(se),
				sr);

		HttpHlpr httpHlpr = HttpHlpr.newInstance();
		try {
			// The response is ignored, since only sending the request matters.
			httpHlpr.getData(coreMetricsURL, false);

		} catch (Exception ex) {
			HSNLog.logErrorMessage2(THREAD_NAME, ex);

		} finally {
			// Runs on both success and failure, so each hit's client is closed before the next
			// intent is handled.
			httpHlpr.closeClient();
		}
	}

	private void recordCoreMetricsWorker(String tid, String pi, String cg)
	{
		//Get Timezone
		Calendar cal = Calendar.getInstance();
		int tz = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
		// Same whole-hour offset as in the search worker.
		tz = tz / 60000 / 60;

		//Sets time for core metrics format
		String timestamp = "";
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("EDT"));
		timestamp = String.valueOf(calendar.getTimeInMillis());

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);


		// Thirteen arguments for the hit template's 13 placeholders, in the same order as the
		// search worker minus se and sr.
		String coreMetricsURL = String.format(_coreMetricsUrlFormat, 
				HSNPrefsUrl.getCoreMetricsUrl(),
				UrlEncodingHlpr.addUrlEncoding(tid), 
				_coreMetricsClientID, 
				UrlEncodingHlpr.addUrlEncoding(timestamp), 
				UrlEncodingHlpr.addUrlEncoding(pi), 
				UrlEncodingHlpr.addUrlEncoding(cg), 
				metrics.widthPixels, 
				metrics.heightPixels, 
				tz, 
				UrlEncodingHlpr.addUrlEncoding("http://b.store.example/sending"), 
				UrlEncodingHlpr.addUrlEncoding(HSNLog.getBuildNumber()), 
				UrlEncodingHlpr.addUrlEncoding(ANDROID_VALUE + android.os.Build.MODEL), 
				UrlEncodingHlpr.addUrlEncoding(android.os.Build.VERSION.RELEASE));

		HttpHlpr httpHlpr = HttpHlpr.newInstance();
		try {
			httpHlpr.getData(coreMetricsURL, false);

		} catch (Exception ex) {
			HSNLog.logErrorMessage2(THREAD_NAME, ex);

		} finally {
			httpHlpr.closeClient();
		}
	}

	private void recordCoreMetricsPageViewWorker(String tid, String pi, String cg, String ul, String rl)
	{
		//Sets time for core metrics format
		String timestamp = "";
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("EDT"));
		timestamp = String.valueOf(calendar.getTimeInMillis());

		// No screen or time-zone data here, only the intent fields and the timestamp.
		String coreMetricsURL = String.format(_coreMetricsPageViewFormat, 
				HSNPrefsUrl.getCoreMetricsUrl(),
				UrlEncodingHlpr.addUrlEncoding(tid), 
				_coreMetricsClientID, 
				UrlEncodingHlpr.addUrlEncoding(timestamp), 
				UrlEncodingHlpr.addUrlEncoding(ul), 
				UrlEncodingHlpr.addUrlEncoding(rl), 
				UrlEncodingHlpr.addUrlEncoding(pi), 
				UrlEncodingHlpr.addUrlEncoding(cg));

		HttpHlpr httpHlpr = HttpHlpr.newInstance();
		try {
			httpHlpr.getData(coreMetricsURL, false);

		} catch (Exception ex) {
			HSNLog.logErrorMessage2(THREAD_NAME, ex);

		} finally {
			httpHlpr.closeClient();
		}
	}

	private void recordCoreMetricsProductsDisplayPageViewWorker(String tid, String pi, String cg, String ul, String rl, String pv_al2)
	{

		//Sets time for core metrics format
		String timestamp = "";
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("EDT"));
		timestamp = String.valueOf(calendar.getTimeInMillis());

		// pv_al2 is encoded like the other fields and fills the last placeholder.
		String coreMetricsURL = String.format(_coreMetricsProductListPageViewFormat, 
				HSNPrefsUrl.getCoreMetricsUrl(),
				UrlEncodingHlpr.addUrlEncoding(tid), 
				_coreMetricsClientID, 
				UrlEncodingHlpr.addUrlEncoding(timestamp), 
				UrlEncodingHlpr.addUrlEncoding(ul), 
				UrlEncodingHlpr.addUrlEncoding(rl), 
				UrlEncodingHlpr.addUrlEncoding(pi), 
				UrlEncodingHlpr.addUrlEncoding(cg),
				UrlEncodingHlpr.addUrlEncoding(pv_al2));

		HttpHlpr httpHlpr = HttpHlpr.newInstance();
		try {
			httpHlpr.getData(coreMetricsURL, false);

		} catch (Exception ex) {
			HSNLog.logErrorMessage2(THREAD_NAME, ex);

		} finally {
			httpHlpr.closeClient();
		}
	}

	private void recordCoreMetricsManualLinkWorker(String tid, String pi, String cg, String ul, String rl, String nm, String hr, String cm_re)
	{
		//Sets time for core metrics format
		String timestamp = "";
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("EDT"));
		timestamp = String.valueOf(calendar.getTimeInMillis());

		// The same timestamp string fills both st and ti.
		String coreMetricsURL = String.format(_coreMetricsManualLinkFormat, 
				HSNPrefsUrl.getCoreMetricsUrl(),
				UrlEncodingHlpr.addUrlEncoding(tid), 
				_coreMetricsClientID, 
				UrlEncodingHlpr.addUrlEncoding(timestamp), 
				UrlEncodingHlpr.addUrlEncoding(pi), 
				UrlEncodingHlpr.addUrlEncoding(timestamp), 
				UrlEncodingHlpr.addUrlEncoding(nm), 
				UrlEncodingHlpr.addUrlEncoding(ul),
				UrlEncodingHlpr.addUrlEncoding(rl),
				UrlEncodingHlpr.addUrlEncoding(hr),
				UrlEncodingHlpr.addUrlEncoding(cm_re));

		HttpHlpr httpHlpr = HttpHlpr.newInstance();
		try {
			httpHlpr.getData(coreMetricsURL, false);

		} catch (Exception ex) {
			HSNLog.logErrorMessage2(THREAD_NAME, ex);

		} finally {
			// Closed here as in every other worker, whether or not getData threw.
			httpHlpr.closeClient();
		}
	}



}
