/*
 * Non-dialog base: returning false makes the shared base build an action bar helper.
 */
package com.melnetro.android.library.activities;

public abstract class BaseActivity extends BaseActDialog {

	@Override
	public boolean getIsDialog() {
		return false;
	}
}
