/*
 * Names product flags, with Unknown for any text that matches none of them.
 */
package com.melnetro.android.library.enumerator;

public enum ProductFlagEnum {
	Waitlist, ShowStopper, SoldOut, CustomerPick, FreeShipping, ThisDayOnly, TodaysSpecial, TS, Unknown;

	public static ProductFlagEnum fromString(String value) {
		for (ProductFlagEnum flag : values()) {
			// Null or unmatched text returns Unknown, since equalsIgnoreCase(null) is false.
			if (flag.name().equalsIgnoreCase(value)) {
				return flag;
			}
		}
		return Unknown;
	}
}
