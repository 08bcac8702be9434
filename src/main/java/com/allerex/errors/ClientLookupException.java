/*
 * Checked exception that wraps the cause of a failed client read, so callers must handle it.
 */
package com.allerex.errors;

/** The client of an invoice could not be read from the data store. */
public class ClientLookupException extends Exception {
	private static final long serialVersionUID = 1L;

	public ClientLookupException(Throwable cause) {
		super(cause);
	}
}
