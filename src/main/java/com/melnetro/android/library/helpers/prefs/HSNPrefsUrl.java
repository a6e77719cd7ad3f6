/*
 * Reads and writes the image server, browse API, mobile API and core metrics URLs in the inherited
 * preference store. Keys and default URLs are string resources looked up through getApp() on each
 * call, so a stored URL overrides the resource default and the app object must be available before
 * any of these methods run.
 */
package com.melnetro.android.library.helpers.prefs;

import com.melnetro.android.library.R;

/**
 * A simple class that handles storing/retrieving user preferences for urls.
 */
public class HSNPrefsUrl extends HSNPrefs {

    public static String getImageServerUrl() {
        return getUrl(R.string.prefs_image_server_url_key, R.string.default_image_server_url_value);
    }

    public static void setImageServerUrl(String url) {
        setStringPreference(getApp().getString(R.string.prefs_image_server_url_key), url, true);
    }

    public static String getBrowseApiUrl() {
        return getUrl(R.string.prefs_browse_api_url_key, R.string.default_browse_api_url_value);
    }

    public static void setBrowseApiUrl(String url) {
        setStringPreference(getApp().getString(R.string.prefs_browse_api_url_key), url, true);
    }

    public static String getMobileApiUrl() {
        return getUrl(R.string.prefs_mobile_api_url_key, R.string.default_mobile_api_url_value);
    }

    public static void setMobileApiUrl(String url) {
        setStringPreference(getApp().getString(R.string.prefs_mobile_api_url_key), url, true);
    }

    public static String getCoreMetricsUrl() {
        return getUrl(R.string.prefs_core_metrics_url_key, R.string.default_core_metrics_url_value);
    }

    public static void setCoreMetricsUrl(String url) {
        setStringPreference(getApp().getString(R.string.prefs_core_metrics_url_key), url, true);
    }

    /**
     * Both arguments are resource ids, not text. The default string is resolved on every call,
     * even when a stored URL exists.
     */
    private static String getUrl(int urlKey, int defaultUrlValue) {
        return getStringPrefernce(getApp().getString(urlKey), getApp().getString(defaultUrlValue));
    }
}
