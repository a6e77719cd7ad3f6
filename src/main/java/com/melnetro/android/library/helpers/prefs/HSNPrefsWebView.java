/*
 * Reads and writes WebView debugging and display switches in the inherited preference store, with
 * every key taken from a string resource through getApp(). All flags default to false except the
 * cache flag, which defaults to true. The debug HTML server URL falls back to its own resource
 * value.
 */
package com.melnetro.android.library.helpers.prefs;

import com.melnetro.android.library.R;

/**
 * A simple class that handles storing/retrieving user preferences for WebView-related settings.
 */
public class HSNPrefsWebView extends HSNPrefs {

    /**
     * No method in this class writes the debug HTML flag or its server URL; this class only reads
     * them.
     */
    public static boolean getIsWebViewDebugHtml() {
        return getBoolPreference(getApp().getString(R.string.prefs_debug_html_key), false);
    }

    public static String getDebugHtmlServerUrl() {
        return getStringPrefernce(getApp().getString(R.string.prefs_debug_html_server_url_key), getApp().getString(R.string.prefs_debug_html_server_url_default_value));
    }

    public static boolean getIsWebViewLogging() {
        return getBoolPreference(getApp().getString(R.string.prefs_webview_logging_key), false);
    }

    /**
     * Declared without static, unlike the pixel-ratio and request-info setters, so it must be
     * called on an instance of HSNPrefsWebView. setIsWebViewCache is the same.
     */
    public void setIsWebViewLogging(boolean isWebViewLogging) {
        setBoolPreference(getApp().getString(R.string.prefs_webview_logging_key), isWebViewLogging, true);
    }

    public static boolean getIsWebViewCache() {
        // Caching stays on unless it is turned off, and this is the only true default in the
        // class.
        return getBoolPreference(getApp().getString(R.string.prefs_webview_cache_key), true);
    }

    public void setIsWebViewCache(boolean isWebViewCache) {
        setBoolPreference(getApp().getString(R.string.prefs_webview_cache_key), isWebViewCache, true);
    }

    public static boolean getShowWebViewDevicePixelRatio() {
        return getBoolPreference(getApp().getString(R.string.prefs_show_webview_screen_desnsity_key), false);
    }

    public static void setShowWebViewDevicePixelRatio(boolean showWebViewDevicePixelRatio) {
        setBoolPreference(getApp().getString(R.string.prefs_show_webview_screen_desnsity_key), showWebViewDevicePixelRatio, true);
    }

    public static boolean getShowWebViewHtml2() {
        return getBoolPreference(getApp().getString(R.string.prefs_show_webview_html_key), false);
    }

    public static boolean getShowPDSwitch() {
        return getBoolPreference(getApp().getString(R.string.prefs_pd_switch_browseapi_catalog_key), false);
    }

    public static boolean getWebViewRequestInfo() {
        return getBoolPreference(getApp().getString(R.string.prefs_webview_request_info_key), false);
    }

    public static void setWebViewRequestInfo(boolean webViewReqInfo) {
        setBoolPreference(getApp().getString(R.string.prefs_webview_request_info_key), webViewReqInfo, true);
    }

}
