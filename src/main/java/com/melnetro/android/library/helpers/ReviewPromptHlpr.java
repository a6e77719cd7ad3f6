/*
 * Shows the review request from the constructor, so building the object is the whole use. Nothing
 * shows while a saved answer exists or while HSNAct has counted fewer than five sessions. Either
 * button saves the answer. The review button then opens the store page through
 * UpgradeHelper.openMarket.
 */
package com.melnetro.android.library.helpers;

import android.content.Context;
import android.view.LayoutInflater;

import com.melnetro.android.library.helpers.act.HSNAct;
import com.melnetro.android.library.helpers.prefs.HSNPrefs;
import com.melnetro.android.library.widgets.popups.HSNAlert;

/**
 * Asks the user to review the app once they have used it for enough sessions (HSNAct's session
 * count). Asked once: any answer is remembered.
 */
public class ReviewPromptHlpr {

	private static final String LOG_TAG = "ReviewPromptHlpr";

	private static final String PREFERENCES_CONSTANT_REVIEW_PROMPT_DONE = "PREF::REVIEWPROMPT::DONE";
	private static final int REVIEW_PROMPT_SESSION_COUNT = 5;

	/**
	 * Shows the prompt when it is due. The inflater is not needed by the plain alert.
	 */
	public ReviewPromptHlpr(final Context ctx, LayoutInflater layoutInflater) {
		// Until a button is pressed nothing is saved, so every construction while due shows the
		// dialog again. For example, with a count of 4 it returns here; from the fifth session on
		// it shows until answered.
		if (HSNPrefs.getBoolPreference(PREFERENCES_CONSTANT_REVIEW_PROMPT_DONE, false)
				|| HSNAct.getSessionCount() < REVIEW_PROMPT_SESSION_COUNT) {
			return;
		}

		new HSNAlert(true, true, ctx, "Enjoying the App?",
				"Please take a moment to review it. Thanks for your support!", "Review Now", "No Thanks",
				new HSNAlert.HSNAlertCallBack() {
					@Override
					public void alertOkClick() {
						// The answer is saved before the store is opened, so a store that fails to
						// start still ends the prompt.
						setDone();
						UpgradeHelper.openMarket(ctx, LOG_TAG);
					}

					@Override
					public void alertCancelClick() {
						setDone();
					}
				});
	}

	private static void setDone() {
		HSNPrefs.setBoolPreference(PREFERENCES_CONSTANT_REVIEW_PROMPT_DONE, true, true);
	}
}
