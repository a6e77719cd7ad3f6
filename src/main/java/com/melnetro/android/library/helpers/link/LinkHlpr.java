/*
 * Routes in-app navigation. A link type picks the activity class an intent should open, and the
 * intent is then started either for a result or normally. On a normal start off the home screen,
 * the home activity is first launched beneath the target. processLink is the central dispatcher,
 * and its four-argument overload passes the NO_REQUEST_CODE sentinel. handleWidgetLayoutLink
 * builds an intent from a CMS widget's link type and usually hands it to processLink. A few cases
 * instead start an activity directly, defer to VideoHlpr, or dial or show a phone number.
 */
package com.melnetro.android.library.helpers.link;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.melnetro.android.library.HSNShop;
import com.melnetro.android.library.activities.shared.HSNPreferencesActivity;
import com.melnetro.android.library.activities.shared.SearchableAct;
import com.melnetro.android.library.activities.shared.SplashAct;
import com.melnetro.android.library.activities.shared.WebViewAct;
import com.melnetro.android.library.activities.shared.WebViewDialogAct;
import com.melnetro.android.library.enumerator.CMSLinkType;
import com.melnetro.android.library.enumerator.DeviceType;
import com.melnetro.android.library.enumerator.LinkType;
import com.melnetro.android.library.helpers.IntentHlpr;
import com.melnetro.android.library.helpers.ProductHlpr;
import com.melnetro.android.library.helpers.act.HSNAct;
import com.melnetro.android.library.helpers.api.API_ECLIAR_MR1_07.Api_ECLAIR_MR1_07_TelephonyHlpr;
import com.melnetro.android.library.helpers.api.GenHlpr;
import com.melnetro.android.library.helpers.api.VideoHlpr;
import com.melnetro.android.library.helpers.log.HSNLog;
import com.melnetro.android.library.intents.BaseIntentHelper;
import com.melnetro.android.library.intents.WebViewIntentHelper;
import com.melnetro.android.library.models.cms.WidgetLayout;
import com.melnetro.android.library.widgets.popups.HSNAlert;

/**
 * Holds no instance state; every member is static, and the only shared values are the log tag and
 * the request-code sentinel.
 */
public class LinkHlpr {

	private static final String LOG_TAG = "LinkHlpr";

	public static void processLink(Context context, LinkType linkType, boolean isOffHome, Intent intent) {
		// With NO_REQUEST_CODE this overload always uses startActivity and never
		// startActivityForResult.
		processLink(context, linkType, isOffHome, intent, NO_REQUEST_CODE);
	}
	
