/*
 * The constants are lowercase, so name() yields the text unchanged.
 */
package com.melnetro.android.library.enumerator;

/**
 * Parts of the product page that can be hidden; the names go into its hide= parameter.
 */
public enum PdHideOption {
	share, more, expanddesc
}
