/*
 * Builds a form for setting up a new series: a series text, one radio button per document type
 * from the repository, a checkbox, and a group of address fields. The shell height is animated
 * between a collapsed size without the address group and the full size; open() builds the
 * Timeline, and expand() and collapse() play it forward or backward. Callers must call create()
 * before open(), because open() reads the shell size and addressGroup before super.open(). Getters
 * expose the widgets so other code can read the entered values.
 */
package com.allerex.dialogs;

import com.zenvetec.e2500.ui.Activator;
import com.allerex.dialog.BaseDialog;
import com.allerex.layout.LayoutUtil;
import com.allerex.repository.DocumentTypeRepository;
import com.allerex.input.InputFilter;
import com.pfcomponents.common.widgets.ButtonEx;

import dominio.TipoDocumento;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.pushingpixels.trident.Timeline;

public final class SeriesConfigDialog extends BaseDialog {

	private Text serieText;
	private Label serieLabel;
	private Button[] documentTypeButtons;
	private Group documentTypesGroup;
	/**
	 * Protected, unlike the other widgets, and also exposed through getUseEmissionAddressButton.
	 */
	protected Button useEmissionAddressButton;
	private Text streetText;
	private Text extNumberText;
	private Label intNumberLabel;
	private Text intNumberText;
	private Label colonyLabel;
	private Text colonyText;
	private Label municipalityLabel;
	private Text municipalityText;
	private Label stateLabel;
	private Text stateText;
	private Label countryLabel;
	private Text countryText;
	private Label postalCodeLabel;
	private Text postalCodeText;
	private Label streetLabel;
	private Label extNumberLabel;
	private Group addressGroup;
	/**
	 * Together with height, this is the size returned by getInitialSize.
	 */
	private int width = 566;
	
	private int height = 300;
	
	/**
	 * Created in open(), so expand() and collapse() throw a NullPointerException if called before
	 * open().
	 */
	private Timeline timeline;
	
	private Point originalSize;
	
	private Point collapsedSize;
	
	private Text refText;
	
	private Text localityText;
	
	public SeriesConfigDialog(Shell shell) {
		super(shell);
		setHelpAvailable(true);
	}
	
	@Override
	public final int open() {
		// getShell() is non-null here only if create() already ran; otherwise this line and the
		// addressGroup read below fail.
		timeline = new Timeline(getShell());
		originalSize = getShell().getSize();
		// Removes only the address group's current height. For example, a 300-pixel shell with a
		// 150-pixel group collapses to 150, and the width is kept.
		collapsedSize = new Point(originalSize.x, originalSize.y - addressGroup.getSize().y);
		// Starts the shell at the size that matches the checkbox's state when the dialog opens.
		if (useEmissionAddressButton.getSelection()) {
			getShell().setSize(originalSize);
		} else {
			getShell().setSize(collapsedSize);
		}
		// Forward play grows the shell from collapsedSize to originalSize, and reverse play
		// shrinks it back.
		timeline.addPropertyToInterpolate("size", collapsedSize, originalSize);
		return super.open();
	}

