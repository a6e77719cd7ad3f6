/*
 * Receives the new program guide intent whenever the widget's selection changes.
 */
package com.melnetro.android.library.interfaces;

import android.content.Intent;

/**
 * Told by the program guide widget when its selection changes.
 */
public interface ProgGuideChangeListener {

	void onProgGuideChange(Intent newProgGuideIntent);
}
