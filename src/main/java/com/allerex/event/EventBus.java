/*
 * Singleton publish/subscribe hub. Components subscribe an UpdateListener to a string topic, and
 * post hands data to every listener of that topic. Listeners are kept per topic in concurrent
 * structures, so subscribing and posting may happen from any thread.
 */
package com.allerex.event;

import com.allerex.listener.UpdateListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.swt.widgets.Display;

/**
 * Topic-based events. Listeners run on the UI thread: at once when posted from it, later
 * otherwise.
 */
public enum EventBus {

    INSTANCE;

    private final Map <String, List <UpdateListener>> listeners = new ConcurrentHashMap <> ();

    public void subscribe (String topic, UpdateListener listener) {
        // computeIfAbsent creates a topic's list atomically. The copy-on-write list lets listeners
        // be added or removed while a delivery iterates.
        listeners.computeIfAbsent (topic, t -> new CopyOnWriteArrayList <> ()).add (listener);
    }

    public void unsubscribe (String topic, UpdateListener listener) {
        List <UpdateListener> list = listeners.get (topic);
        if (list != null) {
            list.remove (listener);
        }
    }

    public void post (String topic, Object data) {
        List <UpdateListener> list = listeners.get (topic);
        // A topic that no one has subscribed to drops the event; nothing is kept for later
        // subscribers.
        if (list == null) {
            return;
        }
        // The list itself is captured, not a copy, so a queued delivery also reaches listeners
        // subscribed between post and its run.
        Runnable delivery = () -> list.forEach (l -> l.run (data));
        // Display.getCurrent is non-null only on a UI thread, so delivery is synchronous there;
        // other threads queue it with asyncExec.
        if (Display.getCurrent() != null) {
            delivery.run();
        } else {
            Display.getDefault().asyncExec (delivery);
        }
    }
}
