/*
 * Starts the full screen video activity on a network's live stream and answers two playback
 * questions about a VideoView. handleLiveHSNVideo gets its activity classes through the
 * application that HSNBase holds, so it needs HSNBase.init to have run first. It can put the home
 * activity underneath the video first. Every failure is logged and swallowed, so a caller never
 * sees an exception. The canPause and canSeekForward checks work on an instance and read a null
 * view as false.
 */
package com.melnetro.android.library.helpers.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.VideoView;

import com.melnetro.android.library.HSNShopApp2;
import com.melnetro.android.library.constants.Constants;
import com.melnetro.android.library.helpers.base.HSNBase;
import com.melnetro.android.library.helpers.log.HSNLog;
import com.melnetro.android.library.intents.VideoIntentHelper;

/**
 * Live video start-up, and what a VideoView allows while playing.
 */
public class VideoHlpr {

	private static final String LOG_TAG = "VideoHlpr";

	public static VideoHlpr newInstance() {
		return new VideoHlpr();
	}

	/**
	 * Opens the app's full screen video activity (HSNShopApp2.getFullScreenVideoActivtiyClassName2)
	 * on the live stream of a network.
	 *
	 * @param network
	 *            "1" (HSN) when null or empty
	 * @param isOffHome
	 *            as in LinkHlpr.processLink: the home activity is put underneath first, unless the
	 *            caller is the home activity
	 */
	public static void handleLiveHSNVideo(Context ctx, String network, boolean isOffHome) {
		try {
			// The cast assumes the registered application is an HSNShopApp2; if it is not, the
			// ClassCastException is caught below and nothing starts.
			HSNShopApp2 app = (HSNShopApp2) HSNBase.getApp();

			Intent intent = VideoIntentHelper.getLiveVideoIntent(GenHlpr.isStringEmpty(network) ? Constants.DEFAULT_HSN_NETWORK : network);
			intent.setClassName(ctx, app.getFullScreenVideoActivtiyClassName2());

			// Starting an activity from a context that is not an activity, such as a service or
			// the application, needs a new task.
			if (!(ctx instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			if (isOffHome) {
				Class<?> homeAct = app.getAppNewActivityListener2().getHomeAct();

				// This compares exact classes, so a subclass of the home activity still counts as
				// off home.
				if (ctx.getClass() != homeAct) {
					Intent homeIntent = new Intent(ctx, homeAct);
					// CLEAR_TOP returns to an existing home instance and finishes the screens
					// above it, instead of stacking another copy.
					homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					if (!(ctx instanceof Activity)) {
						homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					ctx.startActivity(homeIntent);
				}
			}

			// This is started after the home intent, so the video lands on top of it.
			ctx.startActivity(intent);
		} catch (Exception ex) {
			HSNLog.logErrorMessage2(LOG_TAG, ex);
		}
	}

	/**
	 * False until the video is prepared, and for streams that cannot pause.
	 */
	public boolean canPause(VideoView videoView) {
		return videoView != null && videoView.canPause();
	}

	/**
	 * Whether seekTo can return to a saved position.
	 */
	public boolean canSeekForward(VideoView videoView) {
		return videoView != null && videoView.canSeekForward();
	}
}
