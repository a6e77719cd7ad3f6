/*
 * Shows a drop-down menu of watch-related destinations under this image button, toggling it on
 * each click. If a popup is already showing, a click dismisses it. Otherwise the click builds a
 * bordered list from getWatchList, caps its height to the room left below the button, and shows it
 * anchored beneath the button. The list's item listener matches the tapped label against the text
 * constants, opens the matching link, and then dismisses the popup through dismissPopup. The
 * current popup is held in _popupWidget, which both the click handler and dismissPopup use.
 */
package com.melnetro.android.library.widgets.navigation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.AdapterView;

import com.melnetro.android.library.adapters.header.HSNHeaderSpinnerAdapter;
import com.melnetro.android.library.constants.SettingConstants;
import com.melnetro.android.library.enumerator.LinkType;
import com.melnetro.android.library.helpers.IntentHlpr;
import com.melnetro.android.library.helpers.api.BackgroundHlpr;
import com.melnetro.android.library.helpers.link.LinkHlpr;
import com.melnetro.android.library.helpers.screen.HSNResHlpr;
import com.melnetro.android.library.helpers.screen.HSNScreen;
import com.melnetro.android.library.helpers.settings.HSNSettings;
import com.melnetro.android.library.models.headers.HeaderWidgetSpinnerData;
import com.melnetro.android.library.widgets.images.HSNImageButton;
import com.melnetro.android.library.widgets.popups.HSNPopupWidget;

import java.util.ArrayList;

public class HSNHeaderWatchWidget2 extends HSNImageButton {

	/**
	 * Margin in mdpi units that is kept free between the bottom of the popup and the usable screen
	 * bottom; it is density-converted before it is subtracted.
	 */
	private static final int    MDPI_BOTTOMSCREEN_PADDING_SIZE 	= 40;   // only used for mdpi	
	/**
	 * Cell and spacer heights give the popup height as cells times entries minus one spacer; for
	 * example, with four entries the mdpi values give 49 * 4 - 4 = 192.
	 */
	private static int          MDPI_GRID_CELL_HEIGHT          	= 49;	// based on list children at mdpi
	private static int          MPDI_GRID_SPACER_HEIGHT        	= 4;   	// based on children spacer at mdpi	
	private static int 			MPDI_MENU_PADING 				= 4;
	private static int 			MENU_BACKGROUND_COLOR 			= Color.WHITE;
	private static int 			MENU_BORDER_COLOR 				= Color.BLACK;
	private static int 			MDPI_MENU_BORDER_SIZE			= 4;
	/**
	 * These labels are both the text shown in the list and the keys that onItemClick compares
	 * against, so renaming one changes both the display and the dispatch together.
	 */
	private static String		WATCH_TEXT_VALUE				= "HSN Live";	
	private static String		PG_TEXT_VALUE					= "Program Guide";
	private static String		ROA_TEXT_VALUE					= "Items Recently Aired";
	private static String		CHAT_TEXT_VALUE					= "Chat Live";	
		
	/**
	 * Null until the first click that opens the menu; each opening replaces it with a new popup,
	 * so dismissPopup only affects the most recent one.
	 */
	private HSNPopupWidget 	_popupWidget 			= null;
	
	public HSNHeaderWatchWidget2(Context ctx) {
		super (ctx, true, -1);
		
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Toggle behaviour: a click while the menu is open closes it instead of stacking a
				// second popup.
				if (_popupWidget != null && _popupWidget.isShowing()) {
					
					_popupWidget.dismiss();
					
				}else{
									
					// The border drawable, list and adapter are rebuilt on every opening, so
					// changes to the chat setting take effect the next time the menu opens.
					GradientDrawable background = new GradientDrawable();						
					background.setColor(HSNHeaderWatchWidget2.MENU_BACKGROUND_COLOR);
					background.setStroke(HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_MENU_BORDER_SIZE), HSNHeaderWatchWidget2.MENU_BORDER_COLOR);
					
					HSNHeaderListView menuView;
					ArrayList<HeaderWidgetSpinnerData>  watchList;
					
					menuView = new HSNHeaderListView(getContext()); 											
					// The item listener below captures this same list, so a tapped position
					// indexes exactly the entries the adapter was given.
					watchList = getWatchList();					
					
					menuView.setAdapter(new HSNHeaderSpinnerAdapter(getContext(), watchList));
					
					int menuPadding = HSNResHlpr.getDensityOnlyLayoutDimenInt(HSNHeaderWatchWidget2.MPDI_MENU_PADING);
					menuView.setPadding(menuPadding, menuPadding, menuPadding, menuPadding);								
					
					BackgroundHlpr.setBackgroundDrawable(menuView, background);
					
					// Measure the view before showing it.				
					menuView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.EXACTLY);					
					
