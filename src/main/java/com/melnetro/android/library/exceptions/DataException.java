/*
 * Wraps a read failure as a checked exception, built from a message or from the cause that made
 * the data unreadable.
 */
package com.melnetro.android.library.exceptions;

/**
 * Checked exception for data that arrived but can't be read: bad JSON or XML, or missing content.
 * Network failures are PathUrlException.
 */
public class DataException extends Exception {

	private static final long serialVersionUID = 4418861370322475411L;

	public DataException(String message) {
		super(message);
	}

	public DataException(Throwable cause) {
		super(cause);
	}
}
