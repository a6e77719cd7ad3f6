/*
 * Dialog base: returning true skips the action bar and attaches views in onCreate.
 */
package com.melnetro.android.library.activities;

public abstract class BaseDialog extends BaseActDialog {

	@Override
	public boolean getIsDialog() {
		return true;
	}
	
}
