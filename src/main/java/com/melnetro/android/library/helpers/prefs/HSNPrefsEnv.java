/*
 * Keeps the environment choices for three back ends (the image server, the browse API and the
 * mobile API) plus a core metrics client id as string entries in the preference store inherited
 * from HSNPrefs. Each back end has two entries. One is an Enviroment enum saved as its toString
 * text and parsed back through getEnviroment. The other is a detail string that defaults to
 * "PROD". Every getter falls back to a default when nothing is stored, and every setter writes
 * straight through with the same true flag, so the calls need no particular order.
 */
package com.melnetro.android.library.helpers.prefs;

import com.melnetro.android.library.constants.SettingConstants;
import com.melnetro.android.library.enumerator.Enviroment;
import com.melnetro.android.library.helpers.api.GenHlpr;
import com.melnetro.android.library.helpers.settings.HSNSettings;

/**
 * A simple class that handles storing/retrieving preferences related to environment.
 */
public class HSNPrefsEnv extends HSNPrefs {

    /**
     * The client id entry has no constant default. Its fallback is read from HSNSettings on each
     * call, so a stored value always takes precedence over the setting, and the result is an empty
     * string when neither exists.
     */
    private static final String PREFERENCES_CONSTANT_CORE_METRICS_CLIENT_ID = "PREF::COREMETRICS::CLIENTID::5303";
    private static final String PREFERENCES_CONSTANT_MOBILE_IMAGE_SERVER_ENVIROMENT = "PREF::IMAGESERVER::ENVIROMENT::5303";
    private static final String PREFERENCES_CONSTANT_MOBILE_IMAGE_SERVER_ENVIROMENT_DETAIL = "PREF::IMAGESERVER::ENVIROMENT::DETAIL::5303";
    private static final String PREFERENCES_CONSTANT_BROWSE_API_ENVIROMENT = "PREF::BA::ENVIROMENT::5303";
    private static final String PREFERENCES_CONSTANT_BROWSE_API_ENVIROMENT_DETAIL = "PREF::BA::ENVIROMENT::DETAIL::5303";
    private static final String PREFERENCES_CONSTANT_MOBILE_API_ENVIROMENT = "PREF::MA::ENVIROMENT::5303";
    private static final String PREFERENCES_CONSTANT_MOBILE_API_ENVIROMENT_DETAIL = "PREF::MA::ENVIROMENT::DETAIL::5303";


    /**
     * Detail defaults are plain strings returned as they are when no detail was stored. They are
     * never parsed into Enviroment values.
     */
    private static final String DEFAULT_MOBILE_IMAGE_SERVER_ENVIROMENT_DETAIL_VALUE = "PROD";
    private static final String DEFAULT_BROWSE_API_ENVIROMENT_DETAIL_VALUE = "PROD";
    private static final String DEFAULT_MOBILE_API_ENVIROMENT_DETAIL_VALUE = "PROD";

    /** Default environment if there is no user setting */
    private static final Enviroment DEFAULT_MOBILE_IMAGE_SERVER_ENVIROMENT_VALUE = Enviroment.Production;

    /** Default environment if there is no user setting */
    private static final Enviroment DEFAULT_BROWSE_API_ENVIROMENT_VALUE = Enviroment.Production;

    /** Default environment if there is no user setting */
    private static final Enviroment DEFAULT_MOBILE_API_ENVIROMENT_VALUE = Enviroment.Production;

    public static String getCoreMetricsClientId(){
        return getStringPrefernce(PREFERENCES_CONSTANT_CORE_METRICS_CLIENT_ID, HSNSettings.getSettingValue(SettingConstants.SETTING_CORE_METRICS_CLIENT_ID_KEY_VALUE, ""));
    }

    public static void setCoreMetricsClientId(String clientId) {
        setStringPreference(PREFERENCES_CONSTANT_CORE_METRICS_CLIENT_ID, clientId, true);
    }

