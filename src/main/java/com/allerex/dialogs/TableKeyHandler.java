/*
 * Lets the Supr key on the template list run DeleteTemplateListener, with its Sí/No confirmation;
 * the null event is fine because onClick never reads it.
 */
package com.allerex.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/** The Supr key on the template list deletes the selected template, as "Eliminar Plantilla" does. */
final class TableKeyHandler extends KeyAdapter {
	private final TemplateSettingsDialog dialog;

	TableKeyHandler(TemplateSettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.keyCode == SWT.DEL)
			new DeleteTemplateListener(dialog).onClick(null);
	}
}