	@Override
	protected final Control createDialogArea(final Composite parent) {
		setTitle("Configurar Serie Nueva");
		Composite composite = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(composite, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		FormLayout formLayout = new FormLayout();
		formLayout.marginTop = 20;
		formLayout.marginRight = 10;
		formLayout.marginLeft = 10;
		container.setLayout(formLayout);
		serieLabel = new Label(container, SWT.NONE);
		serieLabel.setLayoutData(new FormData());
		serieLabel.setText("Serie:");
		// This FormData replaces the empty one set just above, so only top=5 applies and the label
		// keeps the default left position.
		FormData formData = new FormData();
		formData.top = new FormAttachment(0, 5);
		serieLabel.setLayoutData(formData);
		serieText = new Text(container, SWT.BORDER);
		FormData formData_1 = new FormData();
		formData_1.left = new FormAttachment(serieLabel, 10);
		formData_1.right = new FormAttachment(100, -5);
		formData_1.top = new FormAttachment(0, 5);
		serieText.setLayoutData(formData_1);
		documentTypesGroup = new Group(container, SWT.NONE);
		documentTypesGroup.setText("Tipos de Documentos Asociados");
		documentTypesGroup.setLayout(new FormLayout());
		FormData formData_2 = new FormData();
		// Top is 10 below serieText and bottom is 67 below serieText's bottom, so the group is
		// about 57 pixels tall, enough for one row of radios.
		formData_2.bottom = new FormAttachment(serieText, 67, SWT.BOTTOM);
		formData_2.right = new FormAttachment(100, -5);
		formData_2.top = new FormAttachment(serieText, 10);
		formData_2.left = new FormAttachment(0, 5);
		documentTypesGroup.setLayoutData(formData_2);
		// One radio is built per entry, so index i in documentTypeButtons matches
		// documentTypes[i]; an empty array gives no buttons and nothing selected.
		TipoDocumento[] documentTypes = DocumentTypeRepository.INSTANCE.getDocumentTypes();
		int length = documentTypes.length;
		Font defaultFont = Activator.getDefault().getFontRegistry().get("defaultFont");
		Color background = Activator.getDefault().getColorRegistry().get("background");
		documentTypeButtons = new Button[length];
		for (int i = 0; i < length; i++) {
			documentTypeButtons[i] = new Button(documentTypesGroup, SWT.RADIO);
			documentTypeButtons[i].setText(documentTypes[i].getDescripcion());
			FormData formData_3 = new FormData();
			formData_3.top = new FormAttachment(0, 10);
			if (i > 0) {
				// Chains each radio 10 pixels to the right of the one before, all on a single row
				// at top 10.
				formData_3.left = new FormAttachment(documentTypeButtons[i - 1], 10);
			} else {
				// Only the first radio is pre-selected, so exactly one type is selected at the
				// start whenever the repository returns any.
				documentTypeButtons[i].setSelection(true);
				formData_3.left = new FormAttachment(0, 10);
			}
			documentTypeButtons[i].setLayoutData(formData_3);
			documentTypeButtons[i].setFont(defaultFont);
			documentTypeButtons[i].setBackground(background);
		}
		useEmissionAddressButton = new Button(container, SWT.CHECK);
		FormData formData_4 = new FormData();
		formData_4.top = new FormAttachment(documentTypesGroup, 10);
		formData_4.left = new FormAttachment(0, 5);
		useEmissionAddressButton.setLayoutData(formData_4);
		useEmissionAddressButton.setText("Usar direcci\u00f3n de emisi\u00f3n");
		addressGroup = new Group(container, SWT.NONE);
		addressGroup.setLayout(new FormLayout());
		FormData formData_5 = new FormData();
		// Anchored to the container's bottom, so the group's height is whatever room is left below
		// the checkbox; open() later subtracts that height to get the collapsed size.
		formData_5.bottom = new FormAttachment(100, -10);
		formData_5.right = new FormAttachment(100, -5);
		formData_5.top = new FormAttachment(useEmissionAddressButton, 10);
		formData_5.left = new FormAttachment(0, 5);
		addressGroup.setLayoutData(formData_5);
		streetLabel = new Label(addressGroup, SWT.NONE);
		FormData formData_6 = new FormData();
		formData_6.top = new FormAttachment(0, 5);
		streetLabel.setLayoutData(formData_6);
		streetLabel.setText("Calle:");
		streetText = new Text(addressGroup, SWT.BORDER);
		FormData formData_7 = new FormData();
		formData_7.left = new FormAttachment(streetLabel, 13);
		formData_7.right = new FormAttachment(100, -5);
		formData_7.top = new FormAttachment(0, 5);
		streetText.setLayoutData(formData_7);
		extNumberText = new Text(addressGroup, SWT.BORDER);
		FormData formData_8 = new FormData();
		// For a right attachment, the offset counts from streetText's left edge, and the left edge
		// matches streetText's left, so this field is 180 pixels wide.
		formData_8.right = new FormAttachment(streetText, 180);
		formData_8.left = new FormAttachment(streetText, 0, SWT.LEFT);
		formData_8.top = new FormAttachment(streetText, 3);
		extNumberText.setLayoutData(formData_8);
		extNumberLabel = new Label(addressGroup, SWT.NONE);
		FormData formData_9 = new FormData();
		formData_9.top = new FormAttachment(extNumberText, 0, SWT.TOP);
		formData_9.right = new FormAttachment(streetLabel, 0, SWT.RIGHT);
		extNumberLabel.setLayoutData(formData_9);
		extNumberLabel.setText("Num. Ext.:");
		intNumberText = new Text(addressGroup, SWT.BORDER);
		FormData formData_10 = new FormData();
		formData_10.top = new FormAttachment(streetText, 3);
		formData_10.right = new FormAttachment(100, -5);
		intNumberText.setLayoutData(formData_10);
		intNumberLabel = new Label(addressGroup, SWT.NONE);
		FormData formData_11 = new FormData();
		formData_11.left = new FormAttachment(extNumberText, 13);
		formData_11.top = new FormAttachment(streetText, 3);
		intNumberLabel.setLayoutData(formData_11);
		intNumberLabel.setText("Num. Int.:");
		colonyLabel = new Label(addressGroup, SWT.NONE);
		// Left empty for now because colonyText, which the label aligns to, does not exist yet;
		// top and right are filled in after all controls are created.
		FormData formData_12 = new FormData();
		colonyLabel.setLayoutData(formData_12);
		colonyLabel.setText("Colonia:");
		colonyText = new Text(addressGroup, SWT.BORDER);
		FormData formData_13 = new FormData();
		formData_13.right = new FormAttachment(100, -5);
		formData_13.left = new FormAttachment(streetText, 0, SWT.LEFT);
		formData_13.top = new FormAttachment(extNumberText, 3);
		colonyText.setLayoutData(formData_13);
		municipalityLabel = new Label(addressGroup, SWT.NONE);
		FormData formData_14 = new FormData();
		formData_14.left = new FormAttachment(0, 5);
		municipalityLabel.setLayoutData(formData_14);
		municipalityLabel.setText("Municipio:");
		municipalityText = new Text(addressGroup, SWT.BORDER);
		FormData formData_15 = new FormData();
		formData_15.right = new FormAttachment(100, -5);
		formData_15.top = new FormAttachment(colonyText, 3);
		formData_15.left = new FormAttachment(streetText, 0, SWT.LEFT);
		municipalityText.setLayoutData(formData_15);
		stateLabel = new Label(addressGroup, SWT.NONE);
		FormData formData_16 = new FormData();
		// Right-aligning to municipalityLabel, which sits at left 5, lines up the label column's
		// right edges.
		formData_16.right = new FormAttachment(municipalityLabel, 0, SWT.RIGHT);
		stateLabel.setLayoutData(formData_16);
		stateLabel.setText("Estado:");
		stateText = new Text(addressGroup, SWT.BORDER);
		FormData formData_17 = new FormData();
		// Fixed right edge at 250 pixels, which leaves the rest of the row for the country label
		// and field.
		formData_17.right = new FormAttachment(0, 250);
		formData_17.left = new FormAttachment(streetText, 0, SWT.LEFT);
		formData_17.top = new FormAttachment(municipalityText, 3);
		stateText.setLayoutData(formData_17);
		countryLabel = new Label(addressGroup, SWT.NONE);
		FormData formData_18 = new FormData();
		formData_18.left = new FormAttachment(stateText, 10);
		countryLabel.setLayoutData(formData_18);
		countryLabel.setText("Pa\u00EDs:");
		countryText = new Text(addressGroup, SWT.BORDER);
		FormData formData_19 = new FormData();
		formData_19.right = new FormAttachment(100, -5);
		formData_19.top = new FormAttachment(municipalityText, 3);
		formData_19.left = new FormAttachment(countryLabel, 10);
		countryText.setLayoutData(formData_19);
		postalCodeLabel = new Label(addressGroup, SWT.NONE);
		FormData formData_20 = new FormData();
		formData_20.right = new FormAttachment(municipalityLabel, 0, SWT.RIGHT);
		postalCodeLabel.setLayoutData(formData_20);
		postalCodeLabel.setText("C.P.:");
		postalCodeText = new Text(addressGroup, SWT.BORDER);
		FormData formData_21 = new FormData();
		formData_21.left = new FormAttachment(streetText, 0, SWT.LEFT);
		formData_21.top = new FormAttachment(stateText, 3);
		postalCodeText.setLayoutData(formData_21);
		
		// These attachments are set here because each one refers to a control created after the
		// label it positions. Each label's top is set to its field's top so the two sit on one
		// line, and each label's right edge is set to municipalityLabel's right edge.
		formData_6.right = new FormAttachment(municipalityLabel, 0, SWT.RIGHT);
		// Puts the interior-number field 13 pixels after its label. The label itself follows the
		// fixed-width exterior field.
		formData_10.left = new FormAttachment(intNumberLabel, 13);
		formData_12.top = new FormAttachment(colonyText, 0, SWT.TOP);
		formData_12.right = new FormAttachment(municipalityLabel, 0, SWT.RIGHT);
		formData_14.top = new FormAttachment(municipalityText, 0, SWT.TOP);
		formData_16.top = new FormAttachment(stateText, 0, SWT.TOP);
		formData_18.top = new FormAttachment(countryText, 0, SWT.TOP);
		formData_20.top = new FormAttachment(postalCodeText, 0, SWT.TOP);
		// The listener receives the dialog, so the checkbox can drive expand() and collapse().
		useEmissionAddressButton.addSelectionListener(new UseEmissionAddressListener(this));
		
		Label refLabel = new Label(addressGroup, SWT.NONE);
		refLabel.setText("Ref:");
        refText = new Text(addressGroup, SWT.BORDER);
        Label localityLabel = new Label(addressGroup, SWT.NONE);
        localityLabel.setText("Localidad:");
        localityText = new Text(addressGroup, SWT.BORDER);
        // Passes the locality and reference label/field pairs to LayoutUtil, with postalCodeLabel
        // as the reference control, in the order given.
        LayoutUtil.addRowsBelow(postalCodeLabel, new Label[]{localityLabel, refLabel}, new Control[]{localityText, refText});
		useEmissionAddressButton.setBackground(background);
		streetLabel.setBackground(background);
		colonyLabel.setBackground(background);
		postalCodeLabel.setBackground(background);
		stateLabel.setBackground(background);
		municipalityLabel.setBackground(background);
		extNumberLabel.setBackground(background);
		intNumberLabel.setBackground(background);
		countryLabel.setBackground(background);
		serieLabel.setBackground(background);
		addressGroup.setBackground(background);
		documentTypesGroup.setBackground(background);
		refLabel.setBackground(background);
        localityLabel.setBackground(background);
		container.setBackground(background);
		// The one shared InputFilter instance checks every text field, including the reference and
		// locality fields added above.
		serieText.addVerifyListener(InputFilter.INSTANCE);
		streetText.addVerifyListener(InputFilter.INSTANCE);
		colonyText.addVerifyListener(InputFilter.INSTANCE);
		postalCodeText.addVerifyListener(InputFilter.INSTANCE);
		stateText.addVerifyListener(InputFilter.INSTANCE);
		municipalityText.addVerifyListener(InputFilter.INSTANCE);
		extNumberText.addVerifyListener(InputFilter.INSTANCE);
		intNumberText.addVerifyListener(InputFilter.INSTANCE);
		countryText.addVerifyListener(InputFilter.INSTANCE);
		localityText.addVerifyListener(InputFilter.INSTANCE);
        refText.addVerifyListener(InputFilter.INSTANCE);
		useEmissionAddressButton.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
		streetLabel.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
		colonyLabel.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
		postalCodeLabel.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
		stateLabel.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
		municipalityLabel.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
		extNumberLabel.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
		intNumberLabel.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
		countryLabel.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
		serieLabel.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
		refLabel.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
        localityLabel.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
		serieText.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
		streetText.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
		colonyText.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
		postalCodeText.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
		stateText.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
		municipalityText.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
		extNumberText.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
		intNumberText.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
		countryText.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
        refText.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
        localityText.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
		// Runs last, after every widget exists and is styled, so it receives a fully built dialog.
		StoredSettings.bind(this);
		return composite;
	}

	public final void expand() {
		// Plays the size interpolation set up in open() forward, growing the shell to
		// originalSize.
		timeline.play();
	}
	public final void collapse() {
		// Plays the same interpolation in reverse, shrinking the shell back to collapsedSize.
		timeline.playReverse();
	}
	
	@Override
	protected final void createButtonsForButtonBar(final Composite parent) {
		Color background = Activator.getDefault().getColorRegistry().get("background");
		ButtonEx okButton = createStyledButton(parent, IDialogConstants.OK_ID, "Aceptar");
		ButtonEx cancelButton = createStyledButton(parent, IDialogConstants.CANCEL_ID, "Cancelar");
		okButton.setBackground(background);
		cancelButton.setBackground(background);
		parent.setBackground(background);
	}
	
	@Override
	protected final Control createHelpControl(final Composite parent) {
		Color background = Activator.getDefault().getColorRegistry().get("background");
		Control helpControl = super.createHelpControl(parent);
		// setHelpAvailable(true) in the constructor makes the framework create this control, which
		// is then hidden here.
		helpControl.setVisible(false);
		parent.setBackground(background);
		return helpControl;
	}
	
	@Override
	protected final Point getInitialSize() {
		// Returns 566 by 300 from the fields, and no layout computation is involved.
		return new Point(width, height);
	}

	public final Text getSerieText() {
		return serieText;
	}

	public final Button getUseEmissionAddressButton() {
		return useEmissionAddressButton;
	}

	public final Text getStreetText() {
		return streetText;
	}

	public final Text getExtNumberText() {
		return extNumberText;
	}

	public final Text getIntNumberText() {
		return intNumberText;
	}

	public final Text getColonyText() {
		return colonyText;
	}

	public final Text getMunicipalityText() {
		return municipalityText;
	}

	public final Text getStateText() {
		return stateText;
	}

	public final Text getCountryText() {
		return countryText;
	}

	public final Text getPostalCodeText() {
		return postalCodeText;
	}

	/**
	 * Returns the field array itself, in the repository's order from when the dialog area was
	 * built.
	 */
	public final Button[] getDocumentTypeButtons() {
		return documentTypeButtons;
	}

    public final Text getRefText() {
        return refText;
    }

    public final Text getLocalityText() {
        return localityText;
    }
	
}
