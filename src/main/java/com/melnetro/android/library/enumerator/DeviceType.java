/*
 * Tells phones from tablets, with two constants and no fields or methods.
 */
package com.melnetro.android.library.enumerator;

public enum DeviceType {
	Phone, Tablet
}
