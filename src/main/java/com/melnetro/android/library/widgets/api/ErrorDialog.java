/*
 * Builds a dialog with no title whose only content is a tappable message. The caller's
 * ErrorListener decides what a tap or Back does, and nothing here dismisses the dialog while a
 * listener is set. Without a listener, a tap dismisses the dialog and Back falls to HSNDialog's
 * default cancel.
 */
package com.melnetro.android.library.widgets.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.melnetro.android.library.helpers.screen.HSNResHlpr;
import com.melnetro.android.library.widgets.text.SansTextView;

/**
 * Error message dialog: a tap on the text goes to ErrorListener.onTextTab (try again), Back to
 * ErrorListener.onBackPressed (cancel). A tap outside does nothing, so one of the two is chosen.
 */
public class ErrorDialog extends HSNDialog {

	public interface ErrorListener {
		void onBackPressed(HSNDialog hsnDialog);

		void onTextTab(HSNDialog hsnDialog);
	}

	private static final int MDPI_TEXT_SIZE = 20;
	private static final int MDPI_PADDING = 20;

	/**
	 * @param show true shows the dialog at once.
	 */
	public static ErrorDialog newInstance(Context ctx, CharSequence message, final ErrorListener errorListener, boolean show) {
		final ErrorDialog errorDialog = new ErrorDialog(ctx);
		// Must come before setContentView below, since a window feature cannot be requested once
		// content is set.
		errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		errorDialog.setCanceledOnTouchOutside(false);

		SansTextView messageText = new SansTextView(ctx, true);
		messageText.setText(message);
		messageText.setTextSize(MDPI_TEXT_SIZE);
		messageText.setTextColor(Color.BLACK);
		messageText.setBackgroundColor(Color.WHITE);
		messageText.setGravity(Gravity.CENTER);
		// The padding is an mdpi value converted to pixels by HSNResHlpr for the screen's density.
		int padding = HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_PADDING);
		messageText.setPadding(padding, padding, padding, padding);
		messageText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (errorListener != null) {
					errorListener.onTextTab(errorDialog);
				} else {
					errorDialog.dismiss();
				}
			}
		});
		errorDialog.setContentView(messageText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		if (errorListener != null) {
			// Set only when there is a listener, so without one HSNDialog's onBackPressed keeps
			// the default cancel.
			errorDialog.setListener(new HSNDialog.Listener() {
				@Override
				public void onBackPressed(HSNDialog hsnDialog) {
					errorListener.onBackPressed(hsnDialog);
				}
			});
		}

		if (show) {
			errorDialog.show();
		}
		return errorDialog;
	}

	/**
	 * Private, so dialogs come only from newInstance, which does the setup in the required order.
	 */
	private ErrorDialog(Context ctx) {
		super(ctx);
	}
}
