/*
 * A two-level popup menu built over the listener's nav groups. The _openGroup field holds which
 * group, if any, is open, and getShownGroup resolves it against the current group list. Both
 * getMenuItems and processMenuItem read that same shown group, so the labels and the tapped index
 * always refer to the same list. Opening a group calls refreshMenu so the base keeps the popup
 * open. Choosing an item, dismissing the popup, or pressing Back resets the state to the group
 * list.
 */
package com.melnetro.android.library.widgets.navigation;

import android.content.Context;
import android.content.Intent;

import com.melnetro.android.library.helpers.UrlEncodingHlpr;
import com.melnetro.android.library.intents.RefinementIntentHelper;
import com.melnetro.android.library.interfaces.RefinementChangeListener;
import com.melnetro.android.library.models.refinements.NavGroup;
import com.melnetro.android.library.models.refinements.NavItem;
import com.melnetro.android.library.models.refinements.RestInfo;
import com.melnetro.android.library.widgets.popups.HSNMenuPopupWidget2;

import java.util.ArrayList;

/**
 * "Refine" popup menu. It first lists the listener's nav groups (a single group is opened at once); a
 * group shows its items ("Name (count)"), and an item refines the list to that item's RestInfo.
 */
public class HSNFilterMenuWidget2 extends HSNMenuPopupWidget2 {

	/** no group open: the menu lists the nav groups */
	private static final int NO_GROUP = -1;

	/**
	 * Holds an index into getNavGroups(), or NO_GROUP. It is ignored while there is exactly one
	 * group.
	 */
	private int _openGroup = NO_GROUP;

	public HSNFilterMenuWidget2(Context ctx, HSNMenuItem menuItem, RefinementChangeListener refinementChangeListener) {
		super(ctx, menuItem, refinementChangeListener, false, false);
	}

	/**
	 * A group opens its items (the popup stays open); an item hands the listener the refined
	 * intent, page 1. Returns true when a refinement was chosen.
	 */
	public boolean processMenuItem(String selectedMenuText, int index) {
		ArrayList<NavGroup> navGroups = getNavGroups();
		int shownGroup = getShownGroup(navGroups);

		if (shownGroup == NO_GROUP) {
			// A stale or out-of-range index is ignored. The popup then closes because refreshMenu
			// was not called.
			if (index >= 0 && index < navGroups.size()) {
				_openGroup = index;
				refreshMenu();
			}
			return false;
		}

		ArrayList<NavItem> navItems = getNavItems(navGroups, shownGroup);
		// The reset comes before the checks, so even an ignored item tap leaves the menu at the
		// group list the next time it opens.
		_openGroup = NO_GROUP;
		// An item without a RestInfo closes the popup without refining anything.
		if (index < 0 || index >= navItems.size() || navItems.get(index).getRestInfo() == null) {
			return false;
		}
		RestInfo restInfo = navItems.get(index).getRestInfo();

		Intent newIntent = (Intent) getRefinementChangeListener().getIntent().clone();
		RefinementIntentHelper hlp = new RefinementIntentHelper(newIntent);
		// The search is built from refinement and term from now on, not from an explicit url.
		hlp.setUrl("");
		hlp.setRefinement(restInfo.getRefinement());
		// The term is stored without its URL encoding.
		hlp.setSearchTerm(UrlEncodingHlpr.removeUrlEncoding(restInfo.getTerm()));
		hlp.setCurrentPageNumber(1);

		getRefinementChangeListener().onRefinementChange(newIntent);

		return true;
	}

	/**
	 * Back in a group's items goes back to the groups; otherwise as the base.
	 */
	@Override
	public boolean handleBack() {
		// With a single group, its items are the top level, so Back closes the popup instead of
		// stepping up.
		if (isMenuShowing() && _openGroup != NO_GROUP && getNavGroups().size() > 1) {
			_openGroup = NO_GROUP;
			refreshMenu();
			return true;
		}
		return super.handleBack();
	}

	@Override
	protected void onMenuDismissed() {
		_openGroup = NO_GROUP;
	}

	protected int getLastSavedSelectedIndex() {
		return -1;
	}

	/**
	 * The nav group names, or the open group's items with their counts.
	 */
	protected ArrayList<String> getMenuItems() {
		ArrayList<String> menuItems = new ArrayList<String>();
		ArrayList<NavGroup> navGroups = getNavGroups();
		int shownGroup = getShownGroup(navGroups);

		if (shownGroup == NO_GROUP) {
			for (NavGroup navGroup : navGroups) {
				menuItems.add(navGroup.getName());
			}
		} else {
			for (NavItem navItem : getNavItems(navGroups, shownGroup)) {
				// For example, an item named Red with count 12 is listed as "Red (12)".
				menuItems.add(String.format("%s (%d)", navItem.getName(), navItem.getCount()));
			}
		}
		return menuItems;
	}

	/**
	 * The refinements applied are shown by the breadcrumbs, so the header keeps its own text.
	 */
	protected String getNonDefaultItemSelected() {
		return "";
	}

	/**
	 * The group whose items are listed: the one opened, or the only one; NO_GROUP to list the
	 * groups.
	 */
	private int getShownGroup(ArrayList<NavGroup> navGroups) {
		// For example, with one group this always returns 0, whatever _openGroup holds. With three
		// groups and nothing open, it returns NO_GROUP.
		return (navGroups.size() == 1) ? 0 : _openGroup;
	}

	/**
	 * Never null.
	 */
	private ArrayList<NavGroup> getNavGroups() {
		ArrayList<NavGroup> navGroups = getRefinementChangeListener().getNavGroups();
		return (navGroups == null) ? new ArrayList<NavGroup>() : navGroups;
	}

	/**
	 * Never null.
	 */
	private ArrayList<NavItem> getNavItems(ArrayList<NavGroup> navGroups, int groupIndex) {
		ArrayList<NavItem> navItems = null;
		// An out-of-range index or a group without items gives an empty list. The base treats an
		// empty list as nothing to show, and dismisses the popup if it is open.
		if (groupIndex >= 0 && groupIndex < navGroups.size() && navGroups.get(groupIndex).getItems() != null) {
			navItems = navGroups.get(groupIndex).getItems().getNavItems();
		}
		return (navItems == null) ? new ArrayList<NavItem>() : navItems;
	}
}
