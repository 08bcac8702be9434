/*
 * Composite laid out as a three-column grid where each row holds a caption, a field that takes the
 * spare width and, for the two file rows, a browse button. row builds those file rows and returns
 * their fields. The password row adds only a caption and a masked field. Callers read the three
 * values through the getters.
 */
package com.allerex.widgets;

import static org.eclipse.swt.events.SelectionListener.widgetSelectedAdapter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Picks the seal certificate (.cer) and its private key (.key), each through an "Examinar" button
 * that writes the chosen path into a read-only field (listeners on the field see the change), and
 * takes the key's password.
 */
public final class FileChooser extends Composite {
	private final Text certificateText;
	private final Text keyText;
	private final Text passwordText;

	public FileChooser(Composite parent) {
		super(parent, SWT.NONE);
		// Three columns fit caption, field and button; the password row comes last, so its empty
		// third cell shifts no other widget.
		setLayout(new GridLayout(3, false));
		setBackgroundMode(SWT.INHERIT_DEFAULT);
		certificateText = row("Certificado (.cer):", "*.cer");
		keyText = row("Llave privada (.key):", "*.key");
		new Label(this, SWT.NONE).setText("Contrase\u00f1a de la llave:");
		passwordText = new Text(this, SWT.BORDER | SWT.PASSWORD);
		passwordText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
	}

	private Text row(String caption, final String extension) {
		new Label(this, SWT.NONE).setText(caption);
		// READ_ONLY stops the user from typing a path, while setText from the browse button still
		// changes the field.
		final Text text = new Text(this, SWT.BORDER | SWT.READ_ONLY);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Button browse = new Button(this, SWT.PUSH);
		browse.setText("Examinar");
		browse.addSelectionListener(widgetSelectedAdapter(e -> {
			FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
			// The dialog lists only files that match the row's pattern.
			dialog.setFilterExtensions(new String[] { extension });
			String path = dialog.open();
			// open returns null when the dialog is cancelled, and the field then keeps its
			// previous path.
			if (path != null)
				text.setText(path);
		}));
		return text;
	}

	@Override
	public void setFont(Font font) {
		// The composite creates its own labels, fields and buttons, so a font set on it is passed
		// to each direct child as well.
		super.setFont(font);
		for (Control child : getChildren())
			child.setFont(font);
	}

	public Text getCertificateText() {
		return certificateText;
	}

	public Text getKeyText() {
		return keyText;
	}

	public Text getPasswordText() {
		return passwordText;
	}
}
