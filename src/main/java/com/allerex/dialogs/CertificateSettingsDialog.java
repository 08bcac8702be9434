/*
 * Builds a dialog that shows certificate details in four read-only text fields (name, RFC, and a
 * validity range from and to) above a FileChooser. The chooser is the only control Tab can reach.
 * createDialogArea builds every widget and places it with FormData attachments keyed to a
 * right-aligned column of captions. It then paints everything with the background color and
 * default font and passes the finished dialog to StoredSettings.bind. The button bar and the
 * hidden help control get the same background, and the getters hand out the widgets, which are
 * null until createDialogArea has run.
 */
package com.allerex.dialogs;

import com.zenvetec.e2500.ui.Activator;
import com.allerex.dialog.BaseDialog;
import com.allerex.widgets.FileChooser;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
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

public final class CertificateSettingsDialog extends BaseDialog
{

    /**
     * All widget fields are assigned only in createDialogArea.
     */
    private FileChooser fileChooser;
    private Text nameText;
    private Text rfcText;
    private Text validFromText;
    private Text validToText;
    private Label nameLabel;
    private Label rfcLabel;
    private Label validityLabel;
    private Label separatorLabel;

    public CertificateSettingsDialog(Shell parentShell)
    {
        super(parentShell);
        this.setHelpAvailable(true);
    }

