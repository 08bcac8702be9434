/*
 * Parses a template's PDF bytes on a daemon thread and hands the result back to the UI thread
 * through the Display captured at construction.
 */
package com.allerex.dialogs;

import com.sun.pdfview.PDFFile;

import dominio.Template;

import java.nio.ByteBuffer;

import org.eclipse.swt.widgets.Display;

/**
 * Reads a template's PDF off the UI thread, then on the UI thread puts it into the preview (a
 * template without a readable PDF leaves the preview empty) and ends the dialog's loading state.
 */
final class TemplateLoader extends Thread {
	private final TemplateSettingsDialog dialog;
	private final Template template;
	private final Display display;

	TemplateLoader(TemplateSettingsDialog dialog, Template template) {
		super("TemplateLoader");
		// A daemon thread does not keep the JVM alive if the program exits while a PDF is still
		// being parsed.
		setDaemon(true);
		this.dialog = dialog;
		this.template = template;
		// Display.getCurrent returns a Display only on the UI thread, so the loader must be
		// created there.
		this.display = Display.getCurrent();
	}

	@Override
	public void run() {
		PDFFile file = null;
		try {
			file = new PDFFile(ByteBuffer.wrap(template.getPdf()));
		} catch (Exception e) {
			// no readable PDF: the preview stays empty
		}
		final PDFFile loaded = file;
		if (!display.isDisposed())
			display.asyncExec(() -> {
				// The dialog may have closed during parsing, so a disposed preview control is left
				// alone.
				if (!dialog.previewControl.isDisposed())
					dialog.previewController.setPdfFile(loaded);
				dialog.setLoading(false);
			});
	}
}
