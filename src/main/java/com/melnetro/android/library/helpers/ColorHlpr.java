/*
 * Maps price types and product flags to display colours, falling back to black for any value
 * without a dedicated colour.
 */
package com.melnetro.android.library.helpers;

import android.graphics.Color;

import com.melnetro.android.library.constants.ColorConstants;
import com.melnetro.android.library.enumerator.ProductFlagEnum;
import com.melnetro.android.library.enumerator.ProductPriceType;

public class ColorHlpr
{
	public static int getPriceColor(ProductPriceType priceType)
	{
		// Switching on a null enum throws NullPointerException, so priceType must be non-null;
		// only Sale gets a distinct colour.
		switch(priceType)
		{
			case Sale:
				return ColorConstants.PRODUCT_SALE_PRICE_COLOR;
			default:
				return Color.BLACK;
		}
	}

	public static int getProductFlagColor(ProductFlagEnum productFlagEnum)
	{
		// productFlagEnum must also be non-null for the same reason.
		switch(productFlagEnum)
		{
			case Waitlist:
				return ColorConstants.PRODUCT_FLAG_WAIT_LIST_COLOR;
			case ShowStopper:
				return ColorConstants.PRODUCT_FLAG_SHOW_STOPPER_COLOR;
			case SoldOut:
				return ColorConstants.PRODUCT_FLAG_SOLD_OUT_COLOR;
			case CustomerPick:
				return ColorConstants.PRODUCT_FLAG_CUSTOMER_PICK_COLOR;
			case FreeShipping:
				return ColorConstants.PRODUCT_FLAG_FREE_SHIPPING_COLOR;
			case ThisDayOnly:
				return ColorConstants.PRODUCT_FLAG_THIS_DAY_ONLY_COLOR;
			case TodaysSpecial:
				return ColorConstants.PRODUCT_FLAG_TODAY_SPECIAL_COLOR;
			// TS shares the today's-special colour with TodaysSpecial, so both flags render alike.
			case TS:
				return ColorConstants.PRODUCT_FLAG_TODAY_SPECIAL_COLOR;
			// Any flag not listed above, including flags added to the enum later, is drawn in
			// black.
			default:
				return Color.BLACK;
		}
	}
}
