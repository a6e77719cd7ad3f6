/*
 * Tells regular prices from sale prices.
 */
package com.melnetro.android.library.enumerator;

public enum ProductPriceType {
	Regular, Sale;

	public static ProductPriceType fromString(String value) {
		// Only "sale", in any case, gives Sale; null and everything else give Regular.
		return Sale.name().equalsIgnoreCase(value) ? Sale : Regular;
	}
}
