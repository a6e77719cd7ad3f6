/*
 * Configures an ActionBarSherlock action bar and its options menu, with newInstance choosing a
 * subclass by platform level that supplies the search-view handling. setupActionBar must run
 * first. It stores the menu, inflates options_menu, and then takes one of two paths. The phone
 * path shows menu items and fills the shop sub-menu from settings rows. The other path makes the
 * bar white and builds a custom row of shop, watch and play widgets. Both paths end by passing the
 * menu to the subclass's handleSearchView and refreshing the settings and testing-log items
 * through updateDisplaySettings.
 */
package com.melnetro.android.library.helpers.api;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.melnetro.android.library.HSNShop;
import com.melnetro.android.library.R;
import com.melnetro.android.library.enumerator.DeviceType;
import com.melnetro.android.library.helpers.api.API_BASE_01.Api_BASE_01_ActionbarHelper;
import com.melnetro.android.library.helpers.api.API_HONEYCOMB_11.Api_HONEYCOMB_11_ActionbarHelper;
import com.melnetro.android.library.helpers.api.API_HONEYCOMB_MR2.Api_HONEYCOMB_MR2_12_ActionbarHelper;
import com.melnetro.android.library.helpers.prefs.HSNPrefs;
import com.melnetro.android.library.helpers.prefs.HSNPrefsEnv;
import com.melnetro.android.library.helpers.prefs.HSNPrefsPreview;
import com.melnetro.android.library.helpers.screen.HSNResHlpr;
import com.melnetro.android.library.helpers.screen.HSNScreen;
import com.melnetro.android.library.helpers.settings.HSNSettings;
import com.melnetro.android.library.models.Dimen;
import com.melnetro.android.library.models.settings.Row;
import com.melnetro.android.library.models.settings.Section;
import com.melnetro.android.library.widgets.navigation.HSNHeaderPlayWidget;
import com.melnetro.android.library.widgets.navigation.HSNHeaderShopWidget2;
import com.melnetro.android.library.widgets.navigation.HSNHeaderWatchWidget2;

import java.util.ArrayList;

public abstract class ActionBarHelper {

	/**
	 * Extra key under which each phone shop sub-menu item's Intent carries that row's zero-based
	 * position in the settings section.
	 */
	public static final String INTENT_PHONE_STORE_CODE_2 = "INTENT_PHONE_STORE_CODE";

	/**
	 * View ids for the custom header row. They must be distinct within that RelativeLayout because
	 * the RIGHT_OF rules in addShopWatchPlayIcons chain each view to the previous one by these
	 * ids.
	 */
	private static final int SHOP_ICON_ID = 1;
	private static final int WATCH_ICON_ID = 2;
	private static final int PLAY_ICON_ID = 3;
	private static final int SHOP_ICON_LINE_ID = 4;
	private static final int WATCH_ICON_LINE_ID = 5;
	private static final int HOME_LINE_ID = 6;

	/**
	 * Padding applied on both sides of each header widget, converted by
	 * getDensityOnlyLayoutDimenInt before use.
	 */
	private static final int MDPI_SHOP_WATCH_PLAY_MARGIN = 5;

	/**
	 * Set by setupActionBar. Until then it is null and updateDisplaySettings skips all menu work.
	 */
	private Menu _optionsMenu = null;
	private final Context _ctx;
	private final ActionBar _actionBar;

	/**
	 * Created only on the non-phone path of setupActionBar, so on phones they stay null and
	 * showShoWatchPlay skips them.
	 */
	private HSNHeaderShopWidget2 _shop = null;
	private HSNHeaderWatchWidget2 _watch = null;
	private HSNHeaderPlayWidget _play = null;

	/**
	 * Holds the result of the last showShoWatchPlay call, which subclasses read through
	 * getIsShopWatchPlayHidden.
	 */
	private boolean _shopWatchPlayHidden = false;

	public ActionBarHelper(Context ctx, ActionBar actionBar) {
		this._ctx = ctx;
		this._actionBar = actionBar;
	}

