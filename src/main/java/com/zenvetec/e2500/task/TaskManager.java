/*
 * Enum singleton whose one instance exposes the shared StatusHandler to the code that sets a
 * status and to the code that registers listeners.
 */
package com.zenvetec.e2500.task;

/** Holds the status of the running tasks; statusHandler passes each change to its listeners. */
public enum TaskManager {

    INSTANCE;

    public final StatusHandler statusHandler = new StatusHandler();
}