    public static Enviroment getImageServerEnvrioment() {
        return getEnviroment(PREFERENCES_CONSTANT_MOBILE_IMAGE_SERVER_ENVIROMENT, DEFAULT_MOBILE_IMAGE_SERVER_ENVIROMENT_VALUE);
    }

    public static void setImageServerEnvrioment(Enviroment imageServerEnv) {
        // Stores the enum's toString text, which getImageServerEnvrioment later passes to
        // Enviroment.fromString, so the two must keep agreeing on that text form. A null argument
        // throws NullPointerException here, and the browse and mobile API setters behave the same
        // way.
        setStringPreference(PREFERENCES_CONSTANT_MOBILE_IMAGE_SERVER_ENVIROMENT, imageServerEnv.toString(), true);
    }

    public static String getImageServerEnvriomentDetail() {
        return getStringPrefernce(PREFERENCES_CONSTANT_MOBILE_IMAGE_SERVER_ENVIROMENT_DETAIL, DEFAULT_MOBILE_IMAGE_SERVER_ENVIROMENT_DETAIL_VALUE);
    }

    public static void setImageServerEnvriomentDetail(String imageServerEnvDetail) {
        setStringPreference(PREFERENCES_CONSTANT_MOBILE_IMAGE_SERVER_ENVIROMENT_DETAIL, imageServerEnvDetail, true);
    }

    public static Enviroment getBrowseApiEnviroment() {
        return getEnviroment(PREFERENCES_CONSTANT_BROWSE_API_ENVIROMENT, DEFAULT_BROWSE_API_ENVIROMENT_VALUE);
    }

    public static void setBrowseApiEnviroment(Enviroment enviroment) {
        setStringPreference(PREFERENCES_CONSTANT_BROWSE_API_ENVIROMENT, enviroment.toString(), true);
    }

    public static String getBrowseApiEnviromentDetail() {
        return getStringPrefernce(PREFERENCES_CONSTANT_BROWSE_API_ENVIROMENT_DETAIL, DEFAULT_BROWSE_API_ENVIROMENT_DETAIL_VALUE);
    }

    public static void setBrowseApiEnviromentDetail(String enviromentDetail) {
        setStringPreference(PREFERENCES_CONSTANT_BROWSE_API_ENVIROMENT_DETAIL, enviromentDetail, true);
    }

    public static Enviroment getMobileApiEnvrioment() {
        return getEnviroment(PREFERENCES_CONSTANT_MOBILE_API_ENVIROMENT, DEFAULT_MOBILE_API_ENVIROMENT_VALUE);
    }

    public static void setMobileApiEnvrioment(Enviroment enviroment) {
        setStringPreference(PREFERENCES_CONSTANT_MOBILE_API_ENVIROMENT, enviroment.toString(), true);
    }

    public static String getMobileApiEnvriomentDetail() {
        return getStringPrefernce(PREFERENCES_CONSTANT_MOBILE_API_ENVIROMENT_DETAIL, DEFAULT_MOBILE_API_ENVIROMENT_DETAIL_VALUE);
    }

    public static void setMobileApiEnvriomentDetail(String enviromentDetail) {
        setStringPreference(PREFERENCES_CONSTANT_MOBILE_API_ENVIROMENT_DETAIL, enviromentDetail, true);
    }

    /**
     * Reads the stored text with an empty-string fallback, so a missing entry and an explicitly
     * empty one are handled alike and both return defaultEnv. For example, with nothing saved
     * under the browse API key, getBrowseApiEnviroment returns Production. With a non-empty saved
     * text, the result is whatever Enviroment.fromString makes of it, and defaultEnv is not
     * consulted.
     */
    private static Enviroment getEnviroment(String fromPrefsStr, Enviroment defaultEnv) {
        String envStr = getStringPrefernce(fromPrefsStr, "");
        if (!GenHlpr.isStringEmpty(envStr)) {
            return Enviroment.fromString(envStr);
        }

        return defaultEnv;
    }
}
