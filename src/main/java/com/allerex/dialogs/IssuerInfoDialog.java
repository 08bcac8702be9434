/*
 * Builds the issuer billing form: an EditablePanel on top and, below it, contact, phone, fax and
 * letter-legend text fields, painted with the application's background color and default font.
 * createDialogArea creates every widget and calls StoredSettings.bind only at the end. Until that
 * method has run, the getters return null. The button bar holds accept and cancel buttons, and the
 * help control is created but hidden.
 */
package com.allerex.dialogs;

import com.zenvetec.e2500.ui.Activator;
import com.allerex.dialog.BaseDialog;
import com.allerex.layout.EditablePanel;
import com.allerex.layout.LayoutUtil;
import com.allerex.input.InputFilter;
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

/**
 * IssuerInfoDialog
 * Diálogo con los datos de facturación del emisor: contacto, teléfono, fax
 * y leyenda para carta. 
 */
public final class IssuerInfoDialog extends BaseDialog 
{
	private Text contactText;
	private EditablePanel topPanel;
	private Text cartaLegendText;
	private Text faxText;
	private Text phoneText;

	
	/**
	 * Constructor
	 * @param parentShell El parent
	 */
	public IssuerInfoDialog(Shell parentShell) 
	{
		super(parentShell);
		// Enabling help makes the JFace tray dialog call createHelpControl, and the override below
		// then hides that control.
		setHelpAvailable(true);
	}


	@Override
	protected final Control createDialogArea(Composite parent) 
	{
		final Color background = Activator.getDefault().getColorRegistry().get("background");
		getShell().setImage(Activator.getDefault().getImageRegistry().get("EditarEmisorAction"));
		getShell().setText("Información Emisor"); 
		setMessage("Proporcione los datos de facturación de su empresa");
		setTitle("Información del Emisor");
		setTitleImage(Activator.getDefault().getImageRegistry().get("editarEmisorHeader"));
		Composite dialogArea = (Composite)super.createDialogArea(parent);
		
		// ___panel derecho__
		final Composite dataPanel = new Composite(dialogArea, SWT.NONE);
		dataPanel.setLayoutData(new GridData(GridData.FILL_BOTH));
		dataPanel.setLayout(new FormLayout());
		
		
		// Panel superior con los datos del emisor
		topPanel = new EditablePanel(dataPanel);		
		final FormData topPanelFormData = new FormData();
		// topPanel is pinned 10 pixels from the top, left and right of dataPanel and has no bottom
		// attachment, so its height comes from its own preferred size.
		topPanelFormData.top = new FormAttachment(0, 10);
		topPanelFormData.left = new FormAttachment(0, 10);
		topPanelFormData.right = new FormAttachment(100, -10);
		topPanel.setLayoutData(topPanelFormData);
		
		// Panel con los phone, fax, contact y leyenda
		final Composite bottomPanel = new Composite(dataPanel, SWT.NONE);
		final FormLayout bottomPanelLayout = new FormLayout();
		bottomPanelLayout.marginRight = 10;
		bottomPanel.setLayout(bottomPanelLayout);
		final FormData bottomPanelFormData = new FormData();
		bottomPanelFormData.left = new FormAttachment(0, 10);
		bottomPanelFormData.right = new FormAttachment(100, -10);
		// bottomPanel starts 2 pixels below topPanel. Its layout's right margin of 10 adds to its
		// own 10-pixel right offset, so child controls attached at 100 end 20 pixels before
		// dataPanel's right edge.
		bottomPanelFormData.top = new FormAttachment(topPanel, 2);		
		bottomPanel.setLayoutData(bottomPanelFormData);
		
		// _contact
		final Label contactLabel = new Label(bottomPanel, SWT.NONE);
		final FormData contactLabelFormData = new FormData();
		// The contact label is indented 71 pixels. Its field fills from 13 pixels right of the
		// label to the panel's right margin, with its top at the panel's top.
		contactLabelFormData.left = new FormAttachment(0, 71);
		contactLabelFormData.top = new FormAttachment(topPanel, 2);
		contactLabel.setLayoutData(contactLabelFormData);
		contactLabel.setText("Contacto:");
		
		contactText = new Text(bottomPanel, SWT.BORDER);
		final FormData contactTextFormData = new FormData();
		contactTextFormData.right = new FormAttachment(100, 0);
		contactTextFormData.left = new FormAttachment(contactLabel, 13);
		contactTextFormData.top = new FormAttachment(0, 0);
		contactText.setLayoutData(contactTextFormData);
		
		// _phone
		final Label phoneLabel = new Label(bottomPanel, SWT.NONE);
		phoneLabel.setText("Telefono:");
		
		phoneText = new Text(bottomPanel, SWT.BORDER);
		
		// _fax
		final Label faxLabel = new Label(bottomPanel, SWT.NONE);
		faxLabel.setText("Fax:");
		
		faxText = new Text(bottomPanel, SWT.BORDER);

		// _leyenda para carta
		final Label cartaLegendLabel = new Label(bottomPanel, SWT.NONE);
		cartaLegendLabel.setText("Leyenda para CARTA:");
		cartaLegendText = new Text(bottomPanel, SWT.BORDER);
				
		// The phone, fax and legend rows get no FormData in this method. LayoutUtil.attachLabels
		// receives contactLabel first, then the labels and fields as two parallel arrays of three,
		// so index i of each array forms one row.
		LayoutUtil.attachLabels(contactLabel, new Label[]{phoneLabel, faxLabel, cartaLegendLabel}, new Control[]{phoneText, faxText, cartaLegendText});
		
		parent.setBackground(background);
		dialogArea.setBackground(background);
		dataPanel.setBackground(background);
		topPanel.setBackground(background);
		bottomPanel.setBackground(background);
		contactLabel.setBackground(background);
		phoneLabel.setBackground(background);
		faxLabel.setBackground(background);
		cartaLegendLabel.setBackground(background);
		
		final Font defaultFont = Activator.getDefault().getFontRegistry().get("defaultFont");
		// Only contactText gets the shared InputFilter verify listener, which sees each edit
		// before it is applied. The phone, fax and legend fields have no such listener attached
		// here.
		contactText.addVerifyListener(InputFilter.INSTANCE);
		topPanel.setFont(defaultFont);
		contactText.setFont(defaultFont);
		contactLabel.setFont(defaultFont);
		phoneLabel.setFont(defaultFont);
		faxLabel.setFont(defaultFont);
		cartaLegendLabel.setFont(defaultFont);
		
		// Runs after every widget field above has been assigned, so the getters already return the
		// created widgets at this point.
		StoredSettings.bind(this);
		return dialogArea;
	}

