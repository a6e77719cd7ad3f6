/*
 * Builds a full-size loading overlay holding one indeterminate ProgressBar, centred by a
 * CENTER_IN_PARENT rule; callers toggle the visibility of the whole layout, not of the bar.
 */
package com.melnetro.android.library.widgets;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * Loading overlay: a spinning progress bar centred in this layout. Show and hide it with
 * setVisibility.
 */
public class LoadingProgressBar2 extends RelativeLayout {

	public LoadingProgressBar2(Context ctx) {
		super(ctx);

		ProgressBar progressBar = new ProgressBar(ctx);
		progressBar.setIndeterminate(true);
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(progressBar, relParams);
	}
}
