/*
 * Unchecked wrapper around an SQL failure's cause, so methods need not declare it.
 */
package com.allerex.errors;

/** An SQL error while reading or writing the data store. */
public class DatabaseException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public DatabaseException(Throwable cause) {
		super(cause);
	}
}
