package com.melnetro.android.library.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.SearchRecentSuggestions;
import android.text.Html;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.melnetro.android.library.HSNShop;
import com.melnetro.android.library.HSNShopApp2;
import com.melnetro.android.library.R;
import com.melnetro.android.library.activities.shared.NoConnectionAct;
import com.melnetro.android.library.constants.ErrorConstants;
import com.melnetro.android.library.constants.IntentConstants;
import com.melnetro.android.library.enumerator.LinkType;
import com.melnetro.android.library.enumerator.SortType;
import com.melnetro.android.library.helpers.IntentHlpr;
import com.melnetro.android.library.helpers.ReviewPromptHlpr;
import com.melnetro.android.library.helpers.UpgradeHelper;
import com.melnetro.android.library.helpers.act.HSNAct;
import com.melnetro.android.library.helpers.api.ActionBarHelper;
import com.melnetro.android.library.helpers.api.VideoHlpr;
import com.melnetro.android.library.helpers.cookie.HSNCookie;
import com.melnetro.android.library.helpers.favs.HSNFavs;
import com.melnetro.android.library.helpers.image.HSNImageHlpr;
import com.melnetro.android.library.helpers.link.LinkHlpr;
import com.melnetro.android.library.helpers.network.HSNNetwork;
import com.melnetro.android.library.helpers.prefs.HSNPrefs;
import com.melnetro.android.library.helpers.prefs.HSNPrefsRefinement;
import com.melnetro.android.library.helpers.prefs.HSNPrefsVideo;
import com.melnetro.android.library.helpers.screen.HSNScreen;
import com.melnetro.android.library.helpers.search.HSNSearch;
import com.melnetro.android.library.helpers.settings.HSNSettings;
import com.melnetro.android.library.intents.RefinementIntentHelper;
import com.melnetro.android.library.intents.WebViewIntentHelper;
import com.melnetro.android.library.interfaces.DialogListener;
import com.melnetro.android.library.interfaces.ErrorCallback;
import com.melnetro.android.library.models.settings.Row;
import com.melnetro.android.library.models.settings.Section;
import com.melnetro.android.library.widgets.api.ErrorDialog;
import com.melnetro.android.library.widgets.api.HSNDialog;
import com.melnetro.android.library.widgets.popups.HSNAlert;

import java.util.ArrayList;

/**
 * Shared lifecycle for full activities and dialogs. getIsDialog decides whether views attach at
 * once in onCreate or wait for the action bar menu. Subclasses build their views in attachViews.
 */
