/*
 * Chooses which buttons a MessageDialog puts in its button bar.
 */
package com.allerex.dialog;

/**
 * Buttons of a MessageDialog: OK (Aceptar) or YES_NO (Sí, No).
 */
public enum DialogButtons {
	OK, YES_NO
}
