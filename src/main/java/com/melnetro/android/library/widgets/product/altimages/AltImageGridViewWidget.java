/*
 * A GridView with the vertical fading edge turned off and the selector drawn over the item views.
 */
package com.melnetro.android.library.widgets.product.altimages;

import android.content.Context;
import android.widget.GridView;

/**
 * The grid of a product list (grid and gallery views). The host sets columns, spacing, adapter and
 * listeners.
 */
public class AltImageGridViewWidget extends GridView {

	public AltImageGridViewWidget(Context ctx) {
		super(ctx);

		setVerticalFadingEdgeEnabled(false);
		setDrawSelectorOnTop(true);
	}
}
