/*
 * Expands or collapses SeriesConfigDialog from the state of its address checkbox, with no state
 * kept in the listener itself.
 */
package com.allerex.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Checking "Usar dirección de emisión" expands the dialog to show the address, unchecking collapses it. */
final class UseEmissionAddressListener extends SelectionAdapter {
	private final SeriesConfigDialog dialog;

	UseEmissionAddressListener(SeriesConfigDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// The button's state is read after the click, so each click maps straight to expand or
		// collapse.
		if (dialog.useEmissionAddressButton.getSelection())
			dialog.expand();
		else
			dialog.collapse();
	}
}
