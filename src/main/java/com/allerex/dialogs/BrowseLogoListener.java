/*
 * Handles the logo browse button of LogoDialog. It asks for an image file, builds it on the
 * dialog's display and passes it to setLogoImage. It then shows the chosen path; any failure while
 * loading or setting the image ends in an alert instead.
 */
package com.allerex.dialogs;

import com.pfcomponents.common.widgets.ButtonClickListener;

import java.util.EventObject;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.FileDialog;

import com.allerex.dialog.MessageDialog;

/**
 * BrowseLogoListener
 * Listener para seleccionar una imagen de logo a través de un explorador. La
 * imagen seleccionada se asigna a {@link LogoDialog}. 
 */
final class BrowseLogoListener implements ButtonClickListener {
	private LogoDialog logoDialog;

	BrowseLogoListener(LogoDialog logoDialog) {
		this.logoDialog = logoDialog;
	}

	
	public final void onClick(EventObject event) {
		final FileDialog fileDialog = new FileDialog(logoDialog.getShell());
		fileDialog.setFilterExtensions(LogoDialog.filterExtensions);
		fileDialog.setText("Buscar imagenes");

		// A null result means the chooser was cancelled, so the current logo stays as it is.
		String filePath = fileDialog.open();

		if (filePath != null) {
			try {
				Image image = new Image(logoDialog.getShell().getDisplay(), filePath);
				logoDialog.setLogoImage(image);
				logoDialog.getLogoPathText().setText(filePath);
			} catch (Exception e) {
				// Any exception from building or setting the image lands here, including a file
				// SWT cannot decode, and the alert names the accepted formats.
				final MessageDialog alert = new MessageDialog(logoDialog.getShell());
				alert.setTitle("Imagen no reconocida");
				alert.setMessage("La imagen que selecciono no es reconocida por el sistema.\nUtilice gif, jpg, png o bmp.");
				alert.open();
			}
		}
	}
}
