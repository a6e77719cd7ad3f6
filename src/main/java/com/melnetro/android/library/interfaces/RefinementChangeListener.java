package com.melnetro.android.library.interfaces;

import android.content.Intent;

import com.melnetro.android.library.models.refinements.NavGroup;

import java.util.ArrayList;

/**
 * A product list screen as seen by its menus and breadcrumbs: they read its refinement intent and
 * nav groups, and hand it a changed copy of the intent.
 */
public interface RefinementChangeListener {

	/**
	 * A new refinement was chosen; newRefinementIntent is a changed copy of getIntent().
	 */
	void onRefinementChange(Intent newRefinementIntent);

	/**
	 * The nav groups of the current search response (null before one arrived).
	 */
	ArrayList<NavGroup> getNavGroups();

	/**
	 * The screen's current refinement intent.
	 */
	Intent getIntent();
}
