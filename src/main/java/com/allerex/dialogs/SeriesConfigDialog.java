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

/**
 * Dialog for a new series. It holds the series name, exactly one document type chosen with radio
 * buttons, and an optional address block. The shell animates between a collapsed height without
 * that block and the full height.
 */
public final class SeriesConfigDialog extends BaseDialog {

	private Text serieText;
	private Label serieLabel;
	private Button[] documentTypeButtons;
	private Group documentTypesGroup;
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
	private int width = 566;
	
	private int height = 300;
	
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
		// getShell() and addressGroup are read here before super.open(), so create() must already
		// have run. Otherwise both are null and this throws.
		timeline = new Timeline(getShell());
		originalSize = getShell().getSize();
		// Only the height shrinks, by the address group's height. For example, a 566x300 shell
		// with a 140 px group collapses to 566x160.
		collapsedSize = new Point(originalSize.x, originalSize.y - addressGroup.getSize().y);
		// The starting size follows the checkbox, so the dialog opens expanded only when the
		// emission address is in use.
		if (useEmissionAddressButton.getSelection()) {
			getShell().setSize(originalSize);
		} else {
			getShell().setSize(collapsedSize);
		}
		// The timeline drives the shell's size from collapsedSize to originalSize. expand() plays
		// it forward and collapse() plays it backward.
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
		FormData serieLabelData = new FormData();
		serieLabelData.top = new FormAttachment(0, 5);
		serieLabel.setLayoutData(serieLabelData);
		serieText = new Text(container, SWT.BORDER);
		FormData serieTextData = new FormData();
		serieTextData.left = new FormAttachment(serieLabel, 10);
		serieTextData.right = new FormAttachment(100, -5);
		serieTextData.top = new FormAttachment(0, 5);
		serieText.setLayoutData(serieTextData);
		documentTypesGroup = new Group(container, SWT.NONE);
		documentTypesGroup.setText("Tipos de Documentos Asociados");
		documentTypesGroup.setLayout(new FormLayout());
		FormData documentTypesData = new FormData();
		// The group's bottom is 67 px below the name field's bottom and its top is 10 px below it,
		// which leaves about 57 px for a single row of radios.
		documentTypesData.bottom = new FormAttachment(serieText, 67, SWT.BOTTOM);
		documentTypesData.right = new FormAttachment(100, -5);
		documentTypesData.top = new FormAttachment(serieText, 10);
		documentTypesData.left = new FormAttachment(0, 5);
		documentTypesGroup.setLayoutData(documentTypesData);
		// Button i stands for document type i of this array. Callers of getDocumentTypeButtons map
		// a choice back by index, so the order must not change.
		TipoDocumento[] documentTypes = DocumentTypeRepository.INSTANCE.getDocumentTypes();
		int length = documentTypes.length;
		Font defaultFont = Activator.getDefault().getFontRegistry().get("defaultFont");
		Color background = Activator.getDefault().getColorRegistry().get("background");
		documentTypeButtons = new Button[length];
		for (int i = 0; i < length; i++) {
			documentTypeButtons[i] = new Button(documentTypesGroup, SWT.RADIO);
			documentTypeButtons[i].setText(documentTypes[i].getDescripcion());
			FormData documentTypeButtonData = new FormData();
			documentTypeButtonData.top = new FormAttachment(0, 10);
			// Radios are chained left to right, each 10 px after the one before, in one row with
			// no wrapping.
			if (i > 0) {
				documentTypeButtonData.left = new FormAttachment(documentTypeButtons[i - 1], 10);
			} else {
				// The first type is preselected so one radio is always on. With no types there are
				// no buttons and nothing is selected.
				documentTypeButtons[i].setSelection(true);
				documentTypeButtonData.left = new FormAttachment(0, 10);
			}
			documentTypeButtons[i].setLayoutData(documentTypeButtonData);
			documentTypeButtons[i].setFont(defaultFont);
			documentTypeButtons[i].setBackground(background);
		}
		useEmissionAddressButton = new Button(container, SWT.CHECK);
		FormData useEmissionAddressData = new FormData();
		useEmissionAddressData.top = new FormAttachment(documentTypesGroup, 10);
		useEmissionAddressData.left = new FormAttachment(0, 5);
		useEmissionAddressButton.setLayoutData(useEmissionAddressData);
		useEmissionAddressButton.setText("Usar direcci\u00f3n de emisi\u00f3n");
		addressGroup = new Group(container, SWT.NONE);
		addressGroup.setLayout(new FormLayout());
		FormData addressGroupData = new FormData();
		// The address group takes all the height left down to 10 px above the bottom. That height
		// is what collapsedSize subtracts.
		addressGroupData.bottom = new FormAttachment(100, -10);
		addressGroupData.right = new FormAttachment(100, -5);
		addressGroupData.top = new FormAttachment(useEmissionAddressButton, 10);
		addressGroupData.left = new FormAttachment(0, 5);
		addressGroup.setLayoutData(addressGroupData);
		streetLabel = new Label(addressGroup, SWT.NONE);
		FormData streetLabelData = new FormData();
		streetLabelData.top = new FormAttachment(0, 5);
		streetLabel.setLayoutData(streetLabelData);
		streetLabel.setText("Calle:");
		streetText = new Text(addressGroup, SWT.BORDER);
		FormData streetTextData = new FormData();
		streetTextData.left = new FormAttachment(streetLabel, 13);
		streetTextData.right = new FormAttachment(100, -5);
		streetTextData.top = new FormAttachment(0, 5);
		streetText.setLayoutData(streetTextData);
		extNumberText = new Text(addressGroup, SWT.BORDER);
		FormData extNumberTextData = new FormData();
		// A right attachment to streetText with the default alignment uses its left edge. With the
		// same left edge, the field is 180 px wide.
		extNumberTextData.right = new FormAttachment(streetText, 180);
		extNumberTextData.left = new FormAttachment(streetText, 0, SWT.LEFT);
		extNumberTextData.top = new FormAttachment(streetText, 3);
		extNumberText.setLayoutData(extNumberTextData);
		extNumberLabel = new Label(addressGroup, SWT.NONE);
		FormData extNumberLabelData = new FormData();
		extNumberLabelData.top = new FormAttachment(extNumberText, 0, SWT.TOP);
		extNumberLabelData.right = new FormAttachment(streetLabel, 0, SWT.RIGHT);
		extNumberLabel.setLayoutData(extNumberLabelData);
		extNumberLabel.setText("Num. Ext.:");
		intNumberText = new Text(addressGroup, SWT.BORDER);
		FormData intNumberTextData = new FormData();
		intNumberTextData.top = new FormAttachment(streetText, 3);
		intNumberTextData.right = new FormAttachment(100, -5);
		intNumberText.setLayoutData(intNumberTextData);
		intNumberLabel = new Label(addressGroup, SWT.NONE);
		FormData intNumberLabelData = new FormData();
		intNumberLabelData.left = new FormAttachment(extNumberText, 13);
		intNumberLabelData.top = new FormAttachment(streetText, 3);
		intNumberLabel.setLayoutData(intNumberLabelData);
		intNumberLabel.setText("Num. Int.:");
		colonyLabel = new Label(addressGroup, SWT.NONE);
		FormData colonyLabelData = new FormData();
		colonyLabel.setLayoutData(colonyLabelData);
		colonyLabel.setText("Colonia:");
		colonyText = new Text(addressGroup, SWT.BORDER);
		FormData colonyTextData = new FormData();
		colonyTextData.right = new FormAttachment(100, -5);
		colonyTextData.left = new FormAttachment(streetText, 0, SWT.LEFT);
		colonyTextData.top = new FormAttachment(extNumberText, 3);
		colonyText.setLayoutData(colonyTextData);
		municipalityLabel = new Label(addressGroup, SWT.NONE);
		FormData municipalityLabelData = new FormData();
		municipalityLabelData.left = new FormAttachment(0, 5);
		municipalityLabel.setLayoutData(municipalityLabelData);
		municipalityLabel.setText("Municipio:");
		municipalityText = new Text(addressGroup, SWT.BORDER);
		FormData municipalityTextData = new FormData();
		municipalityTextData.right = new FormAttachment(100, -5);
		municipalityTextData.top = new FormAttachment(colonyText, 3);
		municipalityTextData.left = new FormAttachment(streetText, 0, SWT.LEFT);
		municipalityText.setLayoutData(municipalityTextData);
		stateLabel = new Label(addressGroup, SWT.NONE);
		FormData stateLabelData = new FormData();
		stateLabelData.right = new FormAttachment(municipalityLabel, 0, SWT.RIGHT);
		stateLabel.setLayoutData(stateLabelData);
		stateLabel.setText("Estado:");
		stateText = new Text(addressGroup, SWT.BORDER);
		FormData stateTextData = new FormData();
		// The state field ends 250 px from the group's left edge, and the country label and field
		// follow it on the same row.
		stateTextData.right = new FormAttachment(0, 250);
		stateTextData.left = new FormAttachment(streetText, 0, SWT.LEFT);
		stateTextData.top = new FormAttachment(municipalityText, 3);
		stateText.setLayoutData(stateTextData);
		countryLabel = new Label(addressGroup, SWT.NONE);
		FormData countryLabelData = new FormData();
		countryLabelData.left = new FormAttachment(stateText, 10);
		countryLabel.setLayoutData(countryLabelData);
		countryLabel.setText("Pa\u00EDs:");
		countryText = new Text(addressGroup, SWT.BORDER);
		FormData countryTextData = new FormData();
		countryTextData.right = new FormAttachment(100, -5);
		countryTextData.top = new FormAttachment(municipalityText, 3);
		countryTextData.left = new FormAttachment(countryLabel, 10);
		countryText.setLayoutData(countryTextData);
		postalCodeLabel = new Label(addressGroup, SWT.NONE);
		FormData postalCodeLabelData = new FormData();
		postalCodeLabelData.right = new FormAttachment(municipalityLabel, 0, SWT.RIGHT);
		postalCodeLabel.setLayoutData(postalCodeLabelData);
		postalCodeLabel.setText("C.P.:");
		postalCodeText = new Text(addressGroup, SWT.BORDER);
		FormData postalCodeTextData = new FormData();
		postalCodeTextData.left = new FormAttachment(streetText, 0, SWT.LEFT);
		postalCodeTextData.top = new FormAttachment(stateText, 3);
		postalCodeText.setLayoutData(postalCodeTextData);
		
