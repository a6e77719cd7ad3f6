/*
 * Factory methods that build the Intents used to open the app's screens: refinement lists, video
 * playback, web-view pages, the program guide and external ACTION_VIEW links. Most methods create
 * an empty Intent, wrap it in an intent helper that sets the needed values, and return the Intent,
 * so the caller must still choose the target component before starting it. Web-view URLs are
 * relative paths passed through UrlHlpr.checkNativeUrl, and several pages open as popups only when
 * HSNShop reports a tablet device.
 */
package com.melnetro.android.library.helpers;

import android.content.Intent;
import android.net.Uri;

import com.melnetro.android.library.HSNShop;
import com.melnetro.android.library.constants.Constants;
import com.melnetro.android.library.enumerator.DeviceType;
import com.melnetro.android.library.enumerator.PdHideOption;
import com.melnetro.android.library.helpers.api.GenHlpr;
import com.melnetro.android.library.helpers.progguide.HSNProgGuide;
import com.melnetro.android.library.intents.ProgramGuideIntentHelper;
import com.melnetro.android.library.intents.RefinementIntentHelper;
import com.melnetro.android.library.intents.VideoIntentHelper;
import com.melnetro.android.library.intents.WebViewIntentHelper;
import com.melnetro.android.library.models.products.SimpleProduct;

import java.util.Calendar;

public class IntentHlpr {
    /**
     * The term is set as a search term with no URL, unlike the deals and ROA lists, which set a
     * browse URL.
     */
    public static Intent getProductIntent(String productTerm, String title) {
        Intent intent = new Intent();
        RefinementIntentHelper intentHlpr = new RefinementIntentHelper(intent);

        intentHlpr.setTitle(title);
        intentHlpr.setSearchTerm(productTerm);

        return intent;
    }

    public static Intent getVideoIntent(String url) {
        Intent intent = new Intent();
        VideoIntentHelper intentHlpr = new VideoIntentHelper(intent);

        intentHlpr.setUrl(url);

        return intent;
    }

    public static Intent getDealsListIntent(String title) {
        Intent intent = new Intent();
        RefinementIntentHelper intentHlpr = new RefinementIntentHelper(intent);

        // The relative catalog path gets the browse API base prepended by UrlHlpr.
        String url = UrlHlpr.addBaseBrowseApiUrl("/catalog/DealOfTheHour/100/s?format=json");

        intentHlpr.setUrl(url);

        // A null or empty title falls back to the constant deals title.
        if (GenHlpr.isStringEmpty(title))
            intentHlpr.setTitle(Constants.DEALS_TITLE_VALUE);
        else
            intentHlpr.setTitle(title);

        return intent;
    }

    public static Intent getROAListIntent(String title) {
        Intent intent = new Intent();
        RefinementIntentHelper intentHlpr = new RefinementIntentHelper(intent);

        String url = UrlHlpr.addBaseBrowseApiUrl("/catalog/roa/1/25?format=json");

        intentHlpr.setUrl(url);

        // Same fallback rule as the deals list, using the ROA title constant.
        if (GenHlpr.isStringEmpty(title))
            intentHlpr.setTitle(Constants.NEW_ROA_TITLE_VALUE);
        else
            intentHlpr.setTitle(title);

        return intent;
    }

    public static Intent getActionViewIntent(String url) {
        // Uri.parse does not validate, so a malformed string still yields an Intent, and whatever
        // resolves ACTION_VIEW handles it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        return intent;
    }

    public static Intent getProductWebViewIntent(SimpleProduct product, String origin, PdHideOption[] hideOptions) {
        Intent intent = new Intent();
        WebViewIntentHelper intentHlpr = new WebViewIntentHelper(intent);

        // The base-prefixed path still contains %s, which String.format then fills with the
        // product's web PID.
        String url = String.format(UrlHlpr.addBaseMobileApiUrl("/m/product/%s"), product.getWebPID());

        // The separator depends on whether the URL already has a query: "…/m/product/123" with
        // origin "home" becomes "…/m/product/123?o=home", and the hide step below then uses "&".
        if (!GenHlpr.isStringEmpty(origin)) {
            String formatStr = "%s&o=%s";

            if (!url.contains("?")) {
                formatStr = "%s?o=%s";
            }

            url = String.format(formatStr, url, origin);
        }

        if (hideOptions != null) {
            String formatStr = "%s&hide=%s";

            if (!url.contains("?")) {
                formatStr = "%s?hide=%s";
            }

            // Options are joined with "-": each one is prefixed with a dash, and the leading dash
            // is then dropped, so options X and Y give "X-Y".
            StringBuilder hideStr = new StringBuilder();

            for (PdHideOption hideOption : hideOptions) {
                hideStr.append("-");
                hideStr.append(hideOption.name());
            }

            String hideVar = hideStr.toString();

            // An empty, non-null array leaves hideVar empty, so the URL still gets an empty hide
            // parameter.
            if (hideStr.length() > 0) {
                hideVar = hideStr.substring(1);
            }

            url = String.format(formatStr, url, hideVar);
        }

        String videoUrl = product.getDressVideo();

        // The dress-shop video is set only when the product has a non-empty video URL.
        if (!GenHlpr.isStringEmpty(videoUrl)) {
            intentHlpr.setDressShopVideoUrl(videoUrl);
        }

        intentHlpr.setUrl(url);
        intentHlpr.setWebPID(product.getWebPID());
        intentHlpr.setImageName(product.getDefaultImageName());

        return intent;
    }

