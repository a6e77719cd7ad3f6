/*
 * Lets shared code check that a screen is running before showing anything on it.
 */
package com.melnetro.android.library.interfaces;

/**
 * An activity that can say whether it is in the foreground, so dialogs and background results
 * are only shown on a running screen.
 */
public interface ActListener {

	boolean getIsActRunning();
}
