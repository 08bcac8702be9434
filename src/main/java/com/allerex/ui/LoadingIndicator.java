/*
 * Wraps a BusyIndicator in a fill layout so it takes the whole area. setLoading(true) always calls
 * start. false calls stop only once the indicator's canvas is non-null, so stopping before any
 * start does nothing.
 */
package com.allerex.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Loading animation (a BusyIndicator) that setLoading starts and stops.
 */
public final class LoadingIndicator extends Composite {

	private final BusyIndicator indicator;

	public LoadingIndicator(Composite parent) {
		super(parent, SWT.NONE);
		setLayout(new FillLayout());
		indicator = new BusyIndicator(this);
	}

	public final void setLoading(boolean loading) {
		if (loading)
			indicator.start();
		else if (indicator.canvas != null)
			indicator.stop();
	}
}
