/*
 * A list of expandable groups with a white background, a white cache colour hint and drawing-cache
 * colour, and the selector drawn over items. One flat drawable, 4 high and filled with the shared
 * divider colour, serves as both the group divider and the child divider.
 */
package com.melnetro.android.library.widgets.navigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ExpandableListView;
import com.melnetro.android.library.constants.ColorConstants;

public class HSNHeaderExpandableListView extends ExpandableListView {
	@SuppressWarnings("deprecation")
	public HSNHeaderExpandableListView(Context ctx) {
		super(ctx);

		setBackgroundColor(Color.WHITE);
		setCacheColorHint(Color.WHITE);
		setDrawingCacheBackgroundColor(Color.WHITE);
		setDrawingCacheEnabled(true);
		setDrawSelectorOnTop(true);

		GradientDrawable gradient = new GradientDrawable();
		gradient.setColor(ColorConstants.GENERAL_LIST_VIEW_DIVIDER_COLOR);
		gradient.setSize(LayoutParams.MATCH_PARENT, 4);

		setDivider(gradient);
		// Because the same drawable is reused for both divider kinds, group and child separators
		// always look the same.
		setChildDivider(gradient);
	}
}
