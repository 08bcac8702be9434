/*
 * Runs the desktop application. start creates the SWT display, relaunches the platform when the
 * version lock check asks for it, runs the startup steps in _configure and, only if that returns
 * 0, runs the workbench until it closes. _configure goes in a fixed order, and each step relies on
 * the one before: the single-instance lock, the log file, the database connection behind a
 * progress dialog, login, issuer and certificate setup, the certificate validity check, license
 * and activation, and then a periodic license check. stop shuts the workbench down on its UI
 * thread.
 */
package com.zenvetec.e2500.ui;

import dominio.Certificado;
import dominio.IssuerSingleton;
import dominio.UsuarioSingleton;

import com.allerex.activation.ActivationController;
import com.allerex.certificate.CertificateParseException;
import com.allerex.certificate.CertificateParser;
import com.allerex.cfdi.CfdiHelper;
import com.allerex.connerror.ConnectionErrorDialog;
import com.allerex.database.DatabaseLoader;
import com.allerex.dialog.LoginDialog;
import com.allerex.dialog.MessageDialog;
import com.allerex.dialog.ProgressDialog;
import com.allerex.dialogs.ActivationDialog;
import com.allerex.instance.InstanceMessageHandler;
import com.allerex.settings.CertificateSingleton;
import com.allerex.settings.LicenseStore;
import com.allerex.setup.IssuerSetupDialog;
import com.allerex.setup.IssuerSetupModel;

import it.sauronsoftware.junique.AlreadyLockedException;
import it.sauronsoftware.junique.JUnique;

import java.io.IOException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.Locale;
import java.util.Timer;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * This class controls all aspects of the application's execution
 */
public class Application implements IApplication {
	public static final String LOGGER_NAME = "com.edifactmx.e3000";
	public static final String APPLICATION_LOCK_ID = "com.zenvetec.e3000";
	
	// Exit status of the app
	private static final int NO_FINISH_WIZARD = 1;
	private static final int NEEDED_UPDATE_BUT_CANCELED = 2;
	private static final int UNKNOW_DATABASE_VERSION = 3;
	/**
	 * Package-private, unlike the other statuses, so code elsewhere in this package can report it.
	 */
	static final int CANT_CONNECT_TO_DB = 4;
	private static final int DID_NOT_LOGIN = 5;
	private static final int NOT_ACTIVE = 6;

	private Logger logger;

	@Override
	public Object start(IApplicationContext context) {
		Integer exitStatus;
		// Created before any dialog opens, because every dialog in _configure needs a display. The
		// finally block disposes it on every path out of start, including the relaunch return.
		Display display = PlatformUI.createDisplay();
		try {
			Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
			// When this check returns true, the platform is relaunched instead of started, and the
			// relaunch reads its arguments from eclipse.exitdata.
			if(CfdiHelper.checkVersionLock()) {
				System.setProperty( "eclipse.exitdata", "-clean" );
				return IApplication.EXIT_RELAUNCH;
			}
			
			// Any nonzero status, from a second instance to a refused login, ends quietly with
			// EXIT_OK instead of passing the code on.
			if(_configure(display) != 0)
				return IApplication.EXIT_OK;
			try {
				// Blocks until the workbench closes; a restart request becomes EXIT_RESTART.
				if (PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor()) == PlatformUI.RETURN_RESTART) {
					exitStatus = IApplication.EXIT_RESTART;
				} else {
					exitStatus = IApplication.EXIT_OK;
				}
			} catch (Throwable fatalException) {
				// Shows the dialog, then rethrows so the throwable still reaches the platform.
				new ConnectionErrorDialog(null).open();
				throw fatalException;
			}
		} finally {
			display.dispose();
		}

