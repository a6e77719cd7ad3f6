/*
 * Wires a header HSNMenuItem to a drop-down list whose contents, selection mark and header label
 * come from four subclass hooks. A click on the item calls showMenu. showMenu builds a new list
 * view, fills it with fillMenu, and opens an HSNPopupWidget sized by getMenuWidth and
 * getMenuHeight. A tap on an entry clears _menuRefreshed and calls processMenuItem. If the
 * subclass calls refreshMenu during that call, the popup stays open with new contents; otherwise
 * the popup closes and the header label is recomputed. Closing the popup by any path resets the
 * arrow and calls onMenuDismissed.
 */
package com.melnetro.android.library.widgets.popups;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melnetro.android.library.adapters.CheckRightArrowMarkListAdapter;
import com.melnetro.android.library.constants.RefinementConstants;
import com.melnetro.android.library.helpers.api.BackgroundHlpr;
import com.melnetro.android.library.helpers.log.HSNLog;
import com.melnetro.android.library.helpers.screen.HSNResHlpr;
import com.melnetro.android.library.helpers.screen.HSNScreen;
import com.melnetro.android.library.interfaces.RefinementChangeListener;
import com.melnetro.android.library.widgets.navigation.HSNHeaderListView;
import com.melnetro.android.library.widgets.navigation.HSNMenuItem;
import com.melnetro.android.library.widgets.text.SansTextView;

import java.util.ArrayList;

/**
 * Base of the header menus (Sort, View, Refine, Featured). A tap on the HSNMenuItem toggles a
 * drop-down HSNPopupWidget anchored to it, listing getMenuItems(); a tap on an entry hands it to
 * processMenuItem, closes the popup and updates the header text.
 */
public abstract class HSNMenuPopupWidget2 {

	private static final String LOG_TAG = "HSNMenuPopupWidget2";

	/**
	 * Sizes are mdpi values and go through HSNResHlpr.getDensityOnlyLayoutDimenInt.
	 */
	private static final int MDPI_MIN_MENU_WIDTH = 200;
	private static final int MDPI_MENU_PADDING = 4;
	private static final int MDPI_MENU_BORDER_SIZE = 2;
	private static final int MDPI_ROW_TEXT_SIZE = 16;
	/** text paddings (2 + 1), right image (20) and its padding (2), plus some air */
	private static final int MDPI_ROW_EXTRA_WIDTH = 35;
	private static final int MDPI_BOTTOMSCREEN_PADDING_SIZE = 40;
	/** HSNHeaderListView draws raw 4 px dividers */
	private static final int LIST_DIVIDER_HEIGHT = 4;
	private static final int MENU_BACKGROUND_COLOR = Color.WHITE;
	private static final int MENU_BORDER_COLOR = Color.BLACK;

	/**
	 * The context used to build the popup, the list, its adapter and the text measurer.
	 */
	private final Context _ctx;
	private final HSNMenuItem _menuItem;
	/**
	 * Supplies the intent and nav groups the subclasses read, and receives the intents they build.
	 */
	private final RefinementChangeListener _refinementChangeListener;
	/** true: check mark on the current entry; false: right arrows on every entry */
	private final boolean _isCheckMark;
	/** true: the header shows the chosen entry when it is not the default */
	private final boolean _showNonDefaultText;

	/**
	 * A new popup is created on each open. It stays null until the first successful open and keeps
	 * the last, dismissed popup afterwards.
	 */
	private HSNPopupWidget _popupWidget = null;
	/**
	 * Replaced on each showMenu. fillMenu always writes into it, so refreshMenu refills the list
	 * inside the open popup.
	 */
	private ListView _menuList = null;
	/** set by refreshMenu() while processMenuItem runs: the popup stays open */
	private boolean _menuRefreshed = false;

