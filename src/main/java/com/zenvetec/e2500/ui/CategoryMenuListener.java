/*
 * Menu listener on the category submenu. Each time the menu is about to show, it adds a
 * no-category action, a separator and one action per category from Category.findAll, so the
 * entries come from the categories stored at that moment.
 */
package com.zenvetec.e2500.ui;

import com.allerex.event.EventBus;

import dominio.Category;
import dominio.Invoice;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;

/**
 * Fills the category submenu of TableView's context menu with "Sin categoría" and the stored
 * categories; choosing one assigns it to the selected invoices.
 */
final class CategoryMenuListener implements IMenuListener {

    public final void menuAboutToShow (IMenuManager menu) {
        // A null category is what an invoice receives when this entry is chosen, clearing its
        // category.
        Action none = new CategoryAction (null, "Sin categor\u00eda");
        // Only this entry gets an icon, looked up under SinCategoria in the plug-in's image
        // registry.
        none.setImageDescriptor (Activator.getDefault().getImageRegistry().getDescriptor ("SinCategoria"));
        menu.add (none);
        menu.add (new Separator());
        for (Category category : Category.findAll()) {
            menu.add (new CategoryAction (category, category.getName()));
        }
    }

    private static final class CategoryAction extends Action {

        private final Category category;

        CategoryAction (Category category, String text) {
            super (text);
            this.category = category;
        }

        @Override
        public void run() {
            // Acts on every selected element of TableView's table, casting each one to Invoice.
            for (Object element : TableView.getInstance().getTable().getStructuredSelection().toArray()) {
                Invoice invoice = (Invoice) element;
                invoice.setCategory (category);
                // Each invoice is saved and announced on INVOICE_EDITED on its own, so listeners
                // get one event per selected invoice.
                invoice.saveCategoryAndNotes();
                EventBus.INSTANCE.post ("INVOICE_EDITED", invoice);
            }
        }
    }
}
