/*
 * Builds an FTP settings form with an enabled check box, server and user fields, and a masked
 * password field. Each sits beside its caption, and LayoutUtil.layoutFields places them in one
 * column. createDialogArea builds the widgets into fields and styles them with the background
 * color and default font. Once they all exist it hands the dialog to StoredSettings.bind. The help
 * control is hidden, and the OK and Cancel buttons share the background. Callers read and set
 * values through the getters, which return null before createDialogArea runs.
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
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public final class FtpSettingsDialog extends BaseDialog
{

    /**
     * The four widget fields are assigned in createDialogArea and null before it runs.
     */
    private Button enabledButton;
    private Text serverText;
    private Text userText;
    private Text passwordText;

    public FtpSettingsDialog(Shell shell)
    {
        super(shell);
        this.setHelpAvailable(true);
    }

    @Override
    protected final Control createDialogArea(Composite composite)
    {
        Color color = Activator.getDefault().getColorRegistry().get("background");
        getShell().setImage(Activator.getDefault().getImageRegistry().get("FtpConfigAction"));
        getShell().setText("Configuraci\363n del FTP");
        setMessage("Proporcione los datos del FTP");
        setTitle("Configuraci\363n del servidor FTP");
        setTitleImage(Activator.getDefault().getImageRegistry().get("FtpHeader"));
        // The superclass builds the area, and the form goes into a child composite that fills it.
        Composite area = (Composite)super.createDialogArea(composite);
        Composite fieldsComposite = new Composite(area, SWT.NONE);
        fieldsComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
        FormLayout layout = new FormLayout();
        // A 10 px left margin, so the captions start close to the dialog's edge.
        layout.marginLeft = 10;
        layout.marginTop = 15;
        layout.marginRight = 10;
        fieldsComposite.setLayout(layout);
        fieldsComposite.setBackground(color);
        Label enabledLabel = new Label(fieldsComposite, SWT.NONE);
        enabledLabel.setText("\277Habilitado?:");
        // Its selection state is the enabled flag.
        enabledButton = new Button(fieldsComposite, SWT.CHECK);
        Label serverLabel = new Label(fieldsComposite, SWT.NONE);
        serverLabel.setText("Servidor FTP:");
        serverText = new Text(fieldsComposite, SWT.BORDER);
        Label userLabel = new Label(fieldsComposite, SWT.NONE);
        userLabel.setText("Usuario:");
        userText = new Text(fieldsComposite, SWT.BORDER);
        Label passwordLabel = new Label(fieldsComposite, SWT.NONE);
        passwordLabel.setText("Contrase\361a:");
        // Typed characters are masked.
        passwordText = new Text(fieldsComposite, SWT.PASSWORD | SWT.BORDER);
        // The captions and controls are paired by index, so each array keeps the same order:
        // enabled, server, user, password.
        Label labels[] = {
            enabledLabel, serverLabel, userLabel, passwordLabel
        };
        Control controls[] = {
            enabledButton, serverText, userText, passwordText
        };
        // layoutFields positions each caption beside the control at the same index in the other
        // array.
        LayoutUtil.layoutFields(labels, controls);
        Font font = Activator.getDefault().getFontRegistry().get("defaultFont");
        enabledButton.setFont(font);
        enabledLabel.setFont(font);
        serverLabel.setFont(font);
        passwordLabel.setFont(font);
        userLabel.setFont(font);
        serverText.setFont(font);
        userText.setFont(font);
        passwordText.setFont(font);
        // The text fields keep their own background, and only the captions and the check box take
        // the form color.
        enabledButton.setBackground(color);
        enabledLabel.setBackground(color);
        serverLabel.setBackground(color);
        userLabel.setBackground(color);
        passwordLabel.setBackground(color);
        // Called after every field is assigned, so the dialog it receives already has all four
        // widgets.
        StoredSettings.bind(this);
        return area;
    }

    @Override
    protected final Control createHelpControl(Composite composite)
    {
        Color color = Activator.getDefault().getColorRegistry().get("background");
        // The superclass builds the help control, which is hidden here while its parent gets the
        // background color.
        Control control = super.createHelpControl(composite);
        control.setVisible(false);
        composite.setBackground(color);
        return control;
    }

    protected final void createButtonsForButtonBar(Composite composite)
    {
        Color color = Activator.getDefault().getColorRegistry().get("background");
        // OK and Cancel buttons; both they and the bar get the background color.
        ButtonEx okButton = createButtonEx(composite, IDialogConstants.OK_ID, "Aceptar");
        ButtonEx cancelButton = createButtonEx(composite, IDialogConstants.CANCEL_ID, "Cancelar");
        composite.setBackground(color);
        okButton.setBackground(color);
        cancelButton.setBackground(color);
    }

    @Override
    protected final Point getInitialSize()
    {
        // A fixed starting size of 650 by 200 px.
        return new Point(650, 200);
    }

    /**
     * The check box whose selection the caller reads or sets; null before createDialogArea.
     */
    public final Button getEnabledButton()
    {
        return enabledButton;
    }

    public final Text getServerText()
    {
        return serverText;
    }

    public final Text getUserText()
    {
        return userText;
    }

    public final Text getPasswordText()
    {
        return passwordText;
    }
}
