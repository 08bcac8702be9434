/*
 * Menu listener that adds, in this order, TableView's view, info, email and save actions, a
 * separator, the category submenu given to the constructor, and an additions group.
 */
package com.zenvetec.e2500.ui;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IWorkbenchActionConstants;

/** Fills TableView's context menu, each time it shows, with the invoice actions and the category submenu. */
final class ContextMenuListener implements IMenuListener {

    private final TableView view;
    /**
     * The same MenuManager instance is added each time the context menu shows; its own listener
     * fills its entries.
     */
    private final MenuManager categories;

    ContextMenuListener (TableView view, MenuManager categories) {
        this.view = view;
        this.categories = categories;
    }

    public final void menuAboutToShow (IMenuManager menu) {
        menu.add (view.viewAction);
        menu.add (view.infoAction);
        menu.add (view.emailAction);
        menu.add (view.saveAction);
        menu.add (new Separator());
        menu.add (categories);
        // MB_ADDITIONS is the standard workbench group name where further contributions to a menu
        // are placed.
        menu.add (new Separator (IWorkbenchActionConstants.MB_ADDITIONS));
    }
}
