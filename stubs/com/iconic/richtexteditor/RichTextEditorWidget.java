// Small stand-in for the outside rich text editor library, written from this project's callers.
package com.iconic.richtexteditor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.Bullet;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GlyphMetrics;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * A styled text editor: an optional toolbar (the feature set's items, images from the image
 * creator) over a StyledText. Bold, italic, underline and strike-out toggle on the selection;
 * bullet list toggles bullets on the selected lines; erase clears the selection's formatting;
 * colour picker chooses the text colour and change colour applies it to the selection.
 */
public class RichTextEditorWidget extends Composite {
	private final StyledText text;
	private final List<Image> images = new ArrayList<Image>();
	private RGB color = new RGB(0, 0, 0);

	/** The stand-in needs no registration key and checks none. */
	public static void setRegistrationKey(String key) {
	}

	public RichTextEditorWidget(RichTextEditorWidgetFeatureSet features, IStyledTextWidgetImageCreator imageCreator,
			Composite parent, boolean showToolBar, int style, int toolBarStyle, int textStyle) {
		super(parent, style);
		GridLayout layout = new GridLayout();
		layout.marginWidth = layout.marginHeight = 0;
		layout.verticalSpacing = 2;
		setLayout(layout);
		if (showToolBar) {
			ToolBar bar = new ToolBar(this, toolBarStyle | SWT.FLAT);
			bar.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
			for (final RichTextEditorWidgetToolBarItemId id : RichTextEditorWidgetToolBarItemId.values()) {
				if (features != null && !features.contains(id)) {
					continue;
				}
				ToolItem item = new ToolItem(bar, SWT.PUSH);
				Image image = imageCreator == null ? null : imageCreator.createButtonImage(id);
				if (image != null) {
					images.add(image);
					item.setImage(image);
				} else {
					item.setText(id.name().substring(0, 1));
				}
				item.setToolTipText(id.name().toLowerCase().replace('_', ' '));
				item.addListener(SWT.Selection, e -> run(id));
			}
		}
		text = new StyledText(this, textStyle);
		text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		addListener(SWT.Dispose, e -> {
			for (Image i : images) {
				i.dispose();
			}
		});
	}

	public StyledText getStyledText() {
		return text;
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		text.setFont(font);
	}

	/** Traversal happens in the text, so the listener goes there. */
	@Override
	public void addTraverseListener(TraverseListener listener) {
		super.addTraverseListener(listener);
		text.addTraverseListener(listener);
	}

	@Override
	public boolean setFocus() {
		return text.setFocus();
	}

	private void run(RichTextEditorWidgetToolBarItemId id) {
		Point sel = text.getSelection();
		switch (id) {
		case CUT:
			text.cut();
			break;
		case COPY:
			text.copy();
			break;
		case PASTE:
			text.paste();
			break;
		case BULLET_LIST: {
			int first = text.getLineAtOffset(sel.x), count = text.getLineAtOffset(sel.y) - first + 1;
			boolean on = text.getLineBullet(first) == null;
			text.setLineBullet(first, count, on ? newBullet() : null);
			break;
		}
		case ERASE:
			text.replaceStyleRanges(sel.x, sel.y - sel.x, new StyleRange[0]);
			break;
		case COLOR_PICKER: {
			ColorDialog dialog = new ColorDialog(getShell());
			dialog.setRGB(color);
			RGB rgb = dialog.open();
			if (rgb == null) {
				break;
			}
			color = rgb;
			applyStyle(id, sel);
			break;
		}
		default:
			applyStyle(id, sel);
			break;
		}
		text.setFocus();
	}

	/** A dot bullet, as the editor gives to list lines. */
	protected Bullet newBullet() {
		StyleRange style = new StyleRange();
		style.metrics = new GlyphMetrics(0, 0, 15);
		return new Bullet(ST.BULLET_DOT, style);
	}

	/** Sets (or, when the whole selection has it already, removes) a text attribute. */
	private void applyStyle(RichTextEditorWidgetToolBarItemId id, Point sel) {
		int start = sel.x, len = sel.y - sel.x;
		if (len == 0) {
			return;
		}
		List<StyleRange> ranges = new ArrayList<StyleRange>();
		int p = start;
		for (StyleRange r : text.getStyleRanges(start, len, true)) {
			if (r.start > p) {
				ranges.add(new StyleRange(p, r.start - p, null, null));
			}
			ranges.add((StyleRange) r.clone());
			p = r.start + r.length;
		}
		if (p < start + len) {
			ranges.add(new StyleRange(p, start + len - p, null, null));
		}
		boolean all = true;
		for (StyleRange r : ranges) {
			all &= has(id, r);
		}
		Color c = new Color(color);
		for (StyleRange r : ranges) {
			switch (id) {
			case BOLD:
				r.fontStyle = all ? r.fontStyle & ~SWT.BOLD : r.fontStyle | SWT.BOLD;
				break;
			case ITALIC:
				r.fontStyle = all ? r.fontStyle & ~SWT.ITALIC : r.fontStyle | SWT.ITALIC;
				break;
			case UNDERLINE:
				r.underline = !all;
				break;
			case STRIKEOUT:
				r.strikeout = !all;
				break;
			default:
				r.foreground = c;
				break;
			}
		}
		text.replaceStyleRanges(start, len, ranges.toArray(new StyleRange[0]));
	}

	private boolean has(RichTextEditorWidgetToolBarItemId id, StyleRange r) {
		switch (id) {
		case BOLD:
			return (r.fontStyle & SWT.BOLD) != 0;
		case ITALIC:
			return (r.fontStyle & SWT.ITALIC) != 0;
		case UNDERLINE:
			return r.underline;
		case STRIKEOUT:
			return r.strikeout;
		default:
			return false;
		}
	}
}
