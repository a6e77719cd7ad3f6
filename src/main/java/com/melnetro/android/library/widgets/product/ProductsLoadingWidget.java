/*
 * A horizontal LinearLayout with a small indeterminate ProgressBar followed by a fixed text. The
 * padding is scaled by the given screen-size multiplier and used both around the bar and as the
 * gap before the text. The constructor only builds the views; visibility is left to the caller
 * except for setDone.
 */
package com.melnetro.android.library.widgets.product;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.melnetro.android.library.helpers.screen.HSNResHlpr;
import com.melnetro.android.library.widgets.text.SansTextView;

/**
 * "Loading more products" bar shown at the bottom of a product list while its next page loads. The
 * caller shows it (setVisibility); setDone hides it.
 */
public class ProductsLoadingWidget extends LinearLayout {

	private static final String LOADING_TEXT = "Loading more products...";
	private static final int MDPI_TEXT_SIZE = 16;
	private static final int MDPI_PADDING = 8;
	private static final int BACKGROUND_COLOR = 0xE6FFFFFF;

	public ProductsLoadingWidget(Context ctx, float screenSizeMultiplier) {
		super(ctx);

		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(BACKGROUND_COLOR);
		// The same scaled value is used for all four paddings and for the text's left gap.
		int padding = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_PADDING, screenSizeMultiplier);
		setPadding(padding, padding, padding, padding);

		// The small progress bar style, spinning without a known end.
		ProgressBar progressBar = new ProgressBar(ctx, null, android.R.attr.progressBarStyleSmall);
		progressBar.setIndeterminate(true);
		addView(progressBar, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		SansTextView loadingText = new SansTextView(ctx, false, screenSizeMultiplier);
		loadingText.setTextSize(MDPI_TEXT_SIZE);
		loadingText.setTextColor(Color.BLACK);
		loadingText.setText(LOADING_TEXT);
		// Left padding only, to separate the text from the spinner.
		loadingText.setPadding(padding, 0, 0, 0);
		addView(loadingText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * The page has arrived (or failed): hides the bar.
	 */
	public void setDone() {
		// GONE rather than INVISIBLE, so the list no longer reserves room for the bar.
		setVisibility(GONE);
	}
}
