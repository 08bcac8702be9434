/*
 * A SectionPanel whose section switch leads to the client perspective. The invoice buttons are
 * then added to the inherited tools manager.
 */
package com.allerex.panel;

import org.eclipse.swt.widgets.Composite;

/** The invoice perspective's panel, with the invoice toolbar. */
public final class InvoicePanel extends SectionPanel {

    public final InvoiceToolbar toolbar;

    public InvoicePanel (Composite parent) {
        super (parent, "Clientes", "ClienteSection", "com.zenvetec.e2500.perspectiveClientes");
        toolbar = new InvoiceToolbar (tools);
        // Forces the manager to build the toolbar items for the actions just added.
        tools.update (true);
    }
}
