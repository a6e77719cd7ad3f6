/*
 * A non-focusable PopupWindow whose content view is a RelativeLayout holding the caller's view
 * and, stacked above it, a LoadingProgressBar2. A touch interceptor turns outside touches into
 * dismissal, except on the anchor, whose bounds isOnAnchor checks in screen coordinates.
 */
package com.melnetro.android.library.widgets.popups;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.melnetro.android.library.widgets.LoadingProgressBar2;

/**
 * Drop-down popup showing a content view, with a loading spinner over it until
 * setLoadingAnimationVisibility(View.GONE).
 * <p>
 * The popup is not focusable, so Back still reaches the activity, and a tap outside it dismisses it.
 * A tap on the anchor is left to the anchor's own click listener (which toggles the popup), so it
 * does not dismiss the popup here only to have the click open it again.
 */
public class HSNPopupWidget extends PopupWindow {

	/**
	 * May be null. In that case every outside touch dismisses the popup.
	 */
	private final View _anchor;
	private final LoadingProgressBar2 _loadingAnimation;

	public HSNPopupWidget(Context ctx, View anchor, int width, int height, View content) {
		// The last argument false makes the window non-focusable.
		super(new RelativeLayout(ctx), width, height, false);

		_anchor = anchor;

		RelativeLayout layout = (RelativeLayout) getContentView();
		layout.addView(content, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		_loadingAnimation = new LoadingProgressBar2(ctx);
		// Added after the content, so the spinner covers it until it is hidden.
		layout.addView(_loadingAnimation, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		// A background lets the popup receive outside touches on every API level.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Outside touches are delivered to the interceptor as ACTION_OUTSIDE.
		setOutsideTouchable(true);
		setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					if (!isOnAnchor(event)) {
						dismiss();
					}
					// The outside touch is always consumed, whether or not it dismissed the popup.
					return true;
				}
				// Touches inside the popup go on to the content.
				return false;
			}
		});
	}

	public void setLoadingAnimationVisibility(int visibility) {
		_loadingAnimation.setVisibility(visibility);
	}

	private boolean isOnAnchor(MotionEvent event) {
		if (_anchor == null) {
			return false;
		}
		int[] location = new int[2];
		_anchor.getLocationOnScreen(location);
		float x = event.getRawX();
		float y = event.getRawY();
		// The anchor's rectangle includes its left and top edges and excludes its right and bottom
		// edges. Raw coordinates are compared with getLocationOnScreen.
		return (x >= location[0]) && (x < location[0] + _anchor.getWidth()) && (y >= location[1])
				&& (y < location[1] + _anchor.getHeight());
	}
}
