/*
 * Makes the Gallery move exactly one item per fling by turning the fling into a single left or
 * right key press. Spacing and dimming are switched off, so neighbouring items look like pages.
 */
package com.melnetro.android.library.widgets;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery whose items are as wide as the gallery (their adapter gives them MATCH_PARENT width); a
 * fling moves one item.
 */
@SuppressWarnings("deprecation")
public class FullParentWidthGalWidget extends Gallery {

	public FullParentWidthGalWidget(Context ctx) {
		super(ctx);

		setSpacing(0);
		setUnselectedAlpha(1.0F);
		setCallbackDuringFling(false);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A finger moving right (e2 past e1) goes to the previous item; null events count as a
		// move to the next item.
		boolean toPrevious = (e1 != null && e2 != null && e2.getX() > e1.getX());
		int keyCode = toPrevious ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		return true;
	}
}
