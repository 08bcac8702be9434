// Small stand-in for the outside JUnique library, written from this project's callers.
package it.sauronsoftware.junique;

/** Receives, in the lock holder's process, the messages sent with JUnique.sendMessage. */
public interface MessageHandler {
	/** Returns the reply handed back to the sender (may be null). */
	String handle(String message);
}