	/**
	 * Se oculta el control de ayuda
	 * @param parent El parent
	 * @return El control de ayuda
	 */
	@Override
	protected final Control createHelpControl(Composite parent) {
		final Color background = Activator.getDefault().getColorRegistry().get("background"); 
		
		final Control helpControl = super.createHelpControl(parent);
		// The help control is hidden rather than omitted, and its parent gets the background color
		// so the bar matches the dialog area.
		helpControl.setVisible(false);
		
		parent.setBackground(background);
		
		return helpControl; 
	}
	
	/**
	 * Crea los botones del dialog 
	 * @param parent El parent
	 */ 
	protected final void createButtonsForButtonBar(Composite parent) 
	{
		final Color color = Activator.getDefault().getColorRegistry().get("background"); 		
				
		// The standard JFace OK and CANCEL ids are used, so the two buttons can be told apart by
		// id.
		final ButtonEx acceptButton = createButton(parent, IDialogConstants.OK_ID, "Aceptar");
		final ButtonEx cancelButton = createButton(parent, IDialogConstants.CANCEL_ID, "Cancelar");

		parent.setBackground(color);
		acceptButton.setBackground(color);
		cancelButton.setBackground(color);
	}

		
	/**
	 * Tamaño inicial del diálogo en pixeles
	 * @return Tamaño inicial 
	 */
	@Override
	protected final Point getInitialSize() {
		// getInitialSize is overridden to return a fixed 650 by 400 pixels instead of a size
		// computed from the content.
		return new Point(650, 400);
	}
	
	/**
	 * This getter and the ones below return null until createDialogArea has run.
	 */
	public final Text getContactText() {
		return contactText;
	}

	public final EditablePanel getTopPanel() {
		return topPanel;
	}

	public final Text getCartaLegendText() {
		return cartaLegendText;
	}

	public final Text getFaxText() {
		return faxText;
	}

	public final Text getPhoneText() {
		return phoneText;
	}

}
