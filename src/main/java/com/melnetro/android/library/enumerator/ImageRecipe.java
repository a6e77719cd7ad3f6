/*
 * Lists image recipes; width() derives each size from the constant's name.
 */
package com.melnetro.android.library.enumerator;

/**
 * Image sizes the image server makes; the digits of a name are its width in pixels at mdpi.
 */
public enum ImageRecipe {
	icn110, icn126, icn165, pd300;

	public int width() {
		// Keeps only the digits and parses them: pd300 gives 300.
		return Integer.parseInt(name().replaceAll("[^0-9]", ""));
	}
}