public abstract class BaseActDialog extends SherlockActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener,
		DialogListener {

	private static final String LOG_TAG = "BaseActivity";

	private static final String PREF_CONTAINS_ENV = "::ENV::";
	
	//#region Member Variables
	
	private ErrorDialog _errorDialog = null;

	private boolean _isActivityRunning = false;
	private boolean _prefChanged = false;
	/**
	 * Counts onResume calls since onCreate. A value of 1 marks the first resume, which the upgrade
	 * and review checks rely on.
	 */
	private int _resumeCount = 0;

	protected int getResumeCount() {
		return _resumeCount;
	}
	
	private ActionBarHelper _actionBarHlpr = null;

	public ActionBarHelper getActionBarHelper() {
		return _actionBarHlpr;
	}

	//#endregion
	
	//#region OnPrefChange

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

		// Make sure user has been to preference activity before
		// doing anything.
		// Currently handling a enviroment change, so the key will be searched
		// for "::ENV::"
		// This will cause the action bar to be updated for the environment.
		if (HSNPrefs.getBeenToPrefs() == true && key.contains(PREF_CONTAINS_ENV)) {
			// Reacts only to the first matching change. onResume resets the flag, so a burst of
			// environment keys updates the action bar once.
			if (_prefChanged == false) {
				_prefChanged = true;

				// Update action bar for any enviroment/host change
				if (_actionBarHlpr != null) _actionBarHlpr.updateDisplaySettings();
			}
		}

	}
	
	//#endregion
	
	//#region OnNewIntent

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// If views have not been attached on create. Attach them here.
		handleAttachingViews();

		// Sets the new intent for the activity
		setIntent(intent);
		// setIntent comes first so getIntent() inside the hook returns the new intent.
		onHandleNewIntent(intent);
	}

	/**
	 * Hook for subclasses; does nothing by default.
	 */
	protected void onHandleNewIntent(Intent intent) {

	}
	
	//#endregion
	
	//#region OnCreateOptionsMenu

	private boolean _viewsAttached = false;

	protected boolean areViewsAttached() {
		return _viewsAttached;
	}

	/**
	 * Attaches views at most once. The screen height is corrected for the action bar before
	 * attachViews, so the views measure against the reduced height.
	 */
	private void handleAttachingViews() {

		// Make sure views have been attached.
		if (_viewsAttached == false) {

			// Update the screen height for the action bar.
			HSNScreen.updateHeightForActionbar(_actionBarHlpr);
			attachViews();
			_viewsAttached = true;
		}
	}

	/**
	 * Final so the menu setup and view attaching cannot be skipped. Non-dialog activities only
	 * attach their views here, once the action bar exists. Returns true so the menu is always
	 * shown.
	 */
	@Override
	public final boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {

		if (_actionBarHlpr != null) {

			// Attaches the menus to the actionbar. Using menu inflator here
			// instead of override.
			_actionBarHlpr.setupActionBar(getSupportMenuInflater(), menu);

			// Currently support changing screen orientation. On a change, we
			// will need to update the actionbar
			// so the search view looks correct.
			_actionBarHlpr.handleSearchOnConfigChanged();

			setSearchHint();
		}

		// Make sure views have been attached.
		handleAttachingViews();

		return true;
	}
	
	//#endregion

	//#region (ScreenSizes) OnConfigurationChanged

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		HSNScreen.onConfigurationChanged();
		// Rebuilds the menu, which runs onCreateOptionsMenu again to redo the search view. Views
		// are not attached again because the flag is already set.
		invalidateOptionsMenu();
	}

	//#endregion

	//#region OnCreate

	protected abstract void attachViews();

	// Set when the home activity is started with the close flag, so it finishes
	// instead of showing again.
	private boolean _closeApp = false;

	protected boolean getIsCloseApp() {
		return _closeApp;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Only the home activity checks the close extra. When it is set, the activity finishes
		// without creating an action bar or attaching views. The resume count is still reset and
		// the listener still registered.
		if (this.getClass() == ((HSNShopApp2) getApplicationContext()).getAppNewActivityListener2().getHomeAct()
				// This intent flag is set in closeApp if the user chooses to close the app.
				&& getIntent().getBooleanExtra(IntentConstants.INTENT_BOOLEAN_CLOSE_APP, false)) {

			// set this to be the flag of closeApp
			_closeApp = true;

			finish();

		} else {

			HSNScreen.checkForLockScreenOrientation();

			// Dialogs have no action bar, so their views attach immediately. Activities wait for
			// onCreateOptionsMenu.
			if (getIsDialog() == false) {

				// If were not a dialog, grab an instance of the action bar
				_actionBarHlpr = ActionBarHelper.newInstance(this, this.getSupportActionBar());

			} else {
				handleAttachingViews();
			}
		}
		
		_resumeCount = 0;
		HSNPrefs.registerOnSharedPreferenceChangeListener(this);
	}

	//#endregion

	//#region OnResume

	@Override
	protected void onResume() {
		super.onResume();

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Make sure we don't need to close to app by user
		if (!_closeApp) {

			HSNAct.handleSessionCountTimeout(null);

			setSearchOverride();

			// Update this activty to be running
			_resumeCount++;
			_isActivityRunning = true;

			// If there is no network. Go to no connection screen.
			if (HSNNetwork.hasNetwork() == false) {

				// Without a network the after-resume task is skipped and a pending environment
				// change stays flagged until a later resume with a connection.
				startActivity(new Intent(this, NoConnectionAct.class));

			} else {

				// If a pref has changed, handle calling again for any server
				// changes.
				if (_prefChanged == true) {

					// The listener saw the first key only; the action bar shows them all now.
					if (_actionBarHlpr != null) _actionBarHlpr.updateDisplaySettings();

					// Allow the app to do a enviroment change without
					// having to restart the app
					if (enviromentChanged() == false) {

						// Shown when enviromentChanged returns false, which is the default.
						new HSNAlert(true, this, "Enviroment Change", 
								"Not able to refresh content for enviroment change. The api/url call was provided containing the enviroment. Please press \"Back\"");

					}
				}

				// Need to set false after environment change.
				_prefChanged = false;

				// Load preferences
				PreferenceManager.setDefaultValues(getApplicationContext(), R.xml.hsn_preferences, false);

				// Personalization reset runs off the main thread. The upgrade, review and UI hooks
				// then run on the main thread in onPostExecute.
				new BaseActAfterResumeTask().execute(this);
			}
		}
	}

	protected void setSearchOverride() {

		HSNSearch.clearSearchRedirectAct();
	}

	/**
	 * Override and return true once content has been reloaded for the new environment. False shows
	 * the alert.
	 */
	protected boolean enviromentChanged() {
		return false;
	}

	private class BaseActAfterResumeTask extends AsyncTask<Context, Void, Void> {
		
		@Override
		protected Void doInBackground(Context... ctxParams) {

			// Attempt to get new personalizations. On resume, these
			// will be used for this session.
			HSNFavs.resetPersonalization2();
			
			// Runs on a background thread. Overrides must not touch views.
			afterResumeAsyncTasks();
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			checkUpgrade();
			checkReviewPrompt();
			afterResumeUITasks();
		}
	}

	protected void afterResumeAsyncTasks() {
		
	}
	
	/**
	 * Only on the first resume of the home activity. Cancelling the upgrade or going to the market
	 * finishes this activity.
	 */
	private void checkUpgrade() {
		
		if (_resumeCount == 1 && ((HSNShopApp2) getApplicationContext()).getAppNewActivityListener2().getHomeAct() == this.getClass()) {
			new UpgradeHelper(this, new UpgradeHelper.Listener() {
				@Override
				public void onUpgradeCancel() {
					finish();
				}
				
				@Override
				public void onNewVerCancel() {
				}
				
				@Override
				public void onGotoMarket() {
					finish();
				}
			});
		}
	}
	
	private void checkReviewPrompt() {
		
		if (_resumeCount == 1 && ((HSNShopApp2) getApplicationContext()).getAppNewActivityListener2().getHomeAct() == this.getClass()) {
			if (HSNShop.getReviewPromptAtStart()) {
				// The flag is cleared right after showing, so other first resumes in the same
				// process do not prompt again.
				new ReviewPromptHlpr(this, this.getLayoutInflater());
				HSNShop.clearReviewPromptAtStart();
			}
		}
	}
	
	protected void afterResumeUITasks() {
		
	}
	
	//#endregion

	//#region OnPause

	@Override
	protected void onPause() {
		super.onPause();

		_isActivityRunning = false;

		// Stops cookie syncing and pauses the shared helpers every time any activity pauses.
		CookieSyncManager.getInstance().stopSync();
		HSNImageHlpr.onPause();
		HSNSettings.onPause();
		HSNCookie.onPause();
		HSNFavs.onPause();
	}
	
	//#endregion
	
	//#region OnDestroy

	@Override
	protected void onDestroy() {
		super.onDestroy();

		_isActivityRunning = false;
	}

	//#endregion
	
	//#region DialogListener
	
	protected void showDataErrorDialog(String description) {

		showDataErrorDialog(null, description);
	}
	
	protected void handleNetworkError() {

		// No message is shown without a network. The screen goes to the
		// no connection screen for the user to try again.
		startActivity(new Intent(this, NoConnectionAct.class));
	}
	
	protected void showDataErrorDialog(final ErrorCallback errorCallback, String description) {

		// Only one error dialog at a time. A request made while one is showing is dropped, and its
		// callback is never called.
		if (_errorDialog == null || _errorDialog.isShowing() == false) {
			_errorDialog = ErrorDialog.newInstance(this, Html.fromHtml(String.format(ErrorConstants.ERROR_DEFAULT_ACTIVITY_DATA_NOT_LOADED_ALERT_MESSAGE_HTML_FORMAT, description)), new ErrorDialog.ErrorListener() {
				@Override
				public void onBackPressed(HSNDialog hsnDialog) {
					hsnDialog.dismiss();
					if (errorCallback != null) {
						errorCallback.onCancel();
					}
				}

				@Override
				public void onTextTab(HSNDialog hsnDialog) {
					hsnDialog.dismiss();
					if (errorCallback != null) {
						errorCallback.onTryAgain();
					}
				}
			}, true);
		}
	}
	
	public boolean getIsActRunning() {
		return _isActivityRunning;
	}
	
	//#endregion

	//#region OnSearchRequested
	
	@Override
	public boolean onSearchRequested() {
		// Opens the search UI with no initial query and no global search. Returns true to mark the
		// request handled.
		startSearch(null, false, null, false);

		return true;
	}
	
	//#endregion
	
	//#region SetSearchHint

	public void setSearchHint() {
		
	}
	
	//#endregion
	
	//#region Options Menu

	@Override
	public boolean onPrepareOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		
		// Only want to update this on prepare once
		if (_prefChanged == true && _actionBarHlpr != null) {
			
			// Repeats on every prepare while the flag is set; onResume clears it.
			_actionBarHlpr.updateDisplaySettings();
		}

		return true;
	}

	/**
	 * Always returns true, and clears the action bar search view after any handled item.
	 */
	private boolean optionMenuHandled() {

		// just doing for the ActionBar, but may need to look into for action overflow
		if (_actionBarHlpr != null) _actionBarHlpr.clearSearchView();

		return true;
	}

	/**
	 * Final so every menu path passes through here. The phone store rows are handled in the last
	 * branch.
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		int menuItemId = item.getItemId();
		boolean retVal;

		if (menuItemId == android.R.id.home) {
			LinkHlpr.processLink(this, LinkType.HomeLink, false, new Intent());
			retVal = optionMenuHandled();
		} 

		// Bag
		else if (menuItemId == R.id.options_menu_bag) {
			LinkHlpr.processLink(this, LinkType.WebViewLink, false, IntentHlpr.getBagWebViewIntent());
			retVal = optionMenuHandled();
		} 
		else if (menuItemId == R.id.options_menu_account) {
			LinkHlpr.processLink(this, LinkType.WebViewLink, true, IntentHlpr.getAccountWebViewIntent());
			retVal = optionMenuHandled();
		} 
		else if (menuItemId == R.id.options_menu_favorites) {
			LinkHlpr.processLink(this, LinkType.WebViewLink, true, IntentHlpr.getFavWebViewIntent());
			retVal = optionMenuHandled();
		} 
		// Search
		else if (menuItemId == R.id.options_menu_search) {

			onSearchRequested();
			retVal = true;
		} 
		// Live TV
		else if (menuItemId == R.id.options_menu_live_tv) {

			// Logic to handle the HSN Live Video is kept in one spot.
			VideoHlpr.handleLiveHSNVideo(this, null, true);
			retVal = optionMenuHandled();
		} 
		// Program Guide
		else if (menuItemId == R.id.options_menu_program_guide) {
			LinkHlpr.processLink(this, LinkType.WebViewLink, true, IntentHlpr.getProgramGuideWebViewIntent());
			retVal = optionMenuHandled();
		}
		// Recently on Air
		else if (menuItemId == R.id.options_menu_recently_on_air) {
			Intent roaIntent = IntentHlpr.getROAListIntent(null);
			LinkHlpr.processLink(this, LinkType.ProductsViewLink, true, roaIntent);
			retVal = optionMenuHandled();
		}
		// Shop the show
		else if (menuItemId == R.id.options_menu_shop_the_show) {
			LinkHlpr.processLink(this, LinkType.WebViewLink, true, IntentHlpr.getShopTheShowWebViewIntent());
			retVal = optionMenuHandled();
		}
		// TV Chat
		else if (menuItemId == R.id.options_menu_tv_chat) {
			LinkHlpr.processLink(this, LinkType.WebViewLink, true, IntentHlpr.getChatWebViewIntent());
			retVal = optionMenuHandled();
		}
		// Spin2Win
		else if (menuItemId == R.id.options_menu_spin2win) {
			
			LinkHlpr.processLink(this, LinkType.WebViewLink, true, IntentHlpr.getSpin2WinWebViewIntent());
			retVal = optionMenuHandled();
		}
		// Rewards
		else if (menuItemId == R.id.options_menu_rewards) {
			LinkHlpr.processLink(this, LinkType.WebViewLink, true, IntentHlpr.getRewardsWebViewIntent());
			retVal = optionMenuHandled();
		}
		// Deals
		else if (menuItemId == R.id.options_menu_deals) {
			LinkHlpr.processLink(this, LinkType.WebViewLink, true, IntentHlpr.getDealsWebViewIntent());
			retVal = optionMenuHandled();
		}
		// Events
		else if (menuItemId == R.id.options_menu_events) {
			LinkHlpr.processLink(this, LinkType.WebViewLink, true, IntentHlpr.getEventsWebViewIntent());
			retVal = optionMenuHandled();
		}
		// Clear video format
		else if (menuItemId == R.id.options_clear_video_format) {

			HSNPrefsVideo.setUserVideoPrefs(HSNPrefsVideo.UserVideoPrefs.Unknown);

			new HSNAlert(true, this, "Video Format", "Your video format has been cleared.");
			retVal = optionMenuHandled();
		} 
		// Settings
		else if (menuItemId == R.id.options_menu_settings) {
			LinkHlpr.processLink(this, LinkType.SettingsLink, true, new Intent());
			retVal = optionMenuHandled();
		} 
		// Exit (Has exit code)
		else if (menuItemId == R.id.options_menu_exit) {
			closeApp();
			retVal = optionMenuHandled();
		} 
		// Clear these search suggestions for this app
		else if (menuItemId == R.id.options_menu_clear_search_history) {

			new HSNAlert(true, true, this, "Clear Search History", "Are you sure you want to clear your search history?", "Yes", "No",
					new HSNAlert.HSNAlertCallBack(){
				@Override
				public void alertOkClick() {
					// The mode flags must match the ones the suggestion provider was set up with,
					// or the history cannot be cleared.
					SearchRecentSuggestions suggestions = new SearchRecentSuggestions(BaseActDialog.this, HSNSearch.getSearchSuggestionProviderAuthority(), SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES | SearchRecentSuggestionsProvider.DATABASE_MODE_2LINES);
					suggestions.clearHistory();
				}

				@Override
				public void alertCancelClick() {

				}
			});

			retVal = optionMenuHandled();
		} 
		// Display our weblog. This will be our testing logs through the phone
		else if (menuItemId == R.id.options_menu_testing_log) {

			Intent intent = new Intent();
			new WebViewIntentHelper(intent).setIsTestingLog(true);
			LinkHlpr.processLink(this, LinkType.WebViewLink, true, intent);
			retVal = optionMenuHandled();
		} 
		// Shop, watch and play need no further handling.
		else if (menuItemId == R.id.options_menu_shop || menuItemId == R.id.options_menu_watch || menuItemId == R.id.options_menu_play) {
			retVal = optionMenuHandled();
		} 
		else {
			// Phone store items carry their row index in the intent.
			int storeIndexTag = item.getIntent().getIntExtra(ActionBarHelper.INTENT_PHONE_STORE_CODE_2, -1);
			if (storeIndexTag > -1) {
				// Get the phone shop rows.
				Section phoneShopSection = HSNSettings.getPhoneShop(true);

				if (phoneShopSection != null) {
					// Get the rows
					ArrayList<Row> rows = phoneShopSection.getRows();
					if (rows != null && rows.size() > 0) {
						// Get our selected row
						Row row = rows.get(storeIndexTag);
						if (row != null) {
							// Get the type
							String rowType = row.getType();
							if (rowType.equals("WebView")) {
								LinkHlpr.processLink(this, LinkType.WebViewLink, true, IntentHlpr.getWebViewIntent(row.getUrl(), false));
							} else if (rowType.equals("ProductList")) {
								Intent intent = new Intent();
								RefinementIntentHelper refinementIntentHlpr = new RefinementIntentHelper(intent);
								String nav = row.getNav();
								refinementIntentHlpr.setRefinement(nav);
								refinementIntentHlpr.setTitle(row.getTitle());
								// Now getting the product view style and sort type from the main
								// phone shop.
								refinementIntentHlpr.setProductView(HSNPrefsRefinement.getProductView());
								refinementIntentHlpr.setSort(SortType.getDefault());
								LinkHlpr.processLink(this, LinkType.ProductsViewLink, true, intent);
							} else if (rowType.equals("Store")) {
								// Hook these up to the web view by putting 
								// in store in front of Nav string.
								LinkHlpr.processLink(this, LinkType.WebViewLink, true, IntentHlpr.getWebViewIntent("/shop/store/" + row.getNav(), false));
							}
						}
						// Counts as handled even when the row is null or its type is unknown, so
						// super is never called for store items.
						return optionMenuHandled();
					}
				}
			}

			// Reached for non-store items, or when the phone shop section or its rows are missing.
			retVal = super.onOptionsItemSelected(item);
		}
		
		return retVal;
	}

	private void closeApp() {
		// Restart the home activity with the close flag so it finishes itself.
		Intent intent = new Intent(this, ((HSNShopApp2) getApplicationContext()).getAppNewActivityListener2().getHomeAct());
		// CLEAR_TOP removes the activities above the home activity. When the home activity is
		// recreated, its onCreate sees the extra and finishes.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The key must match the one read in onCreate.
		intent.putExtra(IntentConstants.INTENT_BOOLEAN_CLOSE_APP, true);
		startActivity(intent);
		finish();
	}

	//#endregion
	
}
