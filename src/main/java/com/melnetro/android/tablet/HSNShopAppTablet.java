/*
 * Tablet build of the shop application, filling in the hooks of the shared base application with
 * tablet-specific answers. It reports the device type as tablet and gives the class names for the
 * full-screen video and program guide screens and the search suggestion authority. It also
 * supplies a listener that maps each kind of navigation to a tablet activity class. The annotation
 * configures crash reporting to show a notification and a dialog using the app's string resources.
 */
package com.melnetro.android.tablet;

import android.content.Intent;

import com.melnetro.android.library.HSNShopApp2;
import com.melnetro.android.library.activities.shared.products.SimpleProdViewAct;
import com.melnetro.android.library.activities.tablet.TabletCMSStoreFrontAct;
import com.melnetro.android.library.activities.tablet.TabletHomeViewActNew;
import com.melnetro.android.library.activities.tablet.TabletProductDetailAct;
import com.melnetro.android.library.activities.tablet.TabletProgGuideAct;
import com.melnetro.android.library.activities.tablet.TabletStoreDepartmentAct;
import com.melnetro.android.library.activities.tablet.TabletVideoFullScreenAct;
import com.melnetro.android.library.activities.tablet.TabletWatchViewActNew;
import com.melnetro.android.library.enumerator.DeviceType;
import com.melnetro.android.library.helpers.act.HSNAct;
import com.melnetro.android.tablet.providers.SearchSuggestionProvider;

import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * Notification mode reports crashes through a status-bar notification, and the dialog resources
 * supply the text shown once that notification is opened.
 */
@ReportsCrashes(formKey = "",
mode = ReportingInteractionMode.NOTIFICATION, resNotifTickerText = R.string.crash_notif_ticker_text, resNotifTitle = R.string.crash_notif_title, resNotifText = R.string.crash_notif_text, resNotifIcon = android.R.drawable.stat_notify_error,
resDialogText = R.string.crash_dialog_text, resDialogIcon = android.R.drawable.ic_dialog_info, resDialogTitle = R.string.crash_dialog_title, resDialogCommentPrompt = R.string.crash_dialog_comment_prompt, resDialogOkToast = R.string.crash_dialog_ok_toast)
public class HSNShopAppTablet extends HSNShopApp2
{
	@Override
	public String getFullScreenVideoActivtiyClassName2()
	{
		// Full-screen video here opens the tablet watch screen rather than the separate
		// full-screen video activity used by the listener below.
		return TabletWatchViewActNew.class.getName();
	}

	@Override
	public DeviceType getDeviceType2()
	{
		return DeviceType.Tablet;
	}

	@Override
	public String getSearchSuggestionProviderAuthority2()
	{
		// The same authority string the tablet search provider reports, so suggestions made by the
		// base app reach that provider.
		return SearchSuggestionProvider.AUTHORITY;
	}

	@Override
	public String getPGActivtiyClassName2()
	{
		return TabletProgGuideAct.class.getName();
	}

	@Override
	public HSNAct.AppNewActivityListener getAppNewActivityListener2()
	{
		// A new anonymous listener is created on each call; it holds no state, so separate
		// instances behave alike.
		return new HSNAct.AppNewActivityListener()
		{
			@Override
			public Class<?> getHomeAct()
			{
				return TabletHomeViewActNew.class;
			}

			@Override
			public Class<?> getStoreFrontAct()
			{
				return TabletCMSStoreFrontAct.class;
			}

			@Override
			public Class<?> getProdsViewAct(final Intent intent)
			{
				// The intent is ignored: every product list opens the same shared simple product
				// view.
				return SimpleProdViewAct.class;
			}

			@Override
			public Class<?> getPdWebViewAct()
			{
				return TabletProductDetailAct.class;
			}

			@Override
			public Class<?> getVideoAct(Intent intent)
			{
				return TabletVideoFullScreenAct.class;
			}

			@Override
			public Class<?> getProgramGuideAct()
			{
				return TabletProgGuideAct.class;
			}

			@Override
			public Class<?> getProgGuideDetailAct()
			{
				// Program guide details reuse the program guide activity itself.
				return TabletProgGuideAct.class;
			}

			@Override
			public Class<?> getProdVideoAct(Intent intent)
			{
				return TabletVideoFullScreenAct.class;
			}

			@Override
			public Class<?> getTabletWatchAct()
			{
				return TabletWatchViewActNew.class;
			}

			@Override
			public Class<?> getStoreDepartmentAct()
			{
				return TabletStoreDepartmentAct.class;
			}

			@Override
			public Class<?> getProdZoomAct()
			{
				// Zoom, variant links and product detail all open the one tablet product detail
				// activity.
				return TabletProductDetailAct.class;
			}

			@Override
			public Class<?> getPDVariantLinkAct()
			{
				return TabletProductDetailAct.class;
			}
		};
	}
}
