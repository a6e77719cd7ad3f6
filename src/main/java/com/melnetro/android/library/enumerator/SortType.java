/*
 * Names the product list sorts, each with a display label; BestMatch is the default.
 */
package com.melnetro.android.library.enumerator;

/**
 * The sorts of a product list, in menu order; toString() is the menu label and round-trips through
 * fromString, name() is what the browse API is sent.
 */
public enum SortType {
	BestMatch("Best Match"), PriceLowToHigh("Price: Low to High"), PriceHighToLow("Price: High to Low"),
	Name("Name"), Newest("Newest");

	private final String _label;

	private SortType(String label) {
		_label = label;
	}

	public static SortType getDefault() {
		return BestMatch;
	}

	/**
	 * The position in values(), which the sort menu uses as its index.
	 */
	public int getValue() {
		return ordinal();
	}

	/**
	 * A label or a name; the default sort for anything else, "" and null included.
	 */
	public static SortType fromString(String value) {
		for (SortType sortType : values()) {
			// Either form matches, case ignored: "price: low to high" and "PriceLowToHigh" both
			// give PriceLowToHigh. Null matches neither and gives BestMatch.
			if (sortType._label.equalsIgnoreCase(value) || sortType.name().equalsIgnoreCase(value)) {
				return sortType;
			}
		}
		return getDefault();
	}

	@Override
	public String toString() {
		return _label;
	}
}
