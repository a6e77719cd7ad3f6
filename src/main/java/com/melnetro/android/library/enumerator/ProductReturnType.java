/*
 * The constants are lowercase, so name() gives the text as written.
 */
package com.melnetro.android.library.enumerator;

/**
 * What a browse API search returns: products with their nav groups (all), or nav groups only (bn).
 */
public enum ProductReturnType {
	all, bn
}
