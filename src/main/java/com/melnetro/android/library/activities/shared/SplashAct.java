/*
 * Shows a spinner and a loading label, runs the settings load on a background thread, and only
 * when that thread returns does it follow the home link and close. onCreate builds the views and
 * starts LoadSettingsTask. The task's doInBackground blocks off the UI thread, and onPostExecute,
 * back on the UI thread, does the navigation through SplashAct.this.
 */
package com.melnetro.android.library.activities.shared;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;

import com.melnetro.android.library.constants.SettingConstants;
import com.melnetro.android.library.enumerator.LinkType;
import com.melnetro.android.library.helpers.link.LinkHlpr;
import com.melnetro.android.library.helpers.screen.HSNResHlpr;
import com.melnetro.android.library.helpers.settings.HSNSettings;
import com.melnetro.android.library.widgets.LoadingProgressBar2;
import com.melnetro.android.library.widgets.text.SansTextView;

/**
 * The launcher (also LinkType.LoadingActView). A plain activity with no action bar: it shows while
 * the remote settings load on a background thread, then follows the home link and finishes.
 */
public class SplashAct extends Activity {

	private static final String LOADING_TEXT_MESSAGE = "Loading ...";
	/**
	 * Text size in sp as setTextSize takes it; the margin goes through HSNResHlpr before use.
	 */
	private static final int MDPI_LOADING_TEXT_SIZE = 20;
	private static final int MDPI_LOADING_TEXT_MARGIN = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Before setContentView, or the theme's action bar stays.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout mainLayout = new LinearLayout(this);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setGravity(Gravity.CENTER);
		mainLayout.setBackgroundColor(Color.WHITE);

		// The spinner sits above the label, and the centre gravity keeps both in the middle of the
		// white screen.
		mainLayout.addView(new LoadingProgressBar2(this), new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		SansTextView loadingText = new SansTextView(this, true);
		loadingText.setText(LOADING_TEXT_MESSAGE);
		loadingText.setTextColor(Color.BLACK);
		loadingText.setTextSize(MDPI_LOADING_TEXT_SIZE);
		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Top margin only, separating the label from the spinner.
		linParams.setMargins(0, HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_LOADING_TEXT_MARGIN), 0, 0);
		mainLayout.addView(loadingText, linParams);

		setContentView(mainLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// Started last, after the views exist; the task returns nothing, so only its completion
		// matters.
		new LoadSettingsTask().execute();
	}

	/**
	 * HSNSettings.init started the load at app start. A "load now" getter called off the UI thread
	 * waits for that load, or loads the settings itself when none has succeeded yet. A failed load
	 * leaves the settings empty; home then goes on without them (and without a network the base
	 * activity shows the no connection screen).
	 */
	private class LoadSettingsTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// The returned value is not used: the call is made only so this thread waits until the
			// settings are ready.
			HSNSettings.getSettingValue(SettingConstants.SETTING_CACHEBUSTER_KEY_VALUE, true);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Back pressed while loading: the user left, so home is not opened.
			if (!isFinishing()) {
				// An empty Intent is passed, so the home link is followed without extras from the
				// launching intent.
				LinkHlpr.processLink(SplashAct.this, LinkType.HomeLink, false, new Intent());
				// The splash closes after starting home, so pressing back from home does not
				// return to it.
				finish();
			}
		}
	}
}
