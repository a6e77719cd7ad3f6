/*
 * Adds whether the screen is itself a dialog, which decides when the dialog views attach.
 */
package com.melnetro.android.library.interfaces;

/**
 * A screen that shows the shared dialogs (data error, alerts); they only show while it runs.
 * A dialog screen attaches its views at once, a full screen once its action bar exists.
 */
public interface DialogListener extends ActListener {

	boolean getIsDialog();
}
