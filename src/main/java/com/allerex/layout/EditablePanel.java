/*
 * Twelve label/text pairs on a six-column grid, three pairs per row, in the order of CAPTIONS.
 * That order is also the index each field has in setIssuer and applyTo. Every field carries
 * InputFilter, so typed text is upper-cased and stripped of '|'.
 */
package com.allerex.layout;

import com.allerex.input.InputFilter;

import dominio.Issuer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The issuer's fiscal data as editable fields, three label/field pairs a row: RFC, name and the
 * address. setIssuer shows an issuer, applyTo writes the fields back into one.
 */
public final class EditablePanel extends Composite {
	/**
	 * The index order here must match the value arrays in setIssuer and the setter calls in
	 * applyTo.
	 */
	private static final String[] CAPTIONS = { "RFC:", "Nombre:", "Calle:", "No. Ext.:", "No. Int.:", "Colonia:",
			"Localidad:", "Referencia:", "Municipio:", "Estado:", "Pa\u00eds:", "C.P.:" };
	private final Text[] fields = new Text[CAPTIONS.length];

	public EditablePanel(Composite parent) {
		super(parent, SWT.NONE);
		// Six columns hold three label/field pairs per row, so the twelve fields fill four rows.
		GridLayout layout = new GridLayout(6, false);
		// A zero side margin lets the fields line up with the parent's edges.
		layout.marginWidth = 0;
		setLayout(layout);
		setBackgroundMode(SWT.INHERIT_DEFAULT);
		for (int i = 0; i < fields.length; i++) {
			new Label(this, SWT.NONE).setText(CAPTIONS[i]);
			fields[i] = new Text(this, SWT.BORDER);
			fields[i].setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			fields[i].addVerifyListener(InputFilter.INSTANCE);
		}
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		for (Control child : getChildren())
			child.setFont(font);
	}

	public void setIssuer(Issuer issuer) {
		// Built in CAPTIONS order, so values[i] belongs in fields[i].
		String[] values = { issuer.getRfc(), issuer.getNombre(), issuer.getCalle(), issuer.getNoExterior(), issuer.getNoInterior(),
				issuer.getColonia(), issuer.getLocalidad(), issuer.getReferencia(), issuer.getMunicipio(), issuer.getEstado(),
				issuer.getPais(), issuer.getCodigoPostal() };
		// A null value shows as an empty field.
		for (int i = 0; i < fields.length; i++)
			fields[i].setText(values[i] == null ? "" : values[i]);
	}

	/**
	 * Every setter receives the field's text, so an empty field is written as an empty string,
	 * never null.
	 */
	public void applyTo(Issuer issuer) {
		issuer.setRfc(fields[0].getText());
		issuer.setNombre(fields[1].getText());
		issuer.setCalle(fields[2].getText());
		issuer.setNoExterior(fields[3].getText());
		issuer.setNoInterior(fields[4].getText());
		issuer.setColonia(fields[5].getText());
		issuer.setLocalidad(fields[6].getText());
		issuer.setReferencia(fields[7].getText());
		issuer.setMunicipio(fields[8].getText());
		issuer.setEstado(fields[9].getText());
		issuer.setPais(fields[10].getText());
		issuer.setCodigoPostal(fields[11].getText());
	}
}