	/**
	 * A link type with no case in the switch leaves the intent's component as it was. Such an
	 * intent starts only if it already has a component or a non-empty action. linkType must not be
	 * null, because switching on a null enum throws NullPointerException.
	 */
	public static void processLink(Context context, LinkType linkType, boolean isOffHome, Intent intent, int requestCode) {
		// keep the link type on the intent, except for plain VIEW intents
		if(!Intent.ACTION_VIEW.equals(intent.getAction())){
			BaseIntentHelper intentHlpr = new BaseIntentHelper(intent);
			intentHlpr.setLinkType(linkType);	
		}

		switch (linkType) {
			case HomeLink:
				intent.setClass(context, HSNAct.getAppNewActivityListener().getHomeAct());
				// CLEAR_TOP finishes any activities above an existing home instance, so home is
				// brought back rather than stacked again. NEW_TASK lets the start work from a
				// non-activity context.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				break;			
			case StoreFrontLink:
				intent.setClass(context, HSNAct.getAppNewActivityListener().getStoreFrontAct());
				break;
			case StoreDepartmentLink:
				intent.setClass(context, HSNAct.getAppNewActivityListener().getStoreDepartmentAct());
				break;
			case ProductsViewLink:
				intent.setClass(context, HSNAct.getAppNewActivityListener().getProdsViewAct(intent));
				break;
			case WebViewLink:
				WebViewIntentHelper webViewIntentHlpr = new WebViewIntentHelper(intent);
				if(webViewIntentHlpr.getIsPd()){
						intent.setClass(context, HSNAct.getAppNewActivityListener().getPdWebViewAct());
				}else if (webViewIntentHlpr.getIsPopup()){
					// A popup is shown as a dialog over the current screen, so no home activity is
					// started beneath it.
					isOffHome = false;
					intent.setClass(context, WebViewDialogAct.class);
				}else{
					intent.setClass(context, WebViewAct.class);
				}
				break;
			case ProgramGuideLink:
				intent.setClass(context, HSNAct.getAppNewActivityListener().getProgramGuideAct());
				break;
			case ProgramGuideDetailLink:
				intent.setClass(context, HSNAct.getAppNewActivityListener().getProgGuideDetailAct());
				break;
			case ProductZoomLink:
				intent.setClass(context, HSNAct.getAppNewActivityListener().getProdZoomAct());
				break;
			case PDVariantLink:
				intent.setClass(context,
						HSNAct.getAppNewActivityListener().getPDVariantLinkAct());
				break;
			case TabletWatchLink:
				intent.setClass(context, HSNAct.getAppNewActivityListener().getTabletWatchAct());
				break;
			case VideoLink:
				intent.setClass(context, HSNAct.getAppNewActivityListener().getVideoAct(intent));
				break;
			case ProductVideoLink:
				intent.setClass(context, HSNAct.getAppNewActivityListener().getProdVideoAct(intent));
				break;
			case LoadingActView:
				intent.setClass(context, SplashAct.class);
				break;
			case SettingsLink:
				intent.setClass(context, HSNPreferencesActivity.class);
				break;
			case PGReminderChange:
				// reload the program guide.
				intent.setClass(context, HSNAct.getAppNewActivityListener().getProgramGuideAct());
				break;				
			case PGDetailReminderChange:
				intent.setClass(context, HSNAct.getAppNewActivityListener().getProgGuideDetailAct() );
				break;
			case PGNetworkChange:
				// reload the program guide.
				intent.setClass(context, HSNAct.getAppNewActivityListener().getProgramGuideAct());
				break;
			case PGDateChange:
				// reload the program guide
				intent.setClass(context, HSNAct.getAppNewActivityListener().getProgramGuideAct());
				break;
			case PGSearchRequest:
				// reload the program guide
				intent.setClass(context, HSNAct.getAppNewActivityListener().getProgramGuideAct());
				break;
		}
		
		// For example, ExtBrowserLink has no case here, so it launches only through its intent's
		// action. If the component and action are both unset or empty, nothing starts and only an
		// error is logged.
		if (intent.getComponent() == null && (intent.getAction() == null || GenHlpr.isStringEmpty(intent.getAction()))) {
			HSNLog.logErrorMessage2(LOG_TAG, String.format("No Activity to start for Link: %s", linkType));
		} else {
			// Any value other than -999, including other negatives, takes this path. The context
			// must then be an Activity or the cast throws. isOffHome is ignored on this path.
			if (requestCode != NO_REQUEST_CODE){
				((Activity) context).startActivityForResult(intent, requestCode);
			} else {
				
				if(isOffHome) {
					// put the home activity underneath the target unless we are already on it
					if(context.getClass() == null || context.getClass() != HSNAct.getAppNewActivityListener().getHomeAct()) {
						Intent homeIntent = new Intent(context, HSNAct.getAppNewActivityListener().getHomeAct());
						// With CLEAR_TOP an existing home instance is reused and everything above
						// it is cleared. The target is then started on top of it, so Back from the
						// target returns home.
						homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(homeIntent);
					
					}
				}
				context.startActivity(intent);		
			}
				
		}
	}
	
	/**
	 * Used as a sentinel meaning "no result wanted"; it is only compared, never passed to the
	 * framework.
	 */
	private static final int NO_REQUEST_CODE = -999;
	
