// Small stand-in for the outside rich text editor library, written from this project's callers.
package com.iconic.richtexteditor;

/** The editor's toolbar items, in toolbar order. */
public enum RichTextEditorWidgetToolBarItemId {
	BOLD, ITALIC, UNDERLINE, STRIKEOUT, BULLET_LIST, CUT, COPY, PASTE, ERASE, COLOR_PICKER, CHANGE_COLOR
}
