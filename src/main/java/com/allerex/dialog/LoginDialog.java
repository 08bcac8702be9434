/*
 * Builds a login dialog from a title area, two labelled text fields and Entrar/Cancelar ButtonEx
 * buttons. It checks the pair through Usuario.login when the user presses Entrar or presses Enter
 * in the password field. JFace builds the dialog area before the button bar, so the text fields
 * already exist when the buttons are wired. okPressed reads the fields while the dialog is still
 * open.
 */
package com.allerex.dialog;

import com.allerex.ui.ShakeAnimation;

import dominio.Usuario;
import dominio.UsuarioSingleton;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Asks for user and password. Entrar checks them against the users table: a wrong pair keeps the
 * dialog open, says so and shakes it; a right one sets UsuarioSingleton. Cancelar leaves it null.
 */
public final class LoginDialog extends BaseDialog {

	private Text userText;
	private Text passwordText;

	public LoginDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected final Control createDialogArea(Composite parent) {
		getShell().setText("Iniciar sesi\u00f3n");
		setTitle("Iniciar sesi\u00f3n");
		setMessage("Escriba su usuario y contrase\u00f1a");
		Composite area = (Composite) super.createDialogArea(parent);
		Composite fields = new Composite(area, SWT.NONE);
		fields.setLayoutData(new GridData(GridData.FILL_BOTH));
		fields.setLayout(new GridLayout(2, false));
		new Label(fields, SWT.NONE).setText("Usuario:");
		userText = new Text(fields, SWT.BORDER);
		userText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		new Label(fields, SWT.NONE).setText("Contrase\u00f1a:");
		passwordText = new Text(fields, SWT.BORDER | SWT.PASSWORD);
		passwordText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return area;
	}

	@Override
	protected final void createButtonsForButtonBar(Composite parent) {
		createButtonEx(parent, IDialogConstants.OK_ID, "Entrar");
		createButtonEx(parent, IDialogConstants.CANCEL_ID, "Cancelar");
		// Enter in the password field acts as Entrar; this needs passwordText, which
		// createDialogArea has already made.
		passwordText.addListener(SWT.DefaultSelection, e -> okPressed());
	}

	@Override
	protected final void okPressed() {
		Usuario usuario = Usuario.login(userText.getText(), passwordText.getText());
		// On failure the password is selected and focused so the next try overwrites it. The
		// dialog stays open because super.okPressed is not reached.
		if (usuario == null) {
			setErrorMessage("Usuario o contrase\u00f1a incorrectos");
			passwordText.selectAll();
			passwordText.setFocus();
			new ShakeAnimation(getShell()).start();
			return;
		}
		// The user is stored before super.okPressed closes the dialog with the OK return code.
		UsuarioSingleton.INSTANCE.setUsuario(usuario);
		super.okPressed();
	}

}
