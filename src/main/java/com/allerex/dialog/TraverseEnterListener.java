/*
 * Forces Tab and Shift+Tab traversal to proceed, so these keys move focus instead of being handled
 * by the widget.
 */
package com.allerex.dialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

final class TraverseEnterListener implements TraverseListener 
{

	public final void keyTraversed(TraverseEvent e) 
	{
	    if( (SWT.TRAVERSE_TAB_NEXT==e.detail) || (SWT.TRAVERSE_TAB_PREVIOUS==e.detail) )
	        e.doit=true;
	}

}
