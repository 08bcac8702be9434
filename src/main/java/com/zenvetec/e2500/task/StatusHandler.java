/*
 * Keeps a list of StatusListeners. setStatus queues the delivery with asyncExec on the default
 * Display, so it may be called from any thread and returns before any listener runs.
 */
package com.zenvetec.e2500.task;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.swt.widgets.Display;

/** Hands a task status text (empty when idle) to the registered listeners on the UI thread. */
public final class StatusHandler {

    /**
     * Copy-on-write lets register add a listener while a queued delivery is iterating, without a
     * ConcurrentModificationException.
     */
    private final List <StatusListener> listeners = new CopyOnWriteArrayList <> ();

    public void register (StatusListener listener) {
        listeners.add (listener);
    }

    public void setStatus (final String status) {
        Display.getDefault().asyncExec (() -> listeners.forEach (l -> l.statusChanged (status)));
    }
}