		// These attachments point at controls created after the FormData was first set, so they
		// are filled in here. FormLayout reads them only at layout time. Every label right-aligns
		// with "Municipio:", which is pinned 5 px from the left.
		streetLabelData.right = new FormAttachment(municipalityLabel, 0, SWT.RIGHT);
		intNumberTextData.left = new FormAttachment(intNumberLabel, 13);
		colonyLabelData.top = new FormAttachment(colonyText, 0, SWT.TOP);
		colonyLabelData.right = new FormAttachment(municipalityLabel, 0, SWT.RIGHT);
		municipalityLabelData.top = new FormAttachment(municipalityText, 0, SWT.TOP);
		stateLabelData.top = new FormAttachment(stateText, 0, SWT.TOP);
		countryLabelData.top = new FormAttachment(countryText, 0, SWT.TOP);
		postalCodeLabelData.top = new FormAttachment(postalCodeText, 0, SWT.TOP);
		useEmissionAddressButton.addSelectionListener(new UseEmissionAddressListener(this));
		
		Label refLabel = new Label(addressGroup, SWT.NONE);
		refLabel.setText("Ref:");
        refText = new Text(addressGroup, SWT.BORDER);
        Label localityLabel = new Label(addressGroup, SWT.NONE);
        localityLabel.setText("Localidad:");
        localityText = new Text(addressGroup, SWT.BORDER);
        // The locality and reference rows are positioned by LayoutUtil relative to the postal code
        // label, not with FormData here.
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
		// Every text field, including the two added last, gets the same verify listener. A new
		// field needs it too to filter input the same way.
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
		StoredSettings.bind(this);
		return composite;
	}

	/**
	 * Needs the timeline made in open(). Called earlier, it throws NullPointerException.
	 */
	public final void expand() {
		timeline.play();
	}
	/**
	 * Also needs the timeline made in open().
	 */
	public final void collapse() {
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
		helpControl.setVisible(false);
		parent.setBackground(background);
		return helpControl;
	}
	
	@Override
	protected final Point getInitialSize() {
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
	 * Returns the dialog's own array, in the order getDocumentTypes returned when the dialog was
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
