// Small stand-in for the outside rich text editor library, written from this project's callers.
package com.iconic.richtexteditor.html;

/** Formatted text held as HTML. */
public class HTMLTextModel {
	private final String html;

	public HTMLTextModel(String html) {
		this.html = html == null ? "" : html;
	}

	public String getHtml() {
		return html;
	}
}