		return exitStatus;
	}
	
	private int _configure(Display display) {
		int exitStatus = 0;
		
		//locale config
		_setDefaultLocale();
		
		//check if application is not running already
		try {
			// Only one instance can hold this lock. A second one lands in the catch, asks the
			// holder to come to the front and skips all later setup.
			JUnique.acquireLock(APPLICATION_LOCK_ID, new InstanceMessageHandler());
		} catch (AlreadyLockedException e) {
			exitStatus = NO_FINISH_WIZARD;
    		JUnique.sendMessage(APPLICATION_LOCK_ID, "bringToFront");
		}
		

		if(exitStatus == 0) {
			String appName = "e3000";
			logger = Logger.getLogger(LOGGER_NAME);
			try {
				// Appends to a log file in the working directory. If the handler fails, the error
				// is printed and startup continues without file logging.
				FileHandler fh = new FileHandler(appName + ".log", true);
				fh.setFormatter(new SimpleFormatter());
				logger.addHandler(fh);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			//wait until connection is established
			ProgressDialog progressDialog = new ProgressDialog(Display.getDefault().getActiveShell());
			progressDialog.message = "Conectando a la base de datos";
			// A one-element array lets the connection thread hand its status back. The thread
			// starts before open, so it is already running while the dialog shows.
			int[] status = new int[1];
			status[0] = 0;
			new DatabaseConnectThread(status, progressDialog).start();
			progressDialog.open();
			
			if(status[0] != 0)
				return status[0];
			
			//open login dialog, and wait
			DatabaseLoader databaseLoader = new DatabaseLoader(new LoginDialog(Display.getDefault().getActiveShell()));
			databaseLoader.loadDatabase();
			databaseLoader.checkVersion();
			// A null user after loading means nobody logged in.
			if(UsuarioSingleton.INSTANCE.getUsuario() == null) 
				exitStatus = DID_NOT_LOGIN;
			else {
				//setup CFDI info
				if(IssuerSingleton.INSTANCE.getIssuer() == null || CertificateSingleton.INSTANCE.getCertificate() == null) {
					IssuerSetupModel model = new IssuerSetupModel();
					IssuerSetupDialog setupDialog = new IssuerSetupDialog(model);
					// Any result other than 0 ends startup. On 0, the issuer is reloaded so the
					// later steps see the new data.
					int resultSetup = setupDialog.open();
					// If the issuer or certificate is missing, setup must finish with result 0;
					// any other result aborts.
					if(resultSetup != 0)
						return NO_FINISH_WIZARD;
					else
						IssuerSingleton.INSTANCE.refreshIssuer();
				}
				
				//checar expiracion de certificado
				if(CertificateSingleton.INSTANCE.getCertificate() != null) {
					Certificado certificado = CertificateSingleton.INSTANCE.getCertificate();
					try {
						// An expired or not-yet-valid certificate only shows a message, and
						// startup continues; a parse failure is printed and ignored.
						CertificateParser.parse(certificado.getCertificado()).checkValidity();
					} catch (CertificateExpiredException e) {
						MessageDialog messageDialog = new MessageDialog(Display.getDefault().getActiveShell());
						messageDialog.setTitle("Validaci" + ((char) 243) + "n certificado");
						messageDialog.setMessage("Su Certificado de Sello Digital ha expirado.");
						messageDialog.open();
					} catch (CertificateNotYetValidException e) {
						MessageDialog messageDialog = new MessageDialog(Display.getDefault().getActiveShell());
						messageDialog.setTitle("Validaci" + ((char) 243) + "n certificado");
						messageDialog.setMessage("Su Certificado de Sello Digital todav" + ((char) 237) + "a no se puede utilizar.");
						messageDialog.open();
					} catch (CertificateParseException e) {
						e.printStackTrace();
					}
				}
				
				//obtain license
				boolean hasToObtainLicense = false;
				boolean hasLicense = true;
				String newLicense = LicenseStore.INSTANCE.getLicense(LicenseStore.LICENSE_KEY);
				// A license is downloaded when none is stored or when the stored one fails
				// checkRfc against the current issuer.
				if(newLicense.isEmpty())
					hasToObtainLicense = true;
				else if(!CfdiHelper.checkRfc(newLicense, IssuerSingleton.INSTANCE.getIssuer().getRfc()))
					hasToObtainLicense = true;
				
				if(hasToObtainLicense) {
					try {
						newLicense = CfdiHelper.downloadLicense(IssuerSingleton.INSTANCE.getIssuer().getRfc()); 
						if(CfdiHelper.checkRfc(newLicense, IssuerSingleton.INSTANCE.getIssuer().getRfc())) {
							LicenseStore.INSTANCE.storeLicense(LicenseStore.LICENSE_KEY, newLicense, "Licencia para la activaci" + (char) 243 + "n");
							hasLicense = true;
						}
						else
							hasLicense = false;
					} catch (Exception e) {
						// Any download failure counts as no license, which leads to the activation
						// dialog.
						hasLicense = false;
					}
				}

				if(!hasLicense) {
					ActivationController activationController = new ActivationController(new ActivationDialog(null));
					activationController.run();
					// Only a failed activation sets NOT_ACTIVE; the timer below is scheduled
					// either way.
					if(!activationController.activated)
						exitStatus = NOT_ACTIVE;
				}
				
				//licensia
				Timer licenseCheckTimer = new Timer(); 
				// The first check runs one minute in (60000 ms) and then every hour (3600000 ms),
				// measured from the scheduled times.
				licenseCheckTimer.scheduleAtFixedRate(new LicenseCheckTask(), 60000, 3600000);
			}
		}
		
		return exitStatus;
	}

	private void _setDefaultLocale() {
		Locale.setDefault(Locale.forLanguageTag("es-MX"));
	}
	
	public void stop() {
		if (!PlatformUI.isWorkbenchRunning()) {
			return;
		}
		final IWorkbench workbench = PlatformUI.getWorkbench();
		final Display display = workbench.getDisplay();
		// syncExec runs the shutdown on the display's UI thread and blocks until it finishes.
		display.syncExec(new WorkbenchShutdown(display, workbench));
	}
	
}
