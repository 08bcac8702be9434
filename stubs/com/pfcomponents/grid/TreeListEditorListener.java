// Small stand-in for the outside PF Components grid library, written from this project's callers.
package com.pfcomponents.grid;

/** Told when an in-place edit of a TreeListView cell is confirmed (Enter or focus leaving). */
public interface TreeListEditorListener {
	/** Setting event.doit to false rejects the value; the row then keeps its label provider's text. */
	void editorApplied(TreeListEditorEvent event);
}
