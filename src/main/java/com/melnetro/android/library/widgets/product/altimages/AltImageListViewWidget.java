/*
 * A ListView with the vertical fading edge turned off; everything else is left to the host.
 */
package com.melnetro.android.library.widgets.product.altimages;

import android.content.Context;
import android.widget.ListView;

/**
 * The list of a product list (list and image views). The host sets divider, adapter and listeners.
 */
public class AltImageListViewWidget extends ListView {

	public AltImageListViewWidget(Context ctx) {
		super(ctx);

		setVerticalFadingEdgeEnabled(false);
	}
}
