/*
 * Base for the bars shown above the workbench page. It lays out a two-column grid: the left
 * toolbar stretches and is filled by subclasses, and a one-button toolbar on the right shows
 * perspectiveId through MainWindow. Buttons are added with add, which wraps a Runnable in an
 * Action whose images come from the plugin's image registry and whose text is forced to show.
 */
package com.allerex.panel;

import com.allerex.app.MainWindow;
import com.zenvetec.e2500.ui.Activator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Panel above the workbench page: the section's toolbar on the left and, on the right, the button
 * that switches to the other perspective. MainWindow shows one panel at a time.
 */
public abstract class SectionPanel extends Composite {

    /**
     * The left toolbar, which subclasses fill; JFace creates the added items only on update, as is
     * done for the switcher below.
     */
    protected final ToolBarManager tools;

    protected SectionPanel (Composite parent, String switchText, String switchImage, final String perspectiveId) {
        super (parent, SWT.NONE);
        setBackground (Activator.getDefault().getColorRegistry().get ("background"));
        setBackgroundMode (SWT.INHERIT_FORCE);
        setLayout (new GridLayout (2, false));

        tools = new ToolBarManager (SWT.FLAT | SWT.RIGHT);
        // Grabs the spare width, which pushes the switcher to the right edge.
        tools.createControl (this).setLayoutData (new GridData (SWT.FILL, SWT.CENTER, true, true));

        ToolBarManager switcher = new ToolBarManager (SWT.FLAT | SWT.RIGHT);
        switcher.createControl (this).setLayoutData (new GridData (SWT.END, SWT.CENTER, false, true));
        // perspectiveId is read when the button runs, not when it is built.
        add (switcher, switchText, switchImage, () -> MainWindow.showPerspective (perspectiveId));
        switcher.update (true);
    }

    /** Adds a button that runs work; its image and, when registered, its disabled image come from the registry. */
    protected static Action add (ToolBarManager manager, String text, String image, final Runnable work) {
        Action action = new Action (text) {
            @Override
            public void run() {
                work.run();
            }
        };
        ImageRegistry registry = Activator.getDefault().getImageRegistry();
        action.setImageDescriptor (registry.getDescriptor (image));
        // The disabled image's key is the image key plus "Disable"; for an unregistered key the
        // descriptor is null, and JFace then derives a greyed image.
        action.setDisabledImageDescriptor (registry.getDescriptor (image + "Disable"));
        ActionContributionItem item = new ActionContributionItem (action);
        // Shows the text beside the image instead of leaving the toolbar to choose.
        item.setMode (ActionContributionItem.MODE_FORCE_TEXT);
        manager.add (item);
        return action;
    }

    /** Brings the panel to the front and lays the window out again. */
    public void activate() {
        // Null raises the panel above all its siblings, so it is drawn over the other panels.
        moveAbove (null);
        // Lays out all descendants too, so the raised panel's toolbars get their sizes.
        getParent().layout (true, true);
    }
}
