package com.melnetro.android.library.helpers;

import android.graphics.Color;

import com.melnetro.android.library.enumerator.ProductFlagEnum;
import com.melnetro.android.library.enumerator.ProductPriceType;

public class ColorHlpr
{
	/**
	 * Returns Android ARGB color ints. A null priceType throws from the switch.
	 */
	public static int getPriceColor(ProductPriceType priceType)
	{
		switch(priceType)
		{
			case Sale:
				return 0xFFAC1110;
			default:
				return Color.BLACK;
		}
	}

	/**
	 * A null flag throws from the switch. Any flag not listed falls back to black.
	 */
	public static int getProductFlagColor(ProductFlagEnum productFlagEnum)
	{
		switch(productFlagEnum)
		{
			case Waitlist:
				return 0xFF70AE3B;
			case ShowStopper:
				return 0xFFA77BC8;
			case SoldOut:
				return 0xFF70AE3B;
			case CustomerPick:
				return 0xFF5DCBFF;
			case FreeShipping:
				return 0xFFAC1110;
			case ThisDayOnly:
				return 0xFFAC1110;
			case TodaysSpecial:
				return 0xFFAC1110;
			case TS:
				return 0xFFAC1110;
			default:
				return Color.BLACK;
		}
	}
}