	/**
	 * Most cases forward requestCode. Chat, ProgramGuide on phones, ROAList, DealsList and
	 * Spin2Win use the overload without it, so they always start normally. Link types with no case
	 * here do nothing.
	 */
	public static void handleWidgetLayoutLink(Context context, WidgetLayout widgetLayout, int requestCode ){
		Intent intent;
		switch (widgetLayout.getLinkType()) {
			case ProductList:
			case ShowProductList:
				intent = ProductHlpr.getProductListRefinement(widgetLayout.getTitle(), "", widgetLayout.getLink(), "", widgetLayout.getSort());
				processLink(context, LinkType.ProductsViewLink, true, intent , requestCode);
				break;
			case WebView:
				intent = IntentHlpr.getWebViewIntent(widgetLayout.getLink(), false);
				processLink(context, LinkType.WebViewLink, true, intent, requestCode);
				break;
			case Product:
			case Search:
				intent = IntentHlpr.getProductIntent(widgetLayout.getLink(), widgetLayout.getTitle());
				// This case skips processLink, so requestCode is ignored and no home activity is
				// put beneath SearchableAct.
				intent.setClass(context, SearchableAct.class);
				context.startActivity(intent);
				break;
			case Article:
				intent = IntentHlpr.getArticleIntent(widgetLayout.getLink());			
				processLink(context, LinkType.WebViewLink, true, intent, requestCode);
				break;
			case FeaturePage:
				intent = IntentHlpr.getFeaturePageIntent(widgetLayout.getLink());
				processLink(context, LinkType.WebViewLink, true, intent, requestCode);
				break;
			case Video:
				intent = IntentHlpr.getVideoIntent(widgetLayout.getLink());
				processLink(context, LinkType.VideoLink, true, intent, requestCode);
				break;
			case Chat:
				intent = IntentHlpr.getChatWebViewIntent();
					processLink(context, LinkType.WebViewLink, true, intent);
				break;				
			case InlineWebView:
				intent = IntentHlpr.getWebViewIntent(widgetLayout.getLink(), false);
				// processLink has no case for InlineWebView, so the intent keeps whatever
				// component or action getWebViewIntent gave it. The same holds for InlineVideo,
				// ExtBrowserLink and AppStoreLink below.
				processLink(context, LinkType.InlineWebView, true, intent, requestCode);
				break;
			case InlineVideo:
				intent = IntentHlpr.getVideoIntent(widgetLayout.getLink());
				processLink(context, LinkType.InlineVideo, true, intent, requestCode);
				break;
			case ProgramGuide:
				// Phones get a web view of the guide, the full guide when the link is empty and a
				// detail page otherwise. Other device types open the native program guide
				// activity.
				if (HSNShop.getDeviceType() == DeviceType.Phone) {
					if (GenHlpr.isStringEmpty(widgetLayout.getLink())) {
						intent = IntentHlpr.getProgramGuideWebViewIntent();
					} else {
						intent = IntentHlpr.getProgramGuideDetailWebViewIntent(widgetLayout.getLink());
					}
					processLink(context, LinkType.WebViewLink, true, intent);
				} else {
					intent = IntentHlpr.getProgramGuideIntent(widgetLayout.getLink());
					processLink(context, LinkType.ProgramGuideLink, true, intent, requestCode);
				}
				break;
			case Watch:
				VideoHlpr.handleLiveHSNVideo(context, null, true);
				break;
			case WebViewPopup:
				// This case differs from WebView only in the boolean passed to getWebViewIntent.
				// processLink then chooses the dialog activity when the intent reports a popup.
				intent = IntentHlpr.getWebViewIntent(widgetLayout.getLink(), true);
				processLink(context, LinkType.WebViewLink, true, intent, requestCode);
				break;
			case ExtBrowser:
				intent = IntentHlpr.getActionViewIntent(widgetLayout.getLink());
				processLink(context, LinkType.ExtBrowserLink, true, intent, requestCode);
				break;
			case AppStore:
				intent = IntentHlpr.getActionViewIntent(widgetLayout.getLink());
				processLink(context, LinkType.AppStoreLink, true, intent, requestCode);
				break;
			case CallToOrder:
				// The widget's link is used as the phone number and its title as the alert title.
				callToOrderAlert(context, widgetLayout.getTitle(), widgetLayout.getLink());
				break;
			case ROAList:
				intent = IntentHlpr.getROAListIntent(widgetLayout.getTitle());
				processLink(context, LinkType.ProductsViewLink, true, intent);
				break;
			case DealsList:
				intent = IntentHlpr.getDealsListIntent(widgetLayout.getTitle());
				processLink(context, LinkType.ProductsViewLink, true, intent);
				break;
			case Spin2Win:
				intent = IntentHlpr.getSpin2WinWebViewIntent();
				processLink(context, LinkType.WebViewLink, true, intent);
				break;
		}
	}
	
	private static void callToOrderAlert(Context context, String title, String link){
		
		// dial the number where telephony exists, otherwise show it in an alert
        try
        {
        	// The SDK check runs first, so hasTelephony is only called on ECLAIR or later. Older
        	// devices always get the alert.
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR && Api_ECLAIR_MR1_07_TelephonyHlpr.hasTelephony(context)){
        		// ACTION_DIAL opens the dialer with the number filled in but does not place the
        		// call; a link of 5551234 becomes the URI tel:5551234.
        		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + link)));
        	}else{
        		new HSNAlert(true, context, title, link);  		
        	}
        }catch(Exception e){
        	// Any exception, such as ActivityNotFoundException when no dialer handles the intent,
        	// is logged and swallowed, so the user sees nothing.
        	HSNLog.logErrorMessage2(LOG_TAG, e);
        }

		
	}

}
