/*
 * Names the product list views; Grid is the default, and fromString falls back to it.
 */
package com.melnetro.android.library.enumerator;

/**
 * How a product list is shown, in menu order; the name is the menu label.
 */
public enum ProductViewType {
	Grid, Gallery, Image, List;

	public static ProductViewType getDefault() {
		return Grid;
	}

	/**
	 * The position in values(), which the view style menu uses as its index.
	 */
	public int getValue() {
		// Grid is 0, Gallery 1, Image 2 and List 3; reordering the constants changes these
		// indexes.
		return ordinal();
	}

	/**
	 * A name, case ignored; the default view for anything else, "" and null included.
	 */
	public static ProductViewType fromString(String value) {
		for (ProductViewType viewType : values()) {
			if (viewType.name().equalsIgnoreCase(value)) {
				return viewType;
			}
		}
		return getDefault();
	}
}
