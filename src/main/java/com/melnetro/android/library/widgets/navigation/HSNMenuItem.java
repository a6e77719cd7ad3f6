/*
 * Builds a horizontal header entry from left to right: an optional gray divider, a bold black text
 * label, an arrow icon and a right gray divider. The layout and its text and arrow children are
 * all set non-clickable and non-focusable. The constructor keeps its text so setHeaderTextDefault
 * can restore it after changeText replaces it. setArrow swaps the icon between the up and down
 * drawables, and the icon starts pointing down.
 */
package com.melnetro.android.library.widgets.navigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.melnetro.android.library.R;
import com.melnetro.android.library.helpers.screen.HSNResHlpr;
import com.melnetro.android.library.helpers.screen.HSNScreen;
import com.melnetro.android.library.models.Dimen;
import com.melnetro.android.library.widgets.images.HSNImage;
import com.melnetro.android.library.widgets.images.IconImage;
import com.melnetro.android.library.widgets.text.SansTextView;

public class HSNMenuItem extends LinearLayout {

	/**
	 * Padding and divider sizes are in mdpi units and go through the density helper; the arrow
	 * size is handed to Dimen unconverted.
	 */
	private static final int TOP_BOTTOM_PADDING 			= 4;			
	private static final int LEFT_RIGHT_PADDING 			= 2;
	private static final int MDPI_BUTTON_TEXT_SIZE 			= 20;
	private static final int HSNMENUITEM_MENU_ARROW_SIZE  	= 25;
	private static final int HSNMENUITEM_LINE_SIZE  		= 25;
	
	
	
	/**
	 * Kept so setHeaderTextDefault can undo any label set through changeText.
	 */
	private final String		_defaultText;	
	private final SansTextView 	_menuText;
	private final HSNImage 		_menuArrow;	
	
	
	public HSNMenuItem(Context ctx, String text, boolean showLeft) {
		super(ctx);
			
		
		// Uses the screen helper's selectable-item background so the whole entry shows the
		// platform's pressed state.
		setBackgroundResource(HSNScreen.getSelectabletItemBackgroundRes());
		
		_defaultText = text;
		
		//make the button (layout) unclickable. So it will pass the events to its children, MenuText and MenuArrow. 
		setClickable(false);
		setFocusable(false);
		setFocusableInTouchMode(false);
		
		setOrientation(HORIZONTAL);
		
		// Converted once here and reused for the text padding and for both dividers, so the two
		// dividers always have the same height.
		int leftRightPadding = HSNResHlpr.getDensityOnlyLayoutDimenInt(HSNMenuItem.LEFT_RIGHT_PADDING);
		int topBottomPadding = HSNResHlpr.getDensityOnlyLayoutDimenInt(HSNMenuItem.TOP_BOTTOM_PADDING);
		int lineSize = HSNResHlpr.getDensityOnlyLayoutDimenInt(HSNMenuItem.HSNMENUITEM_LINE_SIZE);
		
		//add a line at the beginning of the header button. 
		if (showLeft) {
			// Divider one density-converted unit wide and lineSize tall, vertically centred; the
			// right divider below is always added, so with showLeft the label is framed on both
			// sides.
			View lineLeft = new View(getContext());
			lineLeft.setBackgroundColor(Color.LTGRAY);

			LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(HSNResHlpr.getDensityOnlyLayoutDimenInt(1), lineSize);
			linParams.gravity = Gravity.CENTER_VERTICAL;
			addView(lineLeft, linParams);
		}
		
		//add menu text.
		_menuText = new SansTextView(getContext(), true);
		_menuText.setTextSize(HSNMenuItem.MDPI_BUTTON_TEXT_SIZE);				
		_menuText.setText(_defaultText); 
		_menuText.setTypeface(_menuText.getTypeface(), Typeface.BOLD);
		_menuText.setGravity(Gravity.CENTER_VERTICAL);
		_menuText.setTextColor(Color.BLACK);

		//make the menuText unclickable. So the click events will be passed to the "MenuItem". 
		_menuText.setClickable(false);
		_menuText.setFocusable(false);				
		_menuText.setFocusableInTouchMode(false);					

		// Right padding is zero so the arrow sits directly against the text.
		_menuText.setPadding(leftRightPadding, topBottomPadding, 0, topBottomPadding);		
		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(_menuText, linParams);
				
			
		//add menu arrow.
		_menuArrow = new IconImage(getContext());
				
		//make the menuArrow unclickable. So the click events will be passed to the "MenuItem". 
		_menuArrow.setClickable(false);
		_menuArrow.setFocusable(false);				
		_menuArrow.setFocusableInTouchMode(false);
		
		linParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		linParams.gravity = Gravity.CENTER_VERTICAL;
		addView(_menuArrow, linParams);
		// The arrow size is applied after the view is added to the layout, with the same value for
		// width and height.
		_menuArrow.setDimen(new Dimen(HSNMenuItem.HSNMENUITEM_MENU_ARROW_SIZE, HSNMenuItem.HSNMENUITEM_MENU_ARROW_SIZE));
		// Starts with the down arrow, which matches setArrow(false).
		_menuArrow.setImageDrawable2(getContext().getResources().getDrawable(R.drawable.gray_arrow_down));
		
		//add a line at the end of the header button. 
		View lineRight = new View(getContext());
		lineRight.setBackgroundColor(Color.LTGRAY);

		linParams = new LinearLayout.LayoutParams(HSNResHlpr.getDensityOnlyLayoutDimenInt(1), lineSize);
		linParams.gravity = Gravity.CENTER_VERTICAL;
		addView(lineRight, linParams);
		
	}
		
	/**
	 * True shows the up arrow and false shows the down arrow; each call loads the drawable again
	 * from resources.
	 */
	public void setArrow(boolean upArrow){
		if (upArrow) {
			_menuArrow.setImageDrawable2(getContext().getResources().getDrawable(R.drawable.gray_arrow_up));
		}else{
			_menuArrow.setImageDrawable2(getContext().getResources().getDrawable(R.drawable.gray_arrow_down));
		}
	}
		
	/**
	 * Changes only the visible text; _defaultText is left untouched, so setHeaderTextDefault can
	 * still restore the original.
	 */
	public void changeText(String newText){
		_menuText.setText(newText);
	}
	
	public void setHeaderTextDefault(){
		_menuText.setText(_defaultText);
	}
}
