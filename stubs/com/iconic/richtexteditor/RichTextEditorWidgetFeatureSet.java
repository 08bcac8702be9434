// Small stand-in for the outside rich text editor library, written from this project's callers.
package com.iconic.richtexteditor;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

/** Which toolbar items an editor shows. */
public class RichTextEditorWidgetFeatureSet {
	public static final RichTextEditorWidgetFeatureSet ALL_FEATURES =
		new RichTextEditorWidgetFeatureSet(RichTextEditorWidgetToolBarItemId.values());

	private final Set<RichTextEditorWidgetToolBarItemId> items = EnumSet.noneOf(RichTextEditorWidgetToolBarItemId.class);

	public RichTextEditorWidgetFeatureSet(RichTextEditorWidgetToolBarItemId... items) {
		this.items.addAll(Arrays.asList(items));
	}

	public boolean contains(RichTextEditorWidgetToolBarItemId id) {
		return items.contains(id);
	}
}