	public Menu getOptionsMenu() {
		return this._optionsMenu;
	}

	public void hide() {
		if (this._actionBar != null) {
			this._actionBar.hide();
		}
	}

	public void show() {
		if (this._actionBar != null) {
			this._actionBar.show();
		}
	}

	/**
	 * Platforms below HONEYCOMB get the base helper, HONEYCOMB itself gets the HONEYCOMB_11
	 * helper, and HONEYCOMB_MR1 and above get the MR2_12 helper.
	 */
	public static ActionBarHelper newInstance(Context ctx, ActionBar actionBar) {

		ActionBarHelper actionbarHelper = null;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			actionbarHelper = new Api_BASE_01_ActionbarHelper(ctx, actionBar);
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
			actionbarHelper = new Api_HONEYCOMB_11_ActionbarHelper(ctx, actionBar);
		} else {
			actionbarHelper = new Api_HONEYCOMB_MR2_12_ActionbarHelper(ctx, actionBar);
		}

		return actionbarHelper;
	}

	public abstract void handleSearchOnConfigChanged();

	/**
	 * The menu is stored even without an action bar, so getOptionsMenu still returns it, but
	 * everything else is skipped. Items are fetched by position with getItem, so each order-value
	 * integer resource must match that item's position in options_menu.
	 */
	public void setupActionBar(MenuInflater menuInflater, Menu menu) {

		this._optionsMenu = menu;

		if (this._actionBar != null) {
			SearchManager searchManager = (SearchManager) this._ctx
					.getSystemService(Context.SEARCH_SERVICE);

			this._actionBar
					.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			this._actionBar.setHomeButtonEnabled(true);
			menuInflater.inflate(R.menu.options_menu, menu);
			if (HSNShop.getDeviceType() == DeviceType.Phone) {

				// setDisplayOptions with a value of 0 clears every masked flag, so phones show
				// neither logo nor title.
				this._actionBar.setDisplayOptions(0,
						ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_TITLE);

				MenuItem phoneShop = menu.getItem(this._ctx.getResources().getInteger(
						R.integer.options_menu_shop_order_value));
				phoneShop.setVisible(true);

				SubMenu phoneShopSubMenu = phoneShop.getSubMenu();

				// Cleared before rows are added, so calling setup again rebuilds the store entries
				// instead of appending duplicates.
				phoneShopSubMenu.clear();

				Section phoneShopSection = HSNSettings.getPhoneShop(true);

				if (phoneShopSection != null) {
					ArrayList<Row> rows = phoneShopSection.getRows();

					if (rows != null && rows.size() > 0) {
						// Counts rows from 0, so the first row's item carries 0, the second
						// carries 1, and so on. A null section or an empty row list leaves the
						// sub-menu empty.
						int i = 0;

						for (Row row : rows) {

							MenuItem subItem = phoneShopSubMenu.add(row.getTitle());

							Intent intent = new Intent();
							intent.putExtra(INTENT_PHONE_STORE_CODE_2, i);

							subItem.setIntent(intent);

							i++;
						}
					}
				}

				MenuItem phoneWatch = menu.getItem(this._ctx.getResources().getInteger(
						R.integer.options_menu_watch_order_value));
				phoneWatch.setVisible(true);

				MenuItem phonePlay = menu.getItem(this._ctx.getResources().getInteger(
						R.integer.options_menu_play_order_value));
				phonePlay.setVisible(true);

				MenuItem phoneDeals = menu.getItem(this._ctx.getResources().getInteger(
						R.integer.options_menu_deals_order_value));
				phoneDeals.setVisible(true);

				MenuItem phoneEvents = menu.getItem(this._ctx.getResources().getInteger(
						R.integer.options_menu_events_order_value));
				phoneEvents.setVisible(true);

				this.diablePhoneLiveVideoForModels(menu);
			} else {
				// Only the title flag is cleared here, and the logo is replaced with the home
				// icon.
				this._actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
				this._actionBar.setLogo(R.drawable.mobile_home_icon);

				ColorDrawable backgroundColorDrawable = new ColorDrawable(
						Color.WHITE);

				this._actionBar.setBackgroundDrawable(backgroundColorDrawable);

				this._actionBar.setDisplayShowCustomEnabled(true);
				RelativeLayout rl = new RelativeLayout(this._ctx);
				rl.setBackgroundColor(Color.TRANSPARENT);

				// The transparent RelativeLayout becomes the custom view that
				// addShopWatchPlayIcons fills.
				this._actionBar.setCustomView(rl, new ActionBar.LayoutParams(
						ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));

				MenuItem myAccountItem = this._optionsMenu.getItem(this._ctx
						.getResources().getInteger(R.integer.options_menu_account_order_value));

				MenuItem favoritesItem = this._optionsMenu.getItem(this._ctx.getResources()
						.getInteger(R.integer.options_menu_favs_order_value));

				// At a width of 600 or less, both items go to the overflow. Above 600 and up to
				// 700 (e.g. 650), only the account item moves there, and favorites keep the flags
				// from the menu resource. Above 700, both show in the bar if room allows.
				if (HSNScreen.getMDPIUsableDisplayWidth2() <= 600) {
					myAccountItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
					favoritesItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
				} else if (HSNScreen.getMDPIUsableDisplayWidth2() <= 700) {
					myAccountItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
				} else {
					myAccountItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
					favoritesItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
				}

				this.addShopWatchPlayIcons(rl, this._actionBar.getHeight());
			}

			// Runs on both paths after inflation, so the subclass receives the menu with its items
			// already in place.
			this.handleSearchView(this._ctx, menu, searchManager);

			this.updateDisplaySettings();
		}
	}

	/**
	 * Hides the live TV and video format items when this device's model name appears in a
	 * comma-free or comma-separated settings string. The comparison is case-insensitive, because
	 * both sides are upper-cased.
	 */
	private void diablePhoneLiveVideoForModels(Menu menu) {
		final String ANDROID_MODELS_DISABLE_LIVE_VIDEO_KEY = "AndroidModelsDisableLiveVideo";
		String disableLiveVideoModels = HSNSettings.getSettingValue(
				ANDROID_MODELS_DISABLE_LIVE_VIDEO_KEY, "").toUpperCase();

		// This is a substring test. For example, a setting of "ABC1,XYZ" upper-cased matches a
		// device whose model is "abc1" and also one whose model is "abc". An empty setting matches
		// nothing.
		if (disableLiveVideoModels != null
				&& disableLiveVideoModels.equals("") == false
				&& disableLiveVideoModels.contains(android.os.Build.MODEL.toUpperCase())) {
			MenuItem liveTv = menu.findItem(R.id.options_menu_live_tv);

			if (liveTv != null) {
				liveTv.setVisible(false);
			}

			MenuItem phoneVideoFormat = menu.findItem(R.id.options_clear_video_format);

			if (phoneVideoFormat != null) {
				phoneVideoFormat.setVisible(false);
			}
		}
	}

	protected abstract void handleClearSearchView();

	protected abstract void handleInitSearchHint(String hint);

	protected abstract void handleSearchView(Context ctx, Menu menu, SearchManager searchManager);

	/**
	 * Switches the three header widgets between VISIBLE and GONE, while the divider lines keep
	 * their visibility.
	 */
	protected void showShoWatchPlay(boolean show) {
		if (show) {

			if (this._shop != null) {
				this._shop.setVisibility(View.VISIBLE);
			}

			if (this._watch != null) {
				this._watch.setVisibility(View.VISIBLE);
			}

			if (this._play != null) {
				this._play.setVisibility(View.VISIBLE);
			}
		} else {

			if (this._shop != null) {
				this._shop.setVisibility(View.GONE);
			}

			if (this._watch != null) {
				this._watch.setVisibility(View.GONE);
			}

			if (this._play != null) {
				this._play.setVisibility(View.GONE);
			}
		}

		// Recorded even when the widgets are null, as on phones, so the flag follows the last call
		// rather than the actual views.
		this._shopWatchPlayHidden = (show == false);
	}

	protected boolean getIsShopWatchPlayHidden() {
		return this._shopWatchPlayHidden;
	}

	/**
	 * Lays out a row inside rl of the form line, shop, line, watch, line, play, line. Each element
	 * is vertically centred and placed RIGHT_OF the previous one by id, so the order of addView
	 * calls and ids must stay consistent.
	 */
	private void addShopWatchPlayIcons(RelativeLayout rl, int height) {
		int margin = HSNResHlpr
				.getDensityOnlyLayoutDimenInt(MDPI_SHOP_WATCH_PLAY_MARGIN);
		// Width given to each widget's Dimen. For example, a height of 96 with a density
		// multiplier of 2 gives (int)(1.8 * 96 / 2) = 86.
		int densityScale = (int) (1.8 * height / HSNResHlpr
				.getDensityMultiplier());

		// Divider lines are 60% of the bar height. For example, a height of 96 gives 57.
		int lineHeight = (int) (height * 0.6f);

		View home = new View(this._ctx);
		home.setId(HOME_LINE_ID);
		home.setBackgroundColor(Color.LTGRAY);

		RelativeLayout.LayoutParams homeParams = new RelativeLayout.LayoutParams(
				HSNResHlpr.getDensityOnlyLayoutDimenInt(1), lineHeight);
		homeParams.addRule(RelativeLayout.CENTER_VERTICAL);

		rl.addView(home, homeParams);

		this._shop = new HSNHeaderShopWidget2(this._ctx);
		this._shop.setId(SHOP_ICON_ID);

		RelativeLayout.LayoutParams shopParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		this._shop.setPadding(margin, 0, margin, 0);

		shopParams.addRule(RelativeLayout.CENTER_VERTICAL);
		shopParams.addRule(RelativeLayout.RIGHT_OF, HOME_LINE_ID);

		rl.addView(this._shop, shopParams);
		this._shop.setDimen(new Dimen(densityScale, RelativeLayout.LayoutParams.WRAP_CONTENT));
		this._shop.setImageDrawable2(this._ctx.getResources().getDrawable(
				R.drawable.mobile_shop_icon));

		View shop = new View(this._ctx);
		shop.setId(SHOP_ICON_LINE_ID);

		shop.setBackgroundColor(Color.LTGRAY);

		RelativeLayout.LayoutParams shopLineParams = new RelativeLayout.LayoutParams(
				HSNResHlpr.getDensityOnlyLayoutDimenInt(1), lineHeight);
		shopLineParams.addRule(RelativeLayout.RIGHT_OF, SHOP_ICON_ID);
		shopLineParams.addRule(RelativeLayout.CENTER_VERTICAL);

		rl.addView(shop, shopLineParams);

		this._watch = new HSNHeaderWatchWidget2(this._ctx);
		this._watch.setId(WATCH_ICON_ID);

		RelativeLayout.LayoutParams watchParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		this._watch.setPadding(margin, 0, margin, 0);
		watchParams.addRule(RelativeLayout.CENTER_VERTICAL);
		watchParams.addRule(RelativeLayout.RIGHT_OF, SHOP_ICON_LINE_ID);

		rl.addView(this._watch, watchParams);
		this._watch.setDimen(new Dimen(densityScale, RelativeLayout.LayoutParams.WRAP_CONTENT));
		this._watch.setImageDrawable2(this._ctx.getResources().getDrawable(
				R.drawable.mobile_watch_icon));

		View watch = new View(this._ctx);
		watch.setId(WATCH_ICON_LINE_ID);

		watch.setBackgroundColor(Color.LTGRAY);

		RelativeLayout.LayoutParams watchLineParams = new RelativeLayout.LayoutParams(
				HSNResHlpr.getDensityOnlyLayoutDimenInt(1), lineHeight);
		watchLineParams.addRule(RelativeLayout.RIGHT_OF, WATCH_ICON_ID);
		watchLineParams.addRule(RelativeLayout.CENTER_VERTICAL);

		rl.addView(watch, watchLineParams);

		this._play = new HSNHeaderPlayWidget(this._ctx);
		this._play.setId(PLAY_ICON_ID);

		RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		this._play.setPadding(margin, 0, margin, 0);
		playParams.addRule(RelativeLayout.CENTER_VERTICAL);
		playParams.addRule(RelativeLayout.RIGHT_OF, WATCH_ICON_LINE_ID);

		rl.addView(this._play, playParams);
		this._play.setDimen(new Dimen(densityScale, RelativeLayout.LayoutParams.WRAP_CONTENT));
		this._play.setImageDrawable2(this._ctx.getResources().getDrawable(
				R.drawable.mobile_play_icon));

		// The last line needs no id because no other view is positioned relative to it.
		View play = new View(this._ctx);
		play.setBackgroundColor(Color.LTGRAY);
		RelativeLayout.LayoutParams playLineParams = new RelativeLayout.LayoutParams(
				HSNResHlpr.getDensityOnlyLayoutDimenInt(1), lineHeight);
		playLineParams.addRule(RelativeLayout.RIGHT_OF, PLAY_ICON_ID);
		playLineParams.addRule(RelativeLayout.CENTER_VERTICAL);

		rl.addView(play, playLineParams);
	}

	/**
	 * Returns 0 when there is no action bar.
	 */
	public int getHeight() {
		if (this._actionBar != null) {
			return this._actionBar.getHeight();
		}

		return 0;
	}

	/**
	 * Clears the search view first. The settings and testing-log items are then updated only once
	 * setupActionBar has stored a menu.
	 */
	public void updateDisplaySettings() {
		this.clearSearchView();

		if (this._optionsMenu != null) {

			MenuItem settingsItem = this._optionsMenu.getItem(this._ctx.getResources().getInteger(R.integer.options_menu_settings_order_value));

			String previewDate = HSNPrefsPreview.getIsPreviewStrDate();

			// With no preview date the title reads "browseEnv : mobileEnv". With a date D it reads
			// "D : browseEnv : mobileEnv".
			if (GenHlpr.isStringEmpty(previewDate)) {
				settingsItem.setTitle(String.format("%s : %s",
						HSNPrefsEnv.getBrowseApiEnviroment().toString(),
						HSNPrefsEnv.getMobileApiEnvrioment().toString()));
			} else {
				settingsItem.setTitle(String.format("%s : %s : %s",
						previewDate,
						HSNPrefsEnv.getBrowseApiEnviroment().toString(),
						HSNPrefsEnv.getMobileApiEnvrioment().toString()));
			}

			if (HSNPrefs.getDisplaySettings()) {
				settingsItem.setVisible(true);
			} else {
				settingsItem.setVisible(false);
			}

			MenuItem testingLogItem = this._optionsMenu.getItem(this._ctx
					.getResources().getInteger(R.integer.options_menu_testing_log_order_value));

			if (HSNPrefs.getIsTestingLog()) {
				testingLogItem.setVisible(true);
			} else {
				testingLogItem.setVisible(false);
			}
		}
	}

	public void setSearchHint() {
		String searchHint = this._ctx.getResources().getString(
				R.string.search_hint_value);
		this.initSearchHint(searchHint);
	}

	/**
	 * Delegates to the subclass, which decides how the hint reaches its search view.
	 */
	public void initSearchHint(String searchHint) {
		this.handleInitSearchHint(searchHint);
	}

	public void clearSearchView() {
		// The test is strictly greater than HONEYCOMB, so the subclass hook is skipped on
		// HONEYCOMB and below.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			this.handleClearSearchView();
		}
	}
}
