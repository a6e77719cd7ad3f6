/*
 * Holds packed ARGB color ints in 0xAARRGGBB form, where the top byte is alpha. Each constant is
 * independent, so several names share one value, and changing one leaves the others with that
 * value untouched.
 */
package com.melnetro.android.library.constants;

public class ColorConstants {
	/**
	 * Alpha here is 0xE6, which is 230 of 255, so this color is about 90% opaque; every other
	 * constant in this class uses 0xFF and is fully opaque.
	 */
	public static final int HSN_BLUE = 0xE6025FA2;
	public static final int HSN_MEDIUM_BLUE = 0xFF0000FF;

	public static final int HSN_WHITE = 0xFFFFFFFF;
	public static final int HSN_GREY = 0xFF696868;
	public static final int HSN_DARK_GREY = 0xFF5B5656;

	public static final int HSN_LIGHT_GREY = 0xFF4B4646;

	/**
	 * The value 0xFF00A3E0 also appears for the adapter date-time text and for the detail
	 * watch-live button background.
	 */
	public static final int PROGRAM_GUIDE_ADAPTPE_SELECTED_ITEM_BACKGROUND_COLOR = 0xFF00A3E0;
	public static final int PROGRAM_GUIDE_WATCH_LIVE_TEXT_COLOR = 0xFFFFFFFF;

	public static final int PROGRAM_GUIDE_ADAPTPER_HOST_TEXT_COLOR = 0xFF696868;
	public static final int PROGRAM_GUIDE_ADAPTPER_NAME_TEXT_COLOR = 0xFF342727;
	public static final int PROGRAM_GUIDE_ADAPTPER_DATE_TIME_TEXT_COLOR = 0xFF00A3E0;
	
	public static final int PAGE_HEADER_LAYOUT_BACKGROUND = 0xFFEFEFEF;
	/**
	 * Same value as GENERAL_LIST_VIEW_DIVIDER_COLOR, so the page background and list dividers
	 * match until one of them is changed.
	 */
	public static final int PAGE_BACKGROUND = 0xFFCACACA;
	public static final int ALT_LIST_VIEW_BG_COLOR = 0xFFEBEBEB;
	public static final int GENERAL_LIST_VIEW_DIVIDER_COLOR = 0xFFCACACA;
	
	public static final int PRODUCT_HSN_PRICE_COLOR = 0xFF000000;
	/**
	 * The sale price shares 0xFFAC1110 with the today special, this-day-only and free shipping
	 * flags.
	 */
	public static final int PRODUCT_SALE_PRICE_COLOR = 0xFFAC1110;
	
	/**
	 * The wait list and sold out flags share one value, so they render alike.
	 */
	public static final int PRODUCT_FLAG_WAIT_LIST_COLOR = 0xFF70AE3B;
	public static final int PRODUCT_FLAG_TODAY_SPECIAL_COLOR = 0xFFAC1110;
	public static final int PRODUCT_FLAG_THIS_DAY_ONLY_COLOR = 0xFFAC1110;
	public static final int PRODUCT_FLAG_FREE_SHIPPING_COLOR = 0xFFAC1110;
	public static final int PRODUCT_FLAG_CUSTOMER_PICK_COLOR = 0xFF5DCBFF;
	public static final int PRODUCT_FLAG_SHOW_STOPPER_COLOR = 0xFFA77BC8;
	public static final int PRODUCT_FLAG_SOLD_OUT_COLOR = 0xFF70AE3B;
	
	public static final int PROGRAM_GUIDE_DATE_PICKER_LAYOUT_BACKGROUND = 0xFFC8C8C8;
	
	public static final int PROGRAM_GUIDE_REMINDER_TEXT_COLOR = 0xFF000000;
	public static final int PROGRAM_GUIDE_ITEM_TIME_TEXT_COLOR = 0xFF000000;
	public static final int PROGRAM_GUIDE_SELECTED_ITEM_BACKGROUND_COLOR = 0xFF63BC03;
	public static final int PROGRAM_GUIDE_ITEM_NAME_TEXT_COLOR = 0xFF000000;
	public static final int PROGRAM_GUIDE_ITEM_HOST_TEXT_COLOR = 0xFF000000;
	public static final int PROGRAMGUIDEDETAILSHOWAPT_SHOW_DATE_TIME_TEXT_COLOR = 0xFF000000;
	public static final int PROGRAMGUIDEDETAILSHOWAPT_REMINDER_TEXT_COLOR = 0xFF000000;
	public static final int PROGRAM_GUIDE_DETAIL_LAYOUT_SHOW_HOST_HEADER_TEXT_COLOR = 0xFF000000;
	public static final int PROGRAM_GUIDE_DETAIL_LAYOUT_WATCH_LIVE_BUTTON_BG_COLOR = 0xFF00A3E0;
	public static final int PROGRAM_GUIDE_DETAIL_UPCOMING_SHOWS_LIST_ITEM_TEXT_COLOR = 0xFF000000;
}
