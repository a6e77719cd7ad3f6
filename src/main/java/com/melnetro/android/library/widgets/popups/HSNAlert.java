/*
 * Two AlertDialog constructors, each of which can show the dialog at once. The first has an OK
 * button with no listener. The second maps OK, Cancel and a cancel from Back onto the two
 * HSNAlertCallBack methods.
 */
package com.melnetro.android.library.widgets.popups;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's alert: a message with an OK button, or with OK and Cancel buttons reported to an
 * HSNAlertCallBack.
 */
public class HSNAlert extends AlertDialog {

	/**
	 * The listener for the two-button alert. Back is reported the same way as Cancel.
	 */
	public interface HSNAlertCallBack {
		void alertOkClick();

		void alertCancelClick();
	}

	private static final String OK_TEXT_VALUE = "OK";

	/**
	 * Alert with an OK button that only closes it.
	 * 
	 * @param show true shows the alert at once.
	 */
	public HSNAlert(boolean show, Context ctx, String title, String message) {
		super(ctx);

		setTitle(title);
		setMessage(message);
		// A button without a listener still closes the dialog, because AlertDialog dismisses it
		// after any button click.
		setButton(DialogInterface.BUTTON_POSITIVE, OK_TEXT_VALUE, (DialogInterface.OnClickListener) null);

		if (show) {
			show();
		}
	}

	/**
	 * Alert with OK and Cancel buttons.
	 * 
	 * @param show true shows the alert at once.
	 * @param cancelable true lets Back close the alert, reported as alertCancelClick.
	 */
	public HSNAlert(boolean show, boolean cancelable, Context ctx, String title, String message, String okText,
			String cancelText, final HSNAlertCallBack callBack) {
		super(ctx);

		setTitle(title);
		setMessage(message);
		setCancelable(cancelable);
		setButton(DialogInterface.BUTTON_POSITIVE, okText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The callback may be null. In that case the buttons only close the dialog.
				if (callBack != null) {
					callBack.alertOkClick();
				}
			}
		});
		setButton(DialogInterface.BUTTON_NEGATIVE, cancelText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (callBack != null) {
					callBack.alertCancelClick();
				}
			}
		});
		// Button clicks dismiss the dialog rather than cancel it, so this fires only for Back, and
		// each close reaches the callback once.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (callBack != null) {
					callBack.alertCancelClick();
				}
			}
		});

		if (show) {
			show();
		}
	}
}
