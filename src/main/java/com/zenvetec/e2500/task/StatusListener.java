/*
 * Callback that StatusHandler calls on the UI thread with each status text.
 */
package com.zenvetec.e2500.task;

/** Shows a task status text. */
public interface StatusListener {

    void statusChanged (String status);
}
