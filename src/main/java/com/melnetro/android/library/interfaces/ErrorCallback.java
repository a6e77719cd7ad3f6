/*
 * Callbacks the data error dialog calls for its two user choices.
 */
package com.melnetro.android.library.interfaces;

/**
 * Answer of the data error dialog: the user cancelled it (Back) or tapped to try again.
 */
public interface ErrorCallback {

	void onCancel();

	void onTryAgain();
}
