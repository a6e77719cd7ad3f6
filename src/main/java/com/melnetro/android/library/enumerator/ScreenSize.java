/*
 * Pairs each base layout with its mdpi width: 320 for phones, 800 for tablets.
 */
package com.melnetro.android.library.enumerator;

/**
 * Screen sizes that layouts were designed for, with their width in mdpi.
 */
public enum ScreenSize {
	PHONE_BASE(320), TABLET_BASE(800);

	private final int _mdpiWidth;

	private ScreenSize(int mdpiWidth) {
		_mdpiWidth = mdpiWidth;
	}

	public int getMdpiWidth() {
		return _mdpiWidth;
	}
}
