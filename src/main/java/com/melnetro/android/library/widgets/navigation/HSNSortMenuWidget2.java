/*
 * Fills a popup menu with the string form of every SortType and ties each selection to the sort
 * stored in the listener's refinement intent. On a pick, it parses the chosen text back into a
 * SortType, writes it into a copy of the current intent, and hands that copy to
 * onRefinementChange. The saved sort supplies both the preselected index and the label reported
 * when the sort is not the default. The return value of processMenuItem tells the superclass
 * whether a non-default sort is now active.
 */
package com.melnetro.android.library.widgets.navigation;

import android.content.Context;
import android.content.Intent;

import com.melnetro.android.library.enumerator.SortType;
import com.melnetro.android.library.intents.RefinementIntentHelper;
import com.melnetro.android.library.interfaces.RefinementChangeListener;
import com.melnetro.android.library.widgets.popups.HSNMenuPopupWidget2;

import java.util.ArrayList;

public class HSNSortMenuWidget2 extends HSNMenuPopupWidget2 {

	
	
	
	
	
	
	public HSNSortMenuWidget2(Context ctx, HSNMenuItem sortMenuItem, RefinementChangeListener refinementChangeListener) {
		super(ctx, sortMenuItem, refinementChangeListener, true, true);
		
			
	}

	/**********************************************************************
	 * public boolean processMenuItem(String selectedMenuText, int index) *
	 **********************************************************************/
	public boolean processMenuItem(String selectedMenuText, int index) {
		
		// Works on a clone so the listener's current intent is not altered before the listener
		// receives the new one.
		Intent newIntent = (Intent)getRefinementChangeListener().getIntent().clone(); 
		RefinementIntentHelper hlp = new RefinementIntentHelper(newIntent);
		
		
		// The selection is parsed from the displayed text, and index is unused, so the menu text
		// must round-trip through SortType.fromString.
		SortType sortType = SortType.fromString(selectedMenuText);
		
		
		hlp.setSort(sortType);
			
		getRefinementChangeListener().onRefinementChange(newIntent);
		
		
		
		// Returns true only when the chosen sort differs from the default, for example so the
		// caller can mark the menu as filtered.
		return (sortType != SortType.getDefault()); 
		
	}
	
	/**************************************************
	 * protected int getLastSavedSelectedIndex()                                   *
	 **************************************************/
	protected int getLastSavedSelectedIndex(){
		
		Intent refinementIntent =getRefinementChangeListener().getIntent();	
		
		RefinementIntentHelper hlp = new RefinementIntentHelper(refinementIntent);
		
		// The sort's getValue is used as the selected index, so it must equal that constant's
		// position in SortType.values(), which is also the menu order.
		return hlp.getSort().getValue();
		
	}

	/**************************************
	 * protected ArrayList<String> getMenuItems() *
	 **************************************/
	protected ArrayList<String> getMenuItems() {
		

		
		ArrayList<String> menuItems = new ArrayList<String>();
		
		
		
		// Menu order follows the declaration order of the enum constants, one entry per constant.
		for (SortType sortType : SortType.values() ) {
			
			menuItems.add(sortType.toString());
			
				
			
		}
		
		

		
		return menuItems;
		
	}

	/*********************************************
	 * protected String getNonDefaultItemSelected()*
	 *********************************************/
	protected String getNonDefaultItemSelected(){
		
		
				
		SortType sortType = new RefinementIntentHelper(getRefinementChangeListener().getIntent()).getSort();
		
		// Returns an empty string for the default sort and the sort's text otherwise.
		return  (sortType ==  SortType.getDefault() ? "" : sortType.toString());
		
		
		
	}
	
	
}
