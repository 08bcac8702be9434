/*
 * The constructor lays LABELS out as label and text pairs in a two-column grid, filling each text
 * from the matching getter, and save copies them back through the setters, so LABELS, values and
 * save must keep the same order. Aceptar runs save, which checks the required fields, updates the
 * caller's Client, saves it, closes the shell and only then posts the event; Cancelar just closes.
 * An id of 0 marks a new client, both for the title and for the event name.
 */
package com.allerex.client;

import com.allerex.dialog.DialogShell;
import com.allerex.event.EventBus;

import dominio.Client;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Text;

/**
 * Edits a client's fields in the given shell. Aceptar saves the client (a new one too) and posts
 * "CLIENT_ADDED" for a new client or "CLIENT_CHANGED" for a stored one; Cancelar leaves it as it was.
 */
public final class ClientDialog {

    private static final String[] LABELS = {"RFC:", "Nombre:", "Correo electr\u00f3nico:", "Calle:", "No. exterior:",
                                            "No. interior:", "Colonia:", "Localidad:", "Referencia:", "Municipio:", "Estado:", "Pa\u00eds:",
                                            "C\u00f3digo postal:"
                                           };

    private final DialogShell shell;
    private final Client client;
    /**
     * Same order as LABELS: index 0 is the RFC, 1 the name, 2 the e-mail, 12 the postal code.
     */
    private final Text[] texts = new Text[LABELS.length];

    public ClientDialog (DialogShell shell, Client client) {
        this.shell = shell;
        this.client = client;
        shell.setText (client.getId() == 0 ? "Nuevo cliente" : "Editar cliente");
        shell.setLayout (new GridLayout (2, false));

        String[] values = {client.getRfc(), client.getNombre(), client.getEmail(), client.getCalle(), client.getNoExterior(),
                           client.getNoInterior(), client.getColonia(), client.getLocalidad(), client.getReferencia(), client.getMunicipio(),
                           client.getEstado(), client.getPais(), client.getCodigoPostal()
                          };
        for (int i = 0; i < LABELS.length; i++) {
            new Label (shell, SWT.NONE).setText (LABELS[i]);
            texts[i] = new Text (shell, SWT.BORDER);
            // A null field shows as empty, so saving stores an empty string for it.
            texts[i].setText (values[i] == null ? "" : values[i]);
            GridData data = new GridData (SWT.FILL, SWT.CENTER, true, false);
            data.widthHint = 300;
            texts[i].setLayoutData (data);
        }
        // Only the RFC field is limited, to 13 characters.
        texts[0].setTextLimit (13);

        Composite buttons = new Composite (shell, SWT.NONE);
        buttons.setLayoutData (new GridData (SWT.END, SWT.CENTER, false, false, 2, 1));
        buttons.setLayout (new GridLayout (2, true));
        Button accept = new Button (buttons, SWT.PUSH);
        accept.setText ("Aceptar");
        accept.setLayoutData (new GridData (SWT.FILL, SWT.CENTER, true, false));
        accept.addListener (SWT.Selection, e -> save());
        Button cancel = new Button (buttons, SWT.PUSH);
        cancel.setText ("Cancelar");
        cancel.setLayoutData (new GridData (SWT.FILL, SWT.CENTER, true, false));
        cancel.addListener (SWT.Selection, e -> shell.close());
        // Enter in any text field runs save as if Aceptar were pressed.
        shell.setDefaultButton (accept);
    }

    /** Shows the dialog; it stays open until Aceptar or Cancelar closes it. */
    public void open() {
        shell.pack();
        shell.open();
    }

    private void save() {
        // RFC and name are required by the client table.
        if (texts[0].getText().trim().isEmpty() || texts[1].getText().trim().isEmpty()) {
            MessageBox box = new MessageBox (shell, SWT.ICON_WARNING | SWT.OK);
            box.setText ("Cliente");
            box.setMessage ("Capture el RFC y el nombre del cliente.");
            box.open();
            return;
        }
        // Read before client.save, so the event names how the client came in, whatever save does
        // to the id.
        boolean added = client.getId() == 0;
        // Only RFC, name and e-mail are trimmed; the address fields are kept as typed.
        client.setRfc (texts[0].getText().trim());
        client.setNombre (texts[1].getText().trim());
        client.setEmail (texts[2].getText().trim());
        client.setCalle (texts[3].getText());
        client.setNoExterior (texts[4].getText());
        client.setNoInterior (texts[5].getText());
        client.setColonia (texts[6].getText());
        client.setLocalidad (texts[7].getText());
        client.setReferencia (texts[8].getText());
        client.setMunicipio (texts[9].getText());
        client.setEstado (texts[10].getText());
        client.setPais (texts[11].getText());
        client.setCodigoPostal (texts[12].getText());
        client.save();
        // The shell closes before the post, so listeners run after the dialog is gone.
        shell.close();
        EventBus.INSTANCE.post (added ? "CLIENT_ADDED" : "CLIENT_CHANGED", client);
    }
}
