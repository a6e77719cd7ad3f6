/*
 * Two constants with no fields or methods.
 */
package com.melnetro.android.library.enumerator;

/**
 * Whether a product list shows the intent's title or none.
 */
public enum RefinementTitleType {
	Title, NoTitle
}
