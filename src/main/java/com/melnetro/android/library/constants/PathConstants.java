/*
 * Holds fallback XML locations for phone and tablet content, a metrics sending address and a crash
 * log path.
 */
package com.melnetro.android.library.constants;

public class PathConstants {

	public static final String CMS_PHONE_FALL_BACK_XML_URL_VALUE = "http://img.media.example/images/mobile/xml/mobile_app_cms_no_content_fallback.xml";
	public static final String CMS_TABLET_FALL_BACK_XML_URL_VALUE = "http://img.media.example/images/mobile/xml/mobile_tablet_app_cms_no_content_fallback.xml";

	public static final String CORE_METRICS_SENDING_URL_VALUE = "http://b.metrics.example/sending";
	
	public static final String HSN_ERROR_LOG_URL_POST_FORMAT = "/Crash/Log/";
	/**
	 * Built at compile time by joining the QA host with the crash log path above, so it ends in
	 * "/Crash/Log/".
	 */
	public static final String HSN_ERROR_LOG_QA_ENV_DEBUG_HTTPS_URL_POST_FORMAT = "https://mqa2.shop.example" + HSN_ERROR_LOG_URL_POST_FORMAT;
}
