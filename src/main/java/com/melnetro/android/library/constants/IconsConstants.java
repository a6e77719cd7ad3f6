/*
 * Holds one size, 40, for standard clickable icons.
 */
package com.melnetro.android.library.constants;

public class IconsConstants {
	public static final int MDPI_STD_CLICK_ICON_SIZE = 40;
}
