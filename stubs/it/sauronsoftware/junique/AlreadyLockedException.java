// Small stand-in for the outside JUnique library, written from this project's callers.
package it.sauronsoftware.junique;

/** Thrown by JUnique.acquireLock while another process (or this one) holds the id. */
public class AlreadyLockedException extends Exception {
	private static final long serialVersionUID = 1L;
	public AlreadyLockedException(String id) {
		super("Lock already held: " + id);
	}
}
