/*
 * Checked exception for failures tied to a path or URL, able to report whether the device
 * currently lacks a network connection.
 */
package com.melnetro.android.library.exceptions;

import com.melnetro.android.library.helpers.network.HSNNetwork;

public class PathUrlException extends Exception {

	private static final long	serialVersionUID	= -2523523523506377707L;

	public PathUrlException(String message) {
		super(message);
	}

	public PathUrlException(Throwable cause) {
		super(cause);
	}

	public PathUrlException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Queries connectivity when called, not when thrown, so two calls on the same instance can
	 * return different answers.
	 */
	public boolean getIsNetworkError() {
		return HSNNetwork.hasNetwork() == false;
	}
}
