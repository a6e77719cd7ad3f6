/*
 * Builds mobile-page API URLs by appending fixed paths to the configured mobile API base read from
 * URL preferences on each call.
 */
package com.melnetro.android.library.helpers;

import com.melnetro.android.library.helpers.prefs.HSNPrefsUrl;

public class CMSHelper {

    public static String getHomePageUrl() {
        return String.format("%s/api/mobilepage/", HSNPrefsUrl.getMobileApiUrl());
    }

    public static String getStroreFrontURL(String storeCode) {
        return String.format("%s/api/mobilepage/store/%s", HSNPrefsUrl.getMobileApiUrl(), storeCode);
    }
}
