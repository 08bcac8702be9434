/*
 * Configures the main workbench window with a 1024x768 initial size and with the cool bar, status
 * line and perspective bar hidden, then gives the shell its own layout. The contents are built
 * from postWindowCreate, which moves the workbench's page controls into a content composite. That
 * composite sits between the main window's invoice panel at the top and a 32-pixel footer at the
 * bottom. The footer is also registered with the task manager's status handler.
 */
package com.zenvetec.e2500.ui;

import com.zenvetec.e2500.task.TaskManager;
import com.allerex.app.MainWindow;
import com.allerex.panel.InvoicePanel;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

public final class MainWindowAdvisor extends WorkbenchWindowAdvisor {

    private Footer footer;

    public MainWindowAdvisor (IWorkbenchWindowConfigurer configurer) {
        super (configurer);
    }

    @Override
    public final ActionBarAdvisor createActionBarAdvisor (IActionBarConfigurer configurer) {
        return new AppActionBarAdvisor (configurer);
    }

    @Override
    public final void preWindowOpen() {
        IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
        configurer.setInitialSize (new Point (1024, 768));
        configurer.setShowCoolBar (false);
        configurer.setShowStatusLine (false);
        configurer.setShowPerspectiveBar (false);
    }

    // The 4.x workbench never calls createWindowContents, so it runs once the window exists.
    @Override
    public final void postWindowCreate() {
        createWindowContents (getWindowConfigurer().getWindow().getShell());
    }

    @Override
    public final void createWindowContents (Shell shell) {
        super.createWindowContents (shell);
        // This snapshot of the shell's children is taken before content, MainWindow and the footer
        // add their own controls, so the final loop moves only the workbench's controls.
        Control[] pageControls = shell.getChildren();
        shell.setBackground (Activator.getDefault().getColorRegistry().get ("background"));

        Composite content = new Composite (shell, SWT.NONE);
        GridLayoutFactory.fillDefaults().spacing (0, 0).applyTo (content);

        // MainWindow.build must run before the FormData below, because content's top edge is
        // attached to the invoice panel it creates.
        MainWindow.build (shell);
        InvoicePanel panel = MainWindow.instance.invoicePanel;

        // Replacing the shell layout with a FormLayout is what makes the attachments below take
        // effect.
        shell.setLayout (new FormLayout());

        FormData contentLayout = new FormData();
        contentLayout.top = new FormAttachment (panel, 2);
        contentLayout.left = new FormAttachment (0, 3);
        contentLayout.right = new FormAttachment (100, -4);
        // The 32-pixel bottom inset matches the footer height set below, so content ends where the
        // footer starts.
        contentLayout.bottom = new FormAttachment (100, -32);
        content.setLayoutData (contentLayout);

        footer = new Footer (shell);
        TaskManager.INSTANCE.statusHandler.register (footer);

        FormData footerLayout = new FormData();
        footerLayout.left = new FormAttachment (0, 0);
        footerLayout.right = new FormAttachment (100, 0);
        footerLayout.bottom = new FormAttachment (100, 0);
        footerLayout.height = 32;
        footer.setLayoutData (footerLayout);

        // The workbench's own page composite is moved inside content and grabs all its space, so
        // views appear between the panel and the footer.
        for (Control pageComposite : pageControls) {
            pageComposite.setParent (content);
            GridDataFactory.fillDefaults().grab (true, true).applyTo (pageComposite);
        }
    }
}
