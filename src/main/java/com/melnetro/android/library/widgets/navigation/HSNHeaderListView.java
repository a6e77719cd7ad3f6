/*
 * A plain list view set up like the expandable header list, except that its background comes from
 * HSNScreen's selectable-item resource instead of solid white. Only the item divider is set, since
 * this list has no child rows.
 */
package com.melnetro.android.library.widgets.navigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ListView;

import com.melnetro.android.library.constants.ColorConstants;
import com.melnetro.android.library.helpers.screen.HSNScreen;

public class HSNHeaderListView extends ListView {
	@SuppressWarnings("deprecation")
	public HSNHeaderListView(Context ctx) {
		super(ctx);

		setBackgroundResource(HSNScreen.getSelectabletItemBackgroundRes());
		setCacheColorHint(Color.WHITE);
		setDrawingCacheBackgroundColor(Color.WHITE);
		setDrawingCacheEnabled(true);
		setDrawSelectorOnTop(true);

		GradientDrawable gradient = new GradientDrawable();
		gradient.setColor(ColorConstants.GENERAL_LIST_VIEW_DIVIDER_COLOR);
		gradient.setSize(LayoutParams.MATCH_PARENT, 4);

		setDivider(gradient);
	}
}
