/*
 * Checks that BusyIndicator tolerates stop before any start, and that after start then stop, a
 * paint arriving once the fade has passed step 10 still ends it, leaving animThread null.
 */
package com.allerex.ui;

import static org.junit.Assert.assertNull;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class BusyIndicatorTest {

	@Test
	public void stopBeforeStartIsHarmlessAndALatePaintStillEndsTheFade() throws Exception {
		Shell shell = new Shell(CheckedDropDownTest.display());
		try {
			BusyIndicator busy = new BusyIndicator(shell);
			busy.stop();
			busy.start();
			busy.canvas.setBounds(0, 0, 50, 50);
			busy.stop();
			// The UI thread paints nothing until the fade has passed step 10.
			while (busy.fadeStep <= 10) {
				Thread.sleep(20);
			}
			Event paint = new Event();
			// Paint listeners draw with the event's gc, so one is made on the canvas and disposed
			// right after the paint.
			paint.gc = new GC(busy.canvas);
			busy.canvas.notifyListeners(SWT.Paint, paint);
			paint.gc.dispose();
			assertNull(busy.animThread);
		} finally {
			shell.dispose();
		}
	}
}
