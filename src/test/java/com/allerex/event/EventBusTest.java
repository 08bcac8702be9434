/*
 * Checks that EventBus delivers each posted value to a subscribed listener on the SWT UI thread,
 * whether the post comes from the UI thread or from another thread, and that nothing arrives after
 * unsubscribe. The listener tags each value with @ui or @other by comparing Display.getCurrent()
 * with the default display, so the expected list proves the thread, the order and the cut-off.
 */
package com.allerex.event;

import static org.junit.Assert.assertEquals;

import com.allerex.listener.UpdateListener;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.junit.Test;

public class EventBusTest {

    @Test
    public void deliversOnTheUiThreadUntilUnsubscribed() throws Exception {
        Display display = Display.getDefault();
        // A topic unique to each run keeps listeners left by other tests away from it.
        String topic = "TEST_" + System.nanoTime();
        List <String> got = new ArrayList <> ();
        UpdateListener listener = new UpdateListener() {
            public void run (Object data) {
                got.add (data + (Display.getCurrent() == display ? "@ui" : "@other"));
            }
        };
        EventBus.INSTANCE.subscribe (topic, listener);

        EventBus.INSTANCE.post (topic, "a");
        Thread poster = new Thread (() -> EventBus.INSTANCE.post (topic, "b"));
        poster.start();
        poster.join();
        // Runs pending UI events until none remain, so that "b", posted from the other thread, is
        // delivered before the listener is removed.
        while (display.readAndDispatch()) {
        }
        EventBus.INSTANCE.unsubscribe (topic, listener);
        EventBus.INSTANCE.post (topic, "c");

        assertEquals (List.of ("a@ui", "b@ui"), got);
    }
}
