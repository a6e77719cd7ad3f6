package com.melnetro.android.library.enumerator;

/**
 * How a product list is shown, in menu order; toString() is the menu label.
 */
public enum ProductViewType {
	Grid("Grid"), Gallery("Gallery"), Image("Image"), List("List");

	private final String _label;

	private ProductViewType(String label) {
		_label = label;
	}

	public static ProductViewType getDefault() {
		return Grid;
	}

	/**
	 * The position in values(), which the view style menu uses as its index.
	 */
	public int getValue() {
		return ordinal();
	}

	/**
	 * A label or a name; the default view for anything else, "" and null included.
	 */
	public static ProductViewType fromString(String value) {
		for (ProductViewType viewType : values()) {
			if (viewType._label.equalsIgnoreCase(value) || viewType.name().equalsIgnoreCase(value)) {
				return viewType;
			}
		}
		return getDefault();
	}

	@Override
	public String toString() {
		return _label;
	}
}
