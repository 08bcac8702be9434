/*
 * Key listener with empty handlers for both press and release, so neither event triggers any
 * action.
 */
package com.allerex.dialog;

import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;

final class IgnoringKeyListener implements KeyListener
{

	@Override
	public final void keyReleased(KeyEvent keyEvent)
	{
	}

	@Override
	public final void keyPressed(KeyEvent keyEvent)
	{
	}

}
