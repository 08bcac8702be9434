/*
 * Handles the cedula browse button of LogoDialog. It opens a file chooser limited to the dialog's
 * image patterns and loads the chosen file as an SWT image. It hands that image to the dialog's
 * cedula setter and shows the path, or shows an alert if the load fails.
 */
package com.allerex.dialogs;

import com.pfcomponents.common.widgets.ButtonClickListener;

import java.util.EventObject;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.FileDialog;

import com.allerex.dialog.MessageDialog;

/**
 * BrowseCedulaListener
 * Listener para seleccionar una imagen de cedula a través de un explorador. La
 * imagen seleccionada se asigna a {@link LogoDialog}. 
 */
final class BrowseCedulaListener implements ButtonClickListener {
	private LogoDialog dialog;

	BrowseCedulaListener(LogoDialog dialog) {
		this.dialog = dialog;
	}

	
	public final void onClick(EventObject event) {
		final FileDialog fileDialog = new FileDialog(dialog.getShell());
		fileDialog.setFilterExtensions(LogoDialog.filterExtensions);
		fileDialog.setText("Buscar imagenes");
		
		// open() returns null when the user cancels the chooser, and in that case nothing in the
		// dialog changes.
		String filePath = fileDialog.open();
		
		if (filePath != null) {
			try {
				Image image = new Image(dialog.getShell().getDisplay(), filePath);
				dialog.setCedulaImage(image);
				// The path field is written only after the image was built and set, so a failed
				// load keeps the previous path and preview.
				dialog.getCedulaPathText().setText(filePath);
			} catch (Exception e) {
				final MessageDialog alert = new MessageDialog(dialog.getShell());
				alert.setTitle("Imagen no reconocida");
				alert.setMessage("La imagen que selecciono no es reconocida por el sistema.\nUtilice gif, jpg, png o bmp.");
				alert.open();
			}
		}
	}
	

}
