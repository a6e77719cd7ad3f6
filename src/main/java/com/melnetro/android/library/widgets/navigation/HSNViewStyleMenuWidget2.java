/*
 * Offers every ProductViewType as a popup menu entry and stores the choice in the listener's
 * refinement intent. A pick is parsed from its text, written into a copy of the current intent,
 * and passed to onRefinementChange. The view type already in the intent supplies the preselected
 * index and the non-default label. processMenuItem returns true when the chosen view type is not
 * the default.
 */
package com.melnetro.android.library.widgets.navigation;

import android.content.Context;
import android.content.Intent;

import com.melnetro.android.library.enumerator.ProductViewType;
import com.melnetro.android.library.intents.RefinementIntentHelper;
import com.melnetro.android.library.interfaces.RefinementChangeListener;
import com.melnetro.android.library.widgets.popups.HSNMenuPopupWidget2;

import java.util.ArrayList;

public class HSNViewStyleMenuWidget2 extends HSNMenuPopupWidget2 {

	
	
	
	
	
	
	
	
	public HSNViewStyleMenuWidget2(Context ctx, HSNMenuItem menuItem, RefinementChangeListener refinementChangeListener) {
		super(ctx, menuItem, refinementChangeListener, true, true);
		
	
		
	}
	

	
	
	
	/**********************************************************************
	 * public boolean processMenuItem(String selectedMenuText, int index)*
	 **********************************************************************/
	public boolean processMenuItem(String selectedMenuText, int index) {
		
		// Parsed from the displayed text, so each entry must round-trip through
		// ProductViewType.fromString; index is ignored.
		ProductViewType productViewType = ProductViewType.fromString(selectedMenuText);
		
		// Cloned so the listener's intent stays unchanged until onRefinementChange receives the
		// new one.
		Intent newIntent = (Intent)getRefinementChangeListener().getIntent().clone();
		RefinementIntentHelper hlp = new RefinementIntentHelper(newIntent); 
		hlp.setProductView(productViewType);
		
		getRefinementChangeListener().onRefinementChange(newIntent);
		
		
		
		return (productViewType !=  ProductViewType.getDefault());
		
	}
	
	protected int getLastSavedSelectedIndex(){
		
		// Uses getValue as the list position, so each view type's value must match its place in
		// ProductViewType.values().
		return new RefinementIntentHelper(getRefinementChangeListener().getIntent()).getProductView().getValue();
		
		
		
	}

	/**************************************
	 * protected ArrayList<String> getMenuItems() *
	 **************************************/
	protected ArrayList<String> getMenuItems() {
		
		
		ArrayList<String> menuItems = new ArrayList<String>();
		
		
		
		// One entry per enum constant, in declaration order.
		for (ProductViewType pvt : ProductViewType.values() ) {
			
			menuItems.add(pvt.toString());
			
				
			
		}
		
		

		
		return menuItems;
		
	}

	/*********************************************
	 * protected String getNonDefaultItemSelected()*
	 *********************************************/
	protected String getNonDefaultItemSelected(){
		
		
				
		ProductViewType productViewType = new RefinementIntentHelper(getRefinementChangeListener().getIntent()).getProductView();
		
		// An empty string signals the default view type; otherwise the view type's text is
		// returned.
		return  (productViewType ==  ProductViewType.getDefault() ? "" : productViewType.toString());
		
		
		
	}
	
	

}
