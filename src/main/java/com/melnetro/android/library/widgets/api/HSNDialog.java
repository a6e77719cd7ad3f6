/*
 * Extends Dialog with two optional behaviours: a Back handler that replaces the default cancel,
 * and dismiss-on-tap for touches that no child view handles.
 */
package com.melnetro.android.library.widgets.api;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

/**
 * The app's dialog. Back goes to its Listener when one is set; setRemoveOnTouch(true) makes a tap
 * on the dialog dismiss it.
 */
public class HSNDialog extends Dialog {

	public interface Listener {
		void onBackPressed(HSNDialog hsnDialog);
	}

	private Listener _listener = null;
	private boolean _removeOnTouch = false;

	/**
	 * The dialog is neither shown nor given content, so requestWindowFeature may still be called.
	 */
	public static HSNDialog newInstance(Context ctx) {
		return new HSNDialog(ctx);
	}

	protected HSNDialog(Context ctx) {
		super(ctx);
	}

	/**
	 * Replaces the listener set before; null restores the default Back (cancel).
	 */
	public void setListener(Listener listener) {
		_listener = listener;
	}

	public void setRemoveOnTouch(boolean removeOnTouch) {
		_removeOnTouch = removeOnTouch;
	}

	@Override
	public void onBackPressed() {
		if (_listener != null) {
			// The dialog stays open; closing it is up to the listener.
			_listener.onBackPressed(this);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Gets the touches that no view of the dialog consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Waiting for ACTION_UP dismisses once per tap, after the finger lifts.
		if (_removeOnTouch && event.getAction() == MotionEvent.ACTION_UP) {
			dismiss();
			return true;
		}
		// Without dismiss-on-tap, Dialog's own handling applies, including cancel on an outside
		// touch when that is enabled.
		return super.onTouchEvent(event);
	}
}
