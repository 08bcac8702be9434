/*
 * Shows a small modal window with a busy indicator and one message line, centered on the display.
 * open builds the window and then runs its own event loop, returning only after close disposes the
 * shell. close must therefore run on the UI thread, for example from work dispatched by that loop.
 * The public message field must be set before open, because the label reads it only once.
 */
package com.allerex.dialog;

import com.zenvetec.e2500.ui.Activator;
import com.allerex.ui.LoadingIndicator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public final class ProgressDialog 
{
	public Shell shell;
	/** Etiqueta de mensaje */
	private Label messageLabel;
	/** Barra de progreso */
	private LoadingIndicator progressBar;
	/** Texto del mensaje */
	public String message;
	/** Shell padre de la clase */
	private Shell parent;
	
	/** Crea un nuevo dialog de progreso
	 * @param parent Shell padre del dialog */
	public ProgressDialog(Shell parent) 
	{
		this.parent=parent;
	}

	/** Abre el dialog de progreso, mientras no se llame a close ejecuta un ciclo que escucha los eventos  */
	public final void open() 
	{
		// No SWT.CLOSE style is given, so the title bar has no close control.
		shell=new Shell(parent,SWT.APPLICATION_MODAL|SWT.BORDER|SWT.TITLE|SWT.RESIZE);
		shell.setSize(495,115);
		shell.addKeyListener(new IgnoringKeyListener());
		
		Rectangle displayBounds=Display.getDefault().getBounds();
		Point shellSize=shell.getSize();
		// Centers the shell on the whole display. With display bounds of 1920 by 1080, the 495 by
		// 115 shell goes to x 713 and y 483, using integer division.
		shell.setLocation((displayBounds.width/2)-(shellSize.x/2),(displayBounds.height/2)-(shellSize.y/2));
		shell.setLayout(new FormLayout());
		
		progressBar=new LoadingIndicator(shell);
		FormData progressBarData=new FormData();
		progressBarData.left=new FormAttachment(10);
		progressBarData.right=new FormAttachment(90);
		progressBarData.top=new FormAttachment(25);
		// The indicator spans from 10% to 90% of the width, starts at 25% of the height and is 30
		// pixels tall.
		progressBarData.height=30;
		progressBar.setLayoutData(progressBarData);
		progressBar.setLoading(true);
		
		messageLabel=new Label(shell,SWT.NONE);
		FormData messageLabelData=new FormData();
		// The label sits 6 pixels below the indicator and shares its left and right edges.
		messageLabelData.top=new FormAttachment(progressBar,6);
		messageLabelData.right=new FormAttachment(progressBar,0,SWT.RIGHT);
		messageLabelData.left=new FormAttachment(progressBar,0,SWT.LEFT);
		messageLabel.setLayoutData(messageLabelData);
		messageLabel.setAlignment(SWT.CENTER);
		messageLabel.setText(message);
		
		Color backColor=Activator.getDefault().getColorRegistry().get("background");
		shell.setBackground(backColor);
		messageLabel.setBackground(backColor);
		progressBar.setBackground(backColor);
		
		messageLabel.setFont(Activator.getDefault().getFontRegistry().get("defaultFont"));
		
		shell.open();
		Display display=shell.getDisplay();
		while(!shell.isDisposed()) 
	    {
			if(!display.readAndDispatch()) display.sleep();
		}
	}
	
	/** Cierra el shell del dialog  */
	public final void close()
	{
		// The guard keeps a repeated close from disposing a shell that is already disposed.
		if(!shell.isDisposed()) shell.dispose();
	}
}
