/*
 * Button whose only change is the sans-serif typeface set in its constructor; everything else is
 * stock Button behaviour.
 */
package com.melnetro.android.library.widgets.buttons;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;

/**
 * The app's button: a plain Button in the sans-serif face of SansTextView.
 */
public class HSNButton extends Button {

	public HSNButton(Context ctx) {
		super(ctx);

		setTypeface(Typeface.SANS_SERIF);
	}
}