	public HSNMenuPopupWidget2(Context ctx, HSNMenuItem menuItem, RefinementChangeListener refinementChangeListener,
			boolean isCheckMark, boolean showNonDefaultText) {
		_ctx = ctx;
		_menuItem = menuItem;
		_refinementChangeListener = refinementChangeListener;
		_isCheckMark = isCheckMark;
		_showNonDefaultText = showNonDefaultText;

		// HSNMenuItem and its children are not clickable, so the click listener goes on the item
		// itself (setOnClickListener makes it clickable).
		_menuItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isMenuShowing()) {
					dismissMenu();
				} else {
					showMenu();
				}
			}
		});

		// This runs inside the base constructor, before a subclass's field initialisers, so any
		// hook reached from here sees those fields at their default values.
		updateMenuForIntent();
	}

	//#region Subclass hooks

	/**
	 * An entry was chosen. Returns true when the choice is not the default.
	 */
	public abstract boolean processMenuItem(String selectedMenuText, int index);

	/**
	 * Index in getMenuItems() of the current choice (-1 for none).
	 */
	protected abstract int getLastSavedSelectedIndex();

	/**
	 * The labels listed, read each time the popup opens.
	 */
	protected abstract ArrayList<String> getMenuItems();

	/**
	 * The current choice's label, "" when it is the default.
	 */
	protected abstract String getNonDefaultItemSelected();

	//#endregion

	public RefinementChangeListener getRefinementChangeListener() {
		return _refinementChangeListener;
	}

	/**
	 * Shows the header text for the listener's current intent: the non-default choice, or the
	 * item's own text.
	 */
	public void updateMenuForIntent() {
		// When _showNonDefaultText is false the hook is never called, and the header always falls
		// back to its default text.
		String text = _showNonDefaultText ? getNonDefaultItemSelected() : "";

		if (text == null || text.length() == 0) {
			_menuItem.setHeaderTextDefault();
		} else {
			_menuItem.changeText(text);
		}
	}

	/**
	 * Closes the popup if it is open. Returns true when it was.
	 */
	public boolean handleBack() {
		if (isMenuShowing()) {
			dismissMenu();
			return true;
		}
		return false;
	}

	protected boolean isMenuShowing() {
		return (_popupWidget != null && _popupWidget.isShowing());
	}

	protected void dismissMenu() {
		// dismiss() runs the OnDismissListener set in showMenu, which resets the arrow and calls
		// onMenuDismissed.
		if (_popupWidget != null) {
			_popupWidget.dismiss();
		}
	}

	/**
	 * Lists getMenuItems() again in the open popup. Called from processMenuItem, it also keeps the
	 * popup open (e.g. to go from a list of groups to a group's items).
	 */
	protected void refreshMenu() {
		// The flag is set even when no popup is showing. Only the item-click handler reads it.
		_menuRefreshed = true;
		if (isMenuShowing()) {
			int[] size = fillMenu(getMenuItems());
			if (size == null) {
				// An empty refill closes the popup rather than leaving an empty list open.
				dismissMenu();
			} else {
				// Resizes the open popup in place at the same anchor, with zero offsets.
				_popupWidget.update(_menuItem, 0, 0, size[0], size[1]);
			}
		}
	}

	/**
	 * Called when the popup closes, however it was closed.
	 */
	protected void onMenuDismissed() {
	}

	private void showMenu() {
		try {
			_menuList = new HSNHeaderListView(_ctx);
			int[] size = fillMenu(getMenuItems());
			// With nothing to list, no popup is created and the arrow stays down.
			if (size == null) {
				return;
			}

			GradientDrawable background = new GradientDrawable();
			background.setColor(MENU_BACKGROUND_COLOR);
			background.setStroke(HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_MENU_BORDER_SIZE), MENU_BORDER_COLOR);
			BackgroundHlpr.setBackgroundDrawable(_menuList, background);

			_menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Cleared before the subclass runs, so only a refreshMenu call made during
					// this tap keeps the popup open.
					_menuRefreshed = false;
					processMenuItem((String) parent.getItemAtPosition(position), position);
					if (!_menuRefreshed) {
						dismissMenu();
						// The header is recomputed after the subclass has handed its new intent to
						// the listener.
						updateMenuForIntent();
					}
				}
			});

			// The popup is built from the size computed by fillMenu, with the list as its content.
			_popupWidget = new HSNPopupWidget(_ctx, _menuItem, size[0], size[1], _menuList);
			// The list is already filled, so the spinner overlay is hidden at once.
			_popupWidget.setLoadingAnimationVisibility(View.GONE);
			_popupWidget.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					_menuItem.setArrow(RefinementConstants.MENU_ARROW_DOWN);
					onMenuDismissed();
				}
			});
			_popupWidget.showAsDropDown(_menuItem, 0, 0);
			// The arrow is turned up only after the popup has been shown. The dismiss listener
			// turns it down again.
			_menuItem.setArrow(RefinementConstants.MENU_ARROW_UP);
		} catch (RuntimeException ex) {
			// Failures while building or showing the popup are logged and not rethrown, so a click
			// never crashes the screen.
			HSNLog.logErrorMessage2(LOG_TAG, ex);
		}
	}

	/**
	 * Puts the labels into the menu list; returns the popup's {width, height}, or null when there
	 * is nothing to list.
	 */
	private int[] fillMenu(ArrayList<String> menuItems) {
		if (menuItems == null || menuItems.size() == 0) {
			return null;
		}

		// One padding value is used on all four sides of the list, and in both the width and the
		// height sums.
		int menuPadding = HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_MENU_PADDING);
		int menuWidth = getMenuWidth(menuItems, menuPadding);

		CheckRightArrowMarkListAdapter adapter = new CheckRightArrowMarkListAdapter(_ctx, menuItems,
				menuWidth - (2 * menuPadding), getLastSavedSelectedIndex(), _isCheckMark);
		_menuList.setAdapter(adapter);
		_menuList.setPadding(menuPadding, menuPadding, menuPadding, menuPadding);

		return new int[] { menuWidth, getMenuHeight(adapter, menuWidth, menuPadding) };
	}

	/**
	 * Wide enough for the longest label, at least MDPI_MIN_MENU_WIDTH.
	 */
	private int getMenuWidth(ArrayList<String> menuItems, int menuPadding) {
		SansTextView measureText = new SansTextView(_ctx, true);
		measureText.setTextSize(MDPI_ROW_TEXT_SIZE);

		float textWidth = 0;
		for (String menuItem : menuItems) {
			// A null label is measured as an empty one.
			textWidth = Math.max(textWidth, measureText.getPaint().measureText(menuItem == null ? "" : menuItem));
		}

		// For example, a longest label of 150.3 px gives 151, plus the scaled extra row width,
		// plus two paddings. The result is raised to the scaled minimum width when it is smaller.
		int width = (int) Math.ceil(textWidth) + HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_ROW_EXTRA_WIDTH)
				+ (2 * menuPadding);
		return Math.max(width, HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_MIN_MENU_WIDTH));
	}

	/**
	 * All rows, capped to the room between the menu item and the bottom of the screen.
	 */
	private int getMenuHeight(CheckRightArrowMarkListAdapter adapter, int menuWidth, int menuPadding) {
		// Row 0 is measured as the height of every row. fillMenu has already made sure at least
		// one row exists.
		View row = adapter.getView(0, null, _menuList);
		row.measure(View.MeasureSpec.makeMeasureSpec(menuWidth - (2 * menuPadding), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int rowHeight = row.getMeasuredHeight();

		int count = adapter.getCount();
		// For example, 5 rows of 40 px with 4 px padding give 200 + 16 + 8 = 224. The dividers
		// count once between each pair of rows.
		int height = (rowHeight * count) + (LIST_DIVIDER_HEIGHT * (count - 1)) + (2 * menuPadding);

		int[] location = new int[2];
		_menuItem.getLocationOnScreen(location);
		float screenHeight = HSNScreen.getUsableDisplayHeight2();
		// The room left is the usable display height, minus the item's top on screen, minus the
		// item's height, minus a scaled bottom margin.
		int maxHeight = (int) screenHeight - location[1] - _menuItem.getHeight()
				- HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_BOTTOMSCREEN_PADDING_SIZE);

		// Never smaller than one row, even when the screen has no room left below the item.
		return Math.max(Math.min(height, maxHeight), rowHeight + (2 * menuPadding));
	}
}
