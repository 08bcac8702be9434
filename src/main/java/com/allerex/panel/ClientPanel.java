/*
 * A SectionPanel whose section switch leads to the invoice perspective. The client buttons are
 * then added to the inherited tools manager.
 */
package com.allerex.panel;

import org.eclipse.swt.widgets.Composite;

/** The client perspective's panel, with the client toolbar. */
public final class ClientPanel extends SectionPanel {

    public final ClientToolbar toolbar;

    public ClientPanel (Composite parent) {
        super (parent, "Facturas", "VolverFacturacion", "com.zenvetec.e2500.perspective");
        toolbar = new ClientToolbar (tools);
        // The manager builds toolbar items for new actions only when updated.
        tools.update (true);
    }
}
