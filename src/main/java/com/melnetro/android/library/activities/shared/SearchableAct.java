/*
 * Turns each incoming intent into exactly one outcome: a hidden menu item unlocked, an immediate
 * close, a redirect to another screen, or a search through SearchHlpr. handleSearchIntent runs for
 * the launching intent and again for later ones through onHandleNewIntent, so a query typed while
 * this screen is open is handled the same way. _message carries the text to show across the gap
 * between handling an intent and attachViews building the views. showUnlocked and runSearch keep
 * _message and _messageText in step.
 */
package com.melnetro.android.library.activities.shared;

import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.melnetro.android.library.activities.BaseActivity;
import com.melnetro.android.library.constants.ColorConstants;
import com.melnetro.android.library.constants.SettingConstants;
import com.melnetro.android.library.enumerator.LinkType;
import com.melnetro.android.library.enumerator.SortType;
import com.melnetro.android.library.helpers.IntentHlpr;
import com.melnetro.android.library.helpers.prefs.HSNPrefs;
import com.melnetro.android.library.helpers.prefs.HSNPrefsRefinement;
import com.melnetro.android.library.helpers.screen.HSNResHlpr;
import com.melnetro.android.library.helpers.search.HSNSearch;
import com.melnetro.android.library.helpers.search.SearchHlpr;
import com.melnetro.android.library.intents.RefinementIntentHelper;
import com.melnetro.android.library.intents.SearchRedirectIntentHelper;
import com.melnetro.android.library.widgets.text.SansTextView;

/**
 * The app's searchable activity. It gets ACTION_SEARCH (a typed query or a recent-search
 * suggestion) and the product/search intents of CMS links (a refinement intent with a search term),
 * runs them through SearchHlpr and closes once the search has led somewhere or ended in its dialog.
 * A typed query is first sent on to the screen that asked for the searches (HSNSearch's redirect,
 * e.g. the program guide), and the two passwords in SettingConstants unlock menu items instead:
 * then this screen stays, showing the action bar with the unlocked item.
 */
public class SearchableAct extends BaseActivity {

	/**
	 * Shown in the middle of the otherwise empty screen after a password query; runSearch clears
	 * it again.
	 */
	private static final String SETTINGS_SHOWN_MESSAGE = "Settings are now in the menu.";
	private static final String TESTING_LOG_SHOWN_MESSAGE = "Testing log is now in the menu.";
	private static final int MDPI_MESSAGE_TEXT_SIZE = 24;
	private static final int MDPI_MESSAGE_TEXT_PADDING = 20;

	/**
	 * Null until attachViews runs, which can be after the first intent was handled, so writers
	 * check for null and rely on _message.
	 */
	private SansTextView _messageText = null;
	/**
	 * Starts empty so a search screen shows no text; attachViews copies whatever is here at that
	 * time.
	 */
	private String _message = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The redirect is read before this activity's onResume resets it (setSearchOverride).
		handleSearchIntent(getIntent());
	}

	@Override
	protected void onHandleNewIntent(Intent intent) {
		// Same handling as the first intent: a new query replaces any unlock message or starts
		// another search.
		handleSearchIntent(intent);
	}

	@Override
	protected void attachViews() {
		RelativeLayout mainLayout = new RelativeLayout(this);
		mainLayout.setBackgroundColor(ColorConstants.PAGE_BACKGROUND);

		_messageText = new SansTextView(this, true);
		_messageText.setTextColor(Color.BLACK);
		_messageText.setTextSize(MDPI_MESSAGE_TEXT_SIZE);
		_messageText.setGravity(Gravity.CENTER);
		int padding = HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_MESSAGE_TEXT_PADDING);
		_messageText.setPadding(padding, padding, padding, padding);
		// Picks up a message set by an intent handled before the views existed.
		_messageText.setText(_message);
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mainLayout.addView(_messageText, relParams);

		setContentView(mainLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private void handleSearchIntent(Intent intent) {

		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {

			// A missing query is treated like an empty one, and surrounding spaces are dropped, so
			// " a " and "a" lead to the same result.
			String query = intent.getStringExtra(SearchManager.QUERY);
			query = (query == null) ? "" : query.trim();

			// Passwords are tested before anything else, so they never reach a redirect or the
			// search. They must match exactly after trimming.
			if (query.equals(SettingConstants.SETTINGS_SHOW_PASSWORD_VALUE)) {
				HSNPrefs.setDisplaySettings(true);
				showUnlocked(SETTINGS_SHOWN_MESSAGE);
			} else if (query.equals(SettingConstants.USER_DEBUG_SHOW_PASSWORD_VALUE)) {
				HSNPrefs.setIsTestingLog(true);
				showUnlocked(TESTING_LOG_SHOWN_MESSAGE);
			} else if (query.length() == 0) {
				finish();
			} else if (HSNSearch.getSearchRedirectAct() != null && HSNSearch.getSearchRedirectAct() != SearchableAct.class) {
				redirectSearch(HSNSearch.getSearchRedirectAct(), query);
			} else {
				// Builds a product intent from the query, then sets the saved product view and the
				// default sort on it through the helper before it is searched.
				Intent refinementIntent = IntentHlpr.getProductIntent(query, query);
				RefinementIntentHelper refinementIntentHlpr = new RefinementIntentHelper(refinementIntent);
				refinementIntentHlpr.setProductView(HSNPrefsRefinement.getProductView());
				refinementIntentHlpr.setSort(SortType.getDefault());
				runSearch(refinementIntent);
			}

		} else {
			// A CMS Product/Search link: the intent is already the refinement intent.
			runSearch(intent);
		}
	}

	/**
	 * The term reaches the waiting screen (singleTop, below this one) through onNewIntent as a
	 * PGSearchRequest.
	 */
	private void redirectSearch(Class<?> redirectAct, String query) {
		Intent redirectIntent = new Intent(this, redirectAct);
		SearchRedirectIntentHelper redirectIntentHlpr = new SearchRedirectIntentHelper(redirectIntent);
		redirectIntentHlpr.setSearchTerm(query);
		redirectIntentHlpr.setLinkType(LinkType.PGSearchRequest);
		// CLEAR_TOP with SINGLE_TOP removes any activities above an existing instance of the
		// target and hands that instance this intent instead of creating a new one.
		redirectIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(redirectIntent);
		// This screen closes at once so it is not left on the back stack behind the redirect.
		finish();
	}

	/**
	 * The menu may not exist yet; then setupActionBar applies the new settings when it is made.
	 */
	private void showUnlocked(String message) {
		_message = message;
		if (_messageText != null) {
			_messageText.setText(_message);
		}
		// Called after the preference is written, so the action bar sees the new value.
		if (getActionBarHelper() != null) {
			getActionBarHelper().updateDisplaySettings();
		}
	}

	/**
	 * SearchHlpr shows its dialog over this screen and routes a result itself (product page or
	 * product list); whatever the outcome, this screen is done afterwards.
	 */
	private void runSearch(Intent refinementIntent) {
		// Clears any unlock message left by an earlier intent, so it is not shown under the search
		// dialog.
		_message = "";
		if (_messageText != null) {
			_messageText.setText(_message);
		}
		// The helper is not kept in a field. All three callbacks finish the screen, so nothing
		// here depends on which one fires.
		new SearchHlpr(this, refinementIntent, new SearchHlpr.SearchActivityListener() {
			@Override
			public void onSearchResult() {
				finish();
			}

			@Override
			public void onErrorNoResult() {
				finish();
			}

			@Override
			public void onCancel() {
				finish();
			}
		});
	}
}
