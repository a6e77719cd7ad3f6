/*
 * Holds product title and price formats and hint messages for product views.
 */
package com.melnetro.android.library.constants;

public class ProductContants {

	/**
	 * %S upper-cases its argument, so "Ring" and "ab1" give "Ring (AB1)".
	 */
	public static final String PRODUCT_TITLE_FORMAT = "%s (%S)";
	
	public static final String PRODUCT_VIEW_CHANGE_POPUP_TOAST_TEXT_MESSAGE = "Tap to quick view product, touch and hold to view full product";
	public static final String PRODUCT_VIEW_CHANGE_NO_POPUP_TOAST_TEXT_MESSAGE = "Tap to view product, touch and hold to change product view";
	
	/**
	 * Prints two decimals, so 12.5 gives "$12.50".
	 */
	public static final String PRODUCT_HSN_SALE_PRICE_STRICK_THROUGH_FORMAT = "$%.2f";
	
	public static final String PRODUCT_VIEW_POPUP_VIEW_INSTRUCTIONS_TEXT_MESSAGE = "Tap to view full product";
}