    @Override
    protected final Control createDialogArea(Composite parent)
    {
        // The grandparent's tab list holds only this parent, so at that level keyboard traversal
        // goes only into the dialog area. Together with the tab lists set further down, Tab
        // reaches the file chooser and skips the read-only fields.
        parent.getParent().setTabList(new Control[] {
            parent
        });
        setMessage("Seleccione su certificado, llave privada e ingrese su contraseña.");
        setTitle("Configuraci\363n de su Certificado de Sello Digital");
        setTitleImage(Activator.getDefault().getImageRegistry().get("certificadoHeader"));
        getShell().setText("Configurar Certificados");
        getShell().setImage(Activator.getDefault().getImageRegistry().get("CertificadoAction"));
        // The widgets go into a child composite with its own FormLayout inside the area the
        // superclass returns.
        Composite composite = (Composite)super.createDialogArea(parent);
        Composite componentsComposite = new Composite(composite, SWT.NONE);
        // The form grows with the dialog.
        componentsComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
        FormLayout layout = new FormLayout();
        layout.marginTop = 20;
        layout.marginRight = 10;
        layout.marginLeft = 10;
        componentsComposite.setLayout(layout);
        // The setEditable(false) calls below make all four fields read-only whatever the style, so
        // they are filled only through the getters.
        nameText = new Text(componentsComposite, SWT.BORDER);
        rfcText = new Text(componentsComposite, SWT.BORDER | SWT.READ_ONLY | SWT.NO_FOCUS);
        validFromText = new Text(componentsComposite, SWT.BORDER | SWT.READ_ONLY);
        validToText = new Text(componentsComposite, SWT.BORDER | SWT.READ_ONLY);
        nameText.setEditable(false);
        rfcText.setEditable(false);
        validFromText.setEditable(false);
        validToText.setEditable(false);
        nameLabel = new Label(componentsComposite, SWT.NONE);
        rfcLabel = new Label(componentsComposite, SWT.NONE);
        validityLabel = new Label(componentsComposite, SWT.NONE);
        // The "-" caption sits on the validity row, between the from and to fields.
        separatorLabel = new Label(componentsComposite, SWT.NONE);
        nameLabel.setText("Nombre o Raz\363n Social:");
        rfcLabel.setText("RFC:");
        validityLabel.setText("Vigencia:");
        separatorLabel.setText("-");
        fileChooser = new FileChooser(componentsComposite);
        Color backgroundColor = Activator.getDefault().getColorRegistry().get("background");
        fileChooser.setBackground(backgroundColor);
        // The shell, the parent, the area and the form all get the same color, so every layer
        // behind the widgets matches.
        getShell().setBackground(backgroundColor);
        parent.setBackground(backgroundColor);
        composite.setBackground(backgroundColor);
        componentsComposite.setBackground(backgroundColor);
        nameLabel.setBackground(backgroundColor);
        rfcLabel.setBackground(backgroundColor);
        validityLabel.setBackground(backgroundColor);
        separatorLabel.setBackground(backgroundColor);
        // nameLabel gets no top attachment, so it sits at the form's 20 px top margin and anchors
        // every row below it.
        FormData formData = new FormData();
        // This anchors the label column. nameLabel's right edge sits 139 px from the left, and the
        // labels below align their right edges to it, so the captions are right-aligned.
        formData.right = new FormAttachment(0, 139);
        nameLabel.setLayoutData(formData);
        formData = new FormData();
        // Each later caption sits 15 px below the one above it and shares nameLabel's right edge,
        // so a longer caption grows to the left.
        formData.top = new FormAttachment(nameLabel, 15);
        formData.right = new FormAttachment(nameLabel, 0, SWT.RIGHT);
        rfcLabel.setLayoutData(formData);
        formData = new FormData();
        formData.top = new FormAttachment(rfcLabel, 15);
        formData.right = new FormAttachment(rfcLabel, 0, SWT.RIGHT);
        validityLabel.setLayoutData(formData);
        formData = new FormData();
        // The separator takes the same top as validityLabel, which keeps it on the validity row,
        // just after validFromText.
        formData.top = new FormAttachment(rfcLabel, 15);
        formData.left = new FormAttachment(validFromText, 13);
        separatorLabel.setLayoutData(formData);
        formData = new FormData();
        // Each field starts 13 px right of its caption and ends 26 px short of the form's right
        // edge. For example, nameText starts at 139 + 13 = 152 px.
        formData.left = new FormAttachment(nameLabel, 13);
        formData.right = new FormAttachment(100, -26);
        // Each field's top sits 2 px above its label's top.
        formData.top = new FormAttachment(nameLabel, -2, SWT.TOP);
        nameText.setLayoutData(formData);
        formData = new FormData();
        formData.left = new FormAttachment(rfcLabel, 13);
        formData.right = new FormAttachment(100, -26);
        formData.top = new FormAttachment(rfcLabel, -2, SWT.TOP);
        rfcText.setLayoutData(formData);
        formData = new FormData();
        formData.left = new FormAttachment(validityLabel, 13);
        // validFromText ends at 58% of the form width. In a 500 px wide form that is 290 px, so
        // the separator starts at 303 px and validToText starts 13 px after the separator ends.
        formData.right = new FormAttachment(58);
        formData.top = new FormAttachment(validityLabel, -2, SWT.TOP);
        validFromText.setLayoutData(formData);
        formData = new FormData();
        formData.left = new FormAttachment(separatorLabel, 13);
        formData.right = new FormAttachment(100, -26);
        formData.top = new FormAttachment(separatorLabel, -2, SWT.TOP);
        validToText.setLayoutData(formData);
        formData = new FormData();
        // The chooser starts 44 px from the left, 15 px below the validity row, and spans to the
        // right edge.
        formData.left = new FormAttachment(0, 44);
        formData.top = new FormAttachment(validityLabel, 15);
        formData.right = new FormAttachment(100);
        fileChooser.setLayoutData(formData);
        // With only the chooser in this tab list and only componentsComposite in the area's, the
        // four text fields are never tab stops.
        componentsComposite.setTabList(new Control[] {
            fileChooser
        });
        composite.setTabList(new Control[] {
            componentsComposite
        });
        // Every caption, field and the chooser get the registry's defaultFont.
        nameLabel.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
        rfcLabel.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
        validityLabel.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
        separatorLabel.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
        nameText.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
        rfcText.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
        validFromText.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
        validToText.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
        fileChooser.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
        // Called last, once every field the getters return has been assigned. Moved earlier, it
        // would receive the dialog while those fields are still null.
        StoredSettings.bind(this);
        return composite;
    }

    protected final void createButtonsForButtonBar(Composite parent)
    {
        parent.setBackground(Activator.getDefault().getColorRegistry().get("background"));
        // OK and Cancel buttons, created after the bar gets the background color.
        createButtonEx(parent, IDialogConstants.OK_ID, "Aceptar");
        createButtonEx(parent, IDialogConstants.CANCEL_ID, "Cancelar");
    }

    @Override
    protected final Control createHelpControl(Composite parent)
    {
        parent.setBackground(Activator.getDefault().getColorRegistry().get("background"));
        // The help control is built by the superclass and hidden at once, while its parent keeps
        // the background color.
        Control helpControl = super.createHelpControl(parent);
        helpControl.setVisible(false);
        return helpControl;
    }

    @Override
    protected final Point getInitialSize()
    {
        // A fixed starting size of 550 by 320 px.
        return new Point(550, 320);
    }

    public final FileChooser getFileChooser()
    {
        return fileChooser;
    }

    public final Text getNameText()
    {
        return nameText;
    }

    public final Text getRfcText()
    {
        return rfcText;
    }

    public final Text getValidFromText()
    {
        return validFromText;
    }

    public final Text getValidToText()
    {
        return validToText;
    }
}
