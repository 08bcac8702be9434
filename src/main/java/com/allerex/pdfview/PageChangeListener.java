/*
 * Callback with no arguments, so a listener cannot tell which change happened.
 */
package com.allerex.pdfview;

import java.util.EventListener;

/**
 * Told when the page, zoom or document of a PdfModel changes.
 */
public interface PageChangeListener extends EventListener {

	void pageChanged();
}
