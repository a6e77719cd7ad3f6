/*
 * Holds integer sizes for text, margins, padding, rows and headers. Several are derived from
 * others, so changing a base value shifts its dependents at compile time.
 */
package com.melnetro.android.library.constants;

public class DimenConstants {
	public final static int MDPI_IMPORTANT_TEXT_SIZE = 16;
	public final static int MDPI_HEADER_TITLE_TEXT_SIZE = MDPI_IMPORTANT_TEXT_SIZE;
	public final static int MDPI_REFINEMENTS_LIST_ITEM_LINK_ICON_RIGHT_MARGIN = 10;
	public final static int MDPI_REFINEMENTS_LIST_ITEM_NAME_TEXT_PADDING_LEFT = 10;
	public static final int MDPI_PROGRAMGUIDELISTVIEWADPT_TEXT_PADDING = 10;
	public final static int MDPI_VIDEO_SHOP_NOW_BTN_TEXT_SZIE = 10;
	public final static int MDPI_VIDEOHLPR_SHOP_NOW_BTN_TEXT_SZIE = MDPI_VIDEO_SHOP_NOW_BTN_TEXT_SZIE;
	public final static int MDPI_HEADER_TITLE_TEXT_MARGIN = 2;

	public static final int MDPI_EXTRA_LARGE_TEXT_SIZE = 40;
	public static final int MDPI_IMPORTANT_BOLD_TEXT = 20;
	/**
	 * Refers to MDPI_REGULAR_SMALL_SIZE by its qualified name because Java forbids a simple-name
	 * forward reference to a field declared below. The value is 10 + 2 = 12.
	 */
	public static final int MDPI_REGULAR_SUBTEXT_SIZE = DimenConstants.MDPI_REGULAR_SMALL_SIZE + 2;
	public static final int MDPI_REGULAR_SMALL_SIZE = 10;
	public static final int MDPI_REGULAR_EXTRA_SMALL_SIZE = MDPI_REGULAR_SMALL_SIZE - 2;
	public static final int MDPI_REGULAR_TEXT_SIZE = MDPI_IMPORTANT_TEXT_SIZE - 2;
	public final static int MDPI_REGULAR_ROW_LAYOUT_SIZE = 36;
	public static final int MDPI_HEADER_LAYOUT_HEIGHT = 44;
	public final static int MDPI_HEADER_HOME_HEIGHT = MDPI_HEADER_LAYOUT_HEIGHT - 20;
	/**
	 * -1 is the same value Android uses for ViewGroup.LayoutParams.MATCH_PARENT.
	 */
	public static final int HSN_MATCH_PARENT = -1;
	public final static int MDPI_ERROR_NOTICE_TEXT_SIZE = 20;
	public static final int MDPI_SEARCHING_NOTICE_TEXT_SIZE = MDPI_ERROR_NOTICE_TEXT_SIZE;
	public final static int MDPI_NO_RESULTS_FOUND_MARGIN = 3;
}
