/*
 * Perspective factory that hides the editor area, fixes the layout and places TableClientes as a
 * standalone view beside the editor area with ratio 1.0, so the view takes the whole page.
 */
package com.zenvetec.e2500.ui;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/** The client perspective: the client list alone, without editor area or view title. */
public class PerspectiveClientes implements IPerspectiveFactory {

    public void createInitialLayout (IPageLayout layout) {
        layout.setEditorAreaVisible (false);
        layout.setFixed (true);
        // false hides the view's title bar, and the id has to match the id under which
        // TableClientes is registered.
        layout.addStandaloneView ("com.zenvetec.e2500.ui.TableClientes", false, IPageLayout.LEFT, 1.0f, layout.getEditorArea());
    }
}
