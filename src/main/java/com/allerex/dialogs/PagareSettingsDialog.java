/*
 * Builds a settings dialog for the promissory-note ("pagaré") legend. It shows a label listing the
 * # placeholder words, a scrollable multi-line text field for the legend, and Aceptar/Cancelar
 * buttons, all painted with the shared "background" color and "defaultFont". Callers reach the
 * entered text through getPagareText once createDialogArea has run.
 */
package com.allerex.dialogs;

import com.zenvetec.e2500.ui.Activator;
import com.allerex.dialog.BaseDialog;
import com.allerex.layout.LayoutUtil;
import com.pfcomponents.common.widgets.ButtonEx;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public final class PagareSettingsDialog extends BaseDialog {
	/**
	 * Assigned in createDialogArea, so getPagareText returns null until the dialog area has been
	 * built.
	 */
	private Text pagareText;

	public PagareSettingsDialog(Shell parentShell) {
		super(parentShell);
		// Help is enabled here, but createHelpControl hides the control it creates, so no help
		// button is visible.
		setHelpAvailable(true);
	}

	@Override
	protected final Control createDialogArea(final Composite parent) {
		final Color background = Activator.getDefault().getColorRegistry().get("background");
		getShell().setImage(Activator.getDefault().getImageRegistry().get("PagareAction"));
		getShell().setText("Configuraci\u00f3n del pagar\u00e9");
		setMessage("Proporcione la informaci\u00f3n del pagar\u00e9");
		setTitle("Configuraci\u00f3n del pagar\u00e9");
		setTitleImage(Activator.getDefault().getImageRegistry().get("PagareHeader"));
		// The parent area from the base dialog is reused, and a FormLayout container is nested in
		// it with grid data that grabs and fills both directions.
		final Composite composite = (Composite) super
				.createDialogArea(parent);

		final Composite container = new Composite(composite, SWT.NONE);
		container.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL
				| GridData.GRAB_VERTICAL | GridData.HORIZONTAL_ALIGN_FILL
				| GridData.VERTICAL_ALIGN_FILL));
		// Margins are 10 on the left and right and 15 on top. No bottom margin is set, because the
		// text field's -10 bottom offset supplies that gap.
		FormLayout layout = new FormLayout();
		layout.marginLeft = 10;
		layout.marginTop = 15;

		layout.marginRight = 10;
		container.setLayout(layout);
		container.setBackground(background);
		final Label leyendLabel = new Label(container, SWT.NONE);

		leyendLabel
				.setText("Ingrese la leyenda del pagaré, puede utilizar las siguientes palabras que seran remplazadas por valores del documento:\n"
						+ "\t#NOMBRE - Nombre del cliente\n"
						+ "\t#CALLE - Direción del cliente (Calle)\n"
						+ "\t#NOEXTERIOR - Direción del cliente (Numero exterior)\n"
						+ "\t#NOINTERIOR - Direción del cliente (Numero interior)\n"
						+ "\t#COLONIA - Direción del cliente (Colonia)\n"
						+ "\t#REFERENCIA - Direción del cliente (Referencia)\n"
						+ "\t#LOCALIDAD - Direción del cliente (Localidad)\n"
						+ "\t#MUNICIPIO - Direción del cliente (Municipio)\n"
						+ "\t#ESTADO - Direción del cliente (Estado)\n"
						+ "\t#PAIS - Direción del cliente (Pais)\n"
						+ "\t#CODIGOPOSTAL - Direción del cliente (Codigo Postal)\n"
						+ "\t#RFC - RFC del cliente\n"
						+ "\t#SERIE - Serie de la factura\n"
						+ "\t#FOLIO - Folio de la factura\n"
						+ "\t#FECHA - Fecha de emisión del documento\n"
						+ "\t#VENCIMIENTO - Vencimiento del pagaré\n"
						+ "\t#IMPORTETOTAL - Importe total del documento\n"
						+ "\t#IMPORTEENLETRAS - Importe en letras del documento.");
		// The legend sits at the top and spans 0% to 100% of the container width, so the long
		// placeholder lines wrap against the dialog edges.
		final FormData descriptionLayout = new FormData();
		descriptionLayout.left = new FormAttachment(0);
		descriptionLayout.right = new FormAttachment(100);
		descriptionLayout.top = new FormAttachment(0);
		leyendLabel.setLayoutData(descriptionLayout);

		final Label pagareLabel = new Label(container, SWT.NONE);
		pagareLabel.setText("Pagare:");
		
		pagareText = new Text(container, SWT.V_SCROLL
				| SWT.MULTI | SWT.BORDER | SWT.H_SCROLL);
		
		// The two casts below need alignLabels to have given both controls FormData. The text
		// field is stretched to 10 pixels above the container bottom, and the label row starts 10
		// pixels below the legend.
		LayoutUtil.alignLabels(new Label[] {pagareLabel}, new Control[] {pagareText});
		((FormData)pagareText.getLayoutData()).bottom = new FormAttachment(100, -10);
		((FormData)pagareLabel.getLayoutData()).top = new FormAttachment(leyendLabel, 10);

		
		Font defaultFont = Activator.getDefault().getFontRegistry().get("defaultFont");
		pagareLabel.setFont(defaultFont);
		leyendLabel.setFont(defaultFont);
		pagareText.setFont(defaultFont);

		pagareLabel.setBackground(background);
		leyendLabel.setBackground(background);

		// Runs last, so every widget, including pagareText, already exists when the dialog is
		// passed on.
		StoredSettings.bind(this);
		return composite;
	}

	protected final Control createHelpControl(final Composite parent) {
		final Color background = Activator.getDefault().getColorRegistry().get("background");
		// The inherited help control is created, then hidden, and its parent gets the shared
		// background so the empty slot blends in.
		final Control help = super.createHelpControl(parent);
		help.setVisible(false);
		parent.setBackground(background);
		return help;
	}

	@Override
	protected final void createButtonsForButtonBar(final Composite parent) {
		final Color background = Activator.getDefault().getColorRegistry().get("background");
		// OK_ID and CANCEL_ID keep the standard JFace meaning, so Aceptar and Cancelar close the
		// dialog with the matching return code.
		final ButtonEx acceptButton = this.createButtonEx(parent,
				IDialogConstants.OK_ID, "Aceptar");
		final ButtonEx cancelButton = this.createButtonEx(parent,
				IDialogConstants.CANCEL_ID, "Cancelar");
		parent.setBackground(background);
		acceptButton.setBackground(background);
		cancelButton.setBackground(background);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#getInitialSize()
	 */
	@Override
	protected final Point getInitialSize() {
		// Fixed 850×650 pixel size, which leaves room for the long legend above the text field.
		return new Point(850, 650);
	}

	public final Text getPagareText() {
		return pagareText;
	}
}
