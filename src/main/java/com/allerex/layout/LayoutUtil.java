/*
 * Static helpers that set FormData on paired labels and controls. layoutFields starts the rows at
 * the top of the composite. addRowsBelow continues them under an existing row. Both hand the row
 * work to place. The other public methods are aliases of these two.
 */
package com.allerex.layout;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Lays out label/control rows in a FormLayout composite: the labels form a right-aligned column
 * and each control sits 13 px right of it, stretched to the right edge. A row is anchored on its
 * label; the control's top sits 2 px above the label's top, so moving a label moves its control.
 * Every label and control gets its own FormData, which callers may adjust afterwards.
 */
public final class LayoutUtil {

	private LayoutUtil() {
	}

	/** Rows from the top of the composite; the widest label is flush with the left edge. */
	public static void layoutFields(Label[] labels, Control[] controls) {
		// Needs at least one label. It looks for the label with the largest preferred width; on a
		// tie the earlier label wins.
		Label widest = labels[0];
		for (Label label : labels)
			if (label.computeSize(SWT.DEFAULT, SWT.DEFAULT).x > widest.computeSize(SWT.DEFAULT, SWT.DEFAULT).x)
				widest = label;
		FormData data = new FormData();
		// Only the widest label is attached to the left edge; place aligns every other label's
		// right edge to it.
		data.left = new FormAttachment(0);
		widest.setLayoutData(data);
		// The first label sits 2 px down, so its control, placed 2 px above its label, starts at
		// the top edge.
		place(widest, labels, controls, new FormAttachment(0, 2));
	}

	public static void layoutLabeledControls(Label[] labels, Control[] controls) {
		layoutFields(labels, controls);
	}

	public static void attachLabels(Label[] labels, Control[] controls) {
		layoutFields(labels, controls);
	}

	public static void alignLabels(Label[] labels, Control[] controls) {
		layoutFields(labels, controls);
	}

	/**
	 * Rows below the row of reference, whose control is taken to be as tall as the first new
	 * control; the labels share reference's right edge, the controls start 13 px after it.
	 */
	public static void addRowsBelow(Label reference, Label[] labels, Control[] controls) {
		// The first new label sits at the height of controls[0] plus 5 px below the reference's
		// top; a 21 px control gives 26 px. The reference is not among labels, so every new label
		// is right-aligned to it.
		place(reference, labels, controls, new FormAttachment(reference, controls[0].computeSize(SWT.DEFAULT, SWT.DEFAULT).y + 5, SWT.TOP));
	}

	public static void attachLabels(Label reference, Label[] labels, Control[] controls) {
		addRowsBelow(reference, labels, controls);
	}

	private static void place(Label column, Label[] labels, Control[] controls, FormAttachment firstTop) {
		for (int i = 0; i < labels.length; i++) {
			// Reuses existing FormData, so the left attachment given to the widest label survives.
			FormData labelData = labels[i].getLayoutData() instanceof FormData ? (FormData) labels[i].getLayoutData() : new FormData();
			// Each later label sits 5 px below the bottom of the previous row's control.
			labelData.top = i == 0 ? firstTop : new FormAttachment(controls[i - 1], 5);
			// The column label is skipped, because attaching it to its own right edge would be
			// circular.
			if (labels[i] != column)
				labelData.right = new FormAttachment(column, 0, SWT.RIGHT);
			labels[i].setLayoutData(labelData);
			FormData controlData = new FormData();
			controlData.top = new FormAttachment(labels[i], -2, SWT.TOP);
			controlData.left = new FormAttachment(column, 13);
			controlData.right = new FormAttachment(100);
			controls[i].setLayoutData(controlData);
		}
	}
}
