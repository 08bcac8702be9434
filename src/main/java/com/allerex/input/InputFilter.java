/*
 * Stateless singleton, so one instance can be attached to any number of fields.
 */
package com.allerex.input;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

/**
 * Verify listener of the fields whose text goes into CFDI data (RFC, series, station, issuer and
 * address fields): typed or pasted text is turned to upper case, and '|', the separator of the
 * CFDI's original string and of the licence's station list, is dropped.
 */
public enum InputFilter implements VerifyListener {
	INSTANCE;

	public void verifyText(VerifyEvent e) {
		// Only the inserted text is rewritten; the text already in the field is untouched. A paste
		// of "ab|c" inserts "ABC".
		e.text = e.text.toUpperCase().replace("|", "");
	}
}
