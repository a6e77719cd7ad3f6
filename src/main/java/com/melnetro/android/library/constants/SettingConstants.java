/*
 * Holds the names of keys for looking up app settings: metrics client id, cache buster, chat
 * status, live stream URLs, image servers, browse app ids, and department, promotion and shop ids.
 * It also holds a products host name, two password strings and an intent value. Stream keys come
 * in parallel sets by network, phone or tablet, and with or without CC for HLS, or SD and HD for
 * RTSP.
 */
package com.melnetro.android.library.constants;

public class SettingConstants {

	public final static String SETTING_CORE_METRICS_CLIENT_ID_KEY_VALUE = "CoreMetricsClientID";
	/**
	 * Unlike the names around it, this holds a host name itself rather than the name of a key.
	 */
	public final static String SETTING_PRODUCTS_HOST_URL = "dyn-images.media.example";

	public final static String SETTING_CACHEBUSTER_KEY_VALUE = "CacheBuster";
	public final static String SETTING_CHATSTATUS_KEY_VALUE = "ChatStatus";
	public final static String SETTING_MISSING_GAP_OVERRIDES_KEY_VALUE = "MissingGAPOverrides";

	/**
	 * Each phone live stream has a plain key and a CC key, and the second network repeats the pair
	 * with 2 in the key name.
	 */
	public final static String SETTING_PHONE_HSN_LIVE_HLS_CC_KEY_VALUE = "AndroidHLSCCUrlKey";
	public final static String SETTING_PHONE_HSN_LIVE_HLS_KEY_VALUE = "AndroidHLSUrlKey";
	public final static String SETTING_PHONE_HSN_2_LIVE_HLS_CC_KEY_VALUE = "AndroidHSN2HLSCCUrlKey";
	public final static String SETTING_PHONE_HSN_2_LIVE_HLS_KEY_VALUE = "AndroidHSN2HLSUrlKey";

	public final static String SETTING_TABLET_DEPARTMENTS_KEY_VALUE = "AndroidTablet_Departments_5_8_0";
	public final static String SETTING_TABLET_PROMOTIONS_APP_ID_KEY_VALUE = "AndroidTablet_Promotions_5_8_0";
	public final static String SETTING_TABLET_HSN_LIVE_HLS_CC_KEY_VALUE = "AndroidTabletHLSCCUrlKey";
	public final static String SETTING_TABLET_HSN_LIVE_HLS_KEY_VALUE = "AndroidTabletHLSUrlKey";

	public final static String SETTING_HSN_LIVE_RTSP_SD_URL_KEY_VALUE = "AndroidHSNLiveRTSPSDUrlKey";
	public final static String SETTING_HSN_LIVE_RTSP_HD_URL_KEY_VALUE = "AndroidHSNLiveRTSPHDUrlKey";

	public final static String SETTING_HSN_2_LIVE_RTSP_SD_URL_KEY_VALUE = "AndroidHSN2LiveRTSPSDUrlKey";
	public final static String SETTING_HSN_2_LIVE_RTSP_HD_URL_KEY_VALUE = "AndroidHSN2LiveRTSPHDUrlKey";

	public final static String SETTING_TABLET_HSN_2_LIVE_HLS_CC_KEY_VALUE = "AndroidTabletHSN2HLSCCUrlKey";
	public final static String SETTING_TABLET_HSN_2_LIVE_HLS_KEY_VALUE = "AndroidTabletHSN2HLSUrlKey";

	public final static String SETTING_HSN_LIVE_FLASH_NAME_KEY_VALUE = "AndroidHSNLiveFlashNameKey";

	/**
	 * Four numbered image server keys, 01 to 04.
	 */
	public final static String SETTING_IMAGE_SERVER_01_KEY_VALUE = "ImageServer01";
	public final static String SETTING_IMAGE_SERVER_02_KEY_VALUE = "ImageServer02";
	public final static String SETTING_IMAGE_SERVER_03_KEY_VALUE = "ImageServer03";
	public final static String SETTING_IMAGE_SERVER_04_KEY_VALUE = "ImageServer04";

	public final static String SETTING_TABLET_BROWSEAPI_APP_ID_KEY_VALUE = "AndroidTabletBrowseApiAppId";
	public final static String SETTING_PHONE_BROWSEAPI_APP_ID_KEY_VALUE = "AndroidBrowseApiAppId";
	public final static String SETTING_PHONE_SHOP_KEY_VALUE = "AndroidPhone_Shop_5_8_0";

	public static final String USER_DEBUG_SHOW_PASSWORD_VALUE = "?debug?";
	public static final String SETTINGS_SHOW_PASSWORD_VALUE = "?951159?";

	/**
	 * Its value equals its own name.
	 */
	public static final String SETTINGS_INTENT_VALUE = "SETTINGS_INTENT_VALUE";
}