					// The height comes from the entry count rather than from the measured list,
					// because only the width of the measurement is used when the popup is created.
					int popupHeight = (HSNResHlpr.getDensityOnlyLayoutDimenInt(HSNHeaderWatchWidget2.MDPI_GRID_CELL_HEIGHT) * watchList.size()) - HSNResHlpr.getDensityOnlyLayoutDimenInt(HSNHeaderWatchWidget2.MPDI_GRID_SPACER_HEIGHT);	
					
					// calculate the available screen size under the tab 
					// to avoid the menu drop-down be nested to the bottom of screen
					// make sure the height between the tab and bottom of screen is bigger that MDPI_BOTTOMSCREEN_PADDING_SIZE
					int[] location = new int[2]; 
					getLocationOnScreen(location);
					// Room below the button is the usable display height minus the button's top on
					// screen. For example, 800 - 100 = 700, minus a converted margin of 40 gives
					// 660, so a 192 popup keeps its full height.
					float tmpHeight = HSNScreen.getUsableDisplayHeight2() - location[1];
					int maxHeight = (int)tmpHeight - HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_BOTTOMSCREEN_PADDING_SIZE);
					popupHeight = Math.min(maxHeight, popupHeight);			
					
					// The width comes from the earlier measure call, so measure has to run before
					// this point for getMeasuredWidth to hold a value.
					_popupWidget = new HSNPopupWidget(HSNHeaderWatchWidget2.this.getContext(), HSNHeaderWatchWidget2.this, menuView.getMeasuredWidth(), (popupHeight), menuView);
					_popupWidget.setLoadingAnimationVisibility(View.GONE);
														
					_popupWidget.showAsDropDown(HSNHeaderWatchWidget2.this, 0, 0);				
					
					// to handle the item click							
					
					menuView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								
							HeaderWidgetSpinnerData barData = watchList.get(position); 							
							String watchMenuName = barData.getText();
							
							// The comparison ignores case; a label that matches none of the
							// branches opens nothing, but the popup is still dismissed.
							if (watchMenuName.equalsIgnoreCase(WATCH_TEXT_VALUE)) {	
								
								// open watch link
								LinkHlpr.processLink(view.getContext(), LinkType.TabletWatchLink, true, new Intent());
								
							}else if (watchMenuName.equalsIgnoreCase(PG_TEXT_VALUE)){
								
								// open program guide								
								LinkHlpr.processLink(view.getContext(), LinkType.ProgramGuideLink, true, new Intent());
								
							}else if (watchMenuName.equalsIgnoreCase(CHAT_TEXT_VALUE)){	
								
								// open chat webview 								
								LinkHlpr.processLink(view.getContext(), LinkType.WebViewLink, true, IntentHlpr.getChatWebViewIntent());
								
							}else if (watchMenuName.equalsIgnoreCase(ROA_TEXT_VALUE)){								
								
								LinkHlpr.processLink(view.getContext(), LinkType.ProductsViewLink, true, IntentHlpr.getROAListIntent(null));
								
							}
							
							// close the popup list menu
							dismissPopup();
							
						}
							
					});
					
				}
				
			}

			
		});
		
	}
	
	/**
	 * Does nothing when no popup has been created yet; otherwise it dismisses the most recently
	 * created one.
	 */
	private void dismissPopup() {
		// dismiss popup widget
		if (_popupWidget != null){
			_popupWidget.dismiss();
		}		
	}
	
	/**
	 * Builds the entries in a fixed order: live, program guide, recently aired, and chat last,
	 * only when allowed; the position of each entry in the list follows this order.
	 */
	private ArrayList<HeaderWidgetSpinnerData> getWatchList(){
		
		ArrayList<HeaderWidgetSpinnerData> watchList = new ArrayList<HeaderWidgetSpinnerData>();
		HeaderWidgetSpinnerData watchData; 
 		
		watchData = new HeaderWidgetSpinnerData("", WATCH_TEXT_VALUE, "");
		watchList.add(watchData);
		
		watchData = new HeaderWidgetSpinnerData("", HSNHeaderWatchWidget2.PG_TEXT_VALUE, "");
		watchList.add(watchData);
		
		watchData = new HeaderWidgetSpinnerData("", HSNHeaderWatchWidget2.ROA_TEXT_VALUE, "");
		watchList.add(watchData);
		
				
		// The chat entry is added only when the stored chat status setting is exactly the string
		// "0"; any other value leaves a three-entry menu.
		if(HSNSettings.getSettingValue(SettingConstants.SETTING_CHATSTATUS_KEY_VALUE, true ).equals("0")){			
			watchData = new HeaderWidgetSpinnerData("", HSNHeaderWatchWidget2.CHAT_TEXT_VALUE, "");
			watchList.add(watchData);				
		}		 		
		
		return watchList;			
	}


}
