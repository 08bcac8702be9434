/*
 * Frees the LogoDialog's two images when its shell is disposed, since SWT images hold system
 * resources that the garbage collector does not release.
 */
package com.allerex.dialogs;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

/** When the logo dialog's shell goes, disposes the logo and cedula images the dialog owns. */
final class LogoDialogDisposeListener implements DisposeListener {
	private final LogoDialog dialog;

	LogoDialogDisposeListener(LogoDialog dialog) {
		this.dialog = dialog;
	}

	public void widgetDisposed(DisposeEvent e) {
		// Either image may be unset or already disposed, hence the checks.
		if (dialog.logoImage != null && !dialog.logoImage.isDisposed())
			dialog.logoImage.dispose();
		if (dialog.cedulaImage != null && !dialog.cedulaImage.isDisposed())
			dialog.cedulaImage.dispose();
	}
}