    public static Intent getArticleIntent(String url) {
        final Intent intent = new Intent();
        WebViewIntentHelper intentHlpr = new WebViewIntentHelper(intent);

        // The argument is inserted as a path segment after /m/article/ rather than used as a full
        // URL.
        intentHlpr.setUrl(UrlHlpr.checkNativeUrl(String.format("/m/article/%s", url)));

        return intent;
    }

    public static Intent getFeaturePageIntent(String url) {
        final Intent intent = new Intent();
        WebViewIntentHelper intentHlpr = new WebViewIntentHelper(intent);

        intentHlpr.setUrl(UrlHlpr.checkNativeUrl(String.format("/m/FeaturePage/%s", url)));

        return intent;
    }

    public static Intent getWebViewIntent(String url, boolean isPopup) {
        final Intent intent = new Intent();
        WebViewIntentHelper intentHlpr = new WebViewIntentHelper(intent);

        intentHlpr.setUrl(UrlHlpr.checkNativeUrl(url));
        intentHlpr.setIsPopup(isPopup);

        return intent;
    }

    /**
     * Tablets open favourites as a popup; every other device type opens it inline.
     */
    public static Intent getFavWebViewIntent() {
        if (HSNShop.getDeviceType() == DeviceType.Tablet)
            return getWebViewIntent("/Favorites", true);
        else
            return getWebViewIntent("/Favorites", false);
    }

    public static Intent getAccountWebViewIntent() {
        if (HSNShop.getDeviceType() == DeviceType.Tablet)
            return getWebViewIntent(UrlHlpr.getMyAccountUrl(), true);
        else
            return getWebViewIntent(UrlHlpr.getMyAccountUrl(), false);
    }

    public static Intent getEventsWebViewIntent() {
        return getWebViewIntent("/m/featurepage/5558", false);
    }

    public static Intent getDealsWebViewIntent() {
        return getWebViewIntent("/m/DailyDeals", false);
    }

    public static Intent getBagWebViewIntent() {
        if (HSNShop.getDeviceType() == DeviceType.Tablet)
            return getWebViewIntent("/Commerce/ShoppingCart", true);
        else
            return getWebViewIntent("/Commerce/ShoppingCart", false);
    }

    public static Intent getPreviewWebViewIntent() {
        return getWebViewIntent("/m/preview", false);
    }

    public static Intent getProgramGuideWebViewIntent() {
        return getWebViewIntent("/m/ProgramGuide", false);
    }

    public static Intent getProgramGuideDetailWebViewIntent(String startTime) {
        // The default start is the current hour from TimeHlpr's calendar, used when startTime is
        // null or not numeric.
        int defaultStartTime = TimeHlpr.getCalendar().get(Calendar.HOUR_OF_DAY);

        if (GenHlpr.isNumber(startTime)) {
            // A numeric start time is converted through TimeHlpr.getTimeZoneStartTimeInt before
            // being placed in the URL.
            defaultStartTime = TimeHlpr.getTimeZoneStartTimeInt(Integer.valueOf(startTime));
        }

        // The path takes the form date/start hour/time zone/1, with the date from HSNProgGuide.
        return getWebViewIntent(String.format("/m/ProgramGuideDetails/%s/%s/%s/1", HSNProgGuide.getUrlDate(), defaultStartTime, TimeHlpr.getTimeZone()), false);
    }

    public static Intent getProgramGuideIntent(String startTime) {
        Intent intent = new Intent();
        ProgramGuideIntentHelper intentHlpr = new ProgramGuideIntentHelper(intent);

        // A null start time leaves it unset on the intent rather than storing null.
        if (startTime != null) {
            intentHlpr.setStringStartTime(startTime);
        }

        // The network and its display name are always fixed, so this helper cannot open a guide
        // for another network.
        intentHlpr.setNetwork(Constants.DEFAULT_HSN_NETWORK);
        intentHlpr.setNetworkName("Acme Program Guide");

        return intent;
    }

    public static Intent getChatWebViewIntent() {
        // Tablets open chat as a popup; other devices open it inline.
        if (HSNShop.getDeviceType() == DeviceType.Tablet)
            return getWebViewIntent("/chat", true);
        else
            return getWebViewIntent("/chat", false);
    }

    /**
     * Same tablet-popup rule applies to the spin2win page.
     */
    public static Intent getSpin2WinWebViewIntent() {
        if (HSNShop.getDeviceType() == DeviceType.Tablet)
            return getWebViewIntent("/m/spin2win", true);
        else
            return getWebViewIntent("/m/spin2win", false);
    }

    public static Intent getRewardsWebViewIntent() {
        return getWebViewIntent("/rewards", false);
    }

    public static Intent getShopTheShowWebViewIntent() {
        return getWebViewIntent("/m/ShopTheShow", false);
    }
}
