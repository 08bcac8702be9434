// Small stand-in for the outside PF Components widgets library, written from this project's callers.
package com.pfcomponents.common.widgets;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A button painted by a ButtonExRenderer. A click (mouse released over it, or Space/Enter while it
 * has focus) tells the button click listeners. With style SWT.DROP_DOWN, or once a split area
 * listener is added, its right end is a split area whose clicks go to the split area listeners.
 */
public class ButtonEx extends Canvas {
	public static final int SPLIT_WIDTH = 18;
	private final List<ButtonClickListener> clickListeners = new ArrayList<ButtonClickListener>();
	private final List<ButtonClickListener> splitListeners = new ArrayList<ButtonClickListener>();
	private ButtonExRenderer renderer = new ButtonExRenderer();
	private String text = "";
	private Image image;
	private boolean splitArea;
	private boolean hover;
	private boolean pressed;

	public ButtonEx(Composite parent, int style) {
		super(parent, (style & ~SWT.DROP_DOWN) | SWT.DOUBLE_BUFFERED);
		splitArea = (style & SWT.DROP_DOWN) != 0;
		Listener l = this::handleEvent;
		for (int type : new int[] { SWT.Paint, SWT.MouseDown, SWT.MouseUp, SWT.MouseEnter, SWT.MouseExit, SWT.KeyDown,
				SWT.Traverse, SWT.FocusIn, SWT.FocusOut }) {
			addListener(type, l);
		}
	}

	public void setText(String text) {
		checkWidget();
		this.text = text == null ? "" : text;
		redraw();
	}

	public String getText() {
		return text;
	}

	public void setImage(Image image) {
		checkWidget();
		this.image = image;
		redraw();
	}

	public Image getImage() {
		return image;
	}

	public void setRenderer(ButtonExRenderer renderer) {
		checkWidget();
		this.renderer = renderer;
		redraw();
	}

	public boolean isHover() {
		return hover;
	}

	public boolean isPressed() {
		return pressed;
	}

	public boolean hasSplitArea() {
		return splitArea;
	}

	public void addButtonClickListener(ButtonClickListener listener) {
		clickListeners.add(listener);
	}

	public void addSplitAreaClickListener(ButtonClickListener listener) {
		splitListeners.add(listener);
		if (!splitArea) {
			splitArea = true;
			redraw();
		}
	}

	/** Tells the click listeners, as a click on the button does. */
	public void click() {
		fire(clickListeners);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		redraw();
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		GC gc = new GC(this);
		Point size = renderer.computeSize(this, gc);
		gc.dispose();
		return new Point(wHint == SWT.DEFAULT ? size.x : wHint, hHint == SWT.DEFAULT ? size.y : hHint);
	}

	private void fire(List<ButtonClickListener> listeners) {
		EventObject event = new EventObject(this);
		for (ButtonClickListener l : new ArrayList<ButtonClickListener>(listeners)) {
			l.onClick(event);
		}
	}

	private void handleEvent(Event e) {
		switch (e.type) {
		case SWT.Paint:
			renderer.paint(e.gc, this);
			break;
		case SWT.MouseDown:
			if (e.button == 1) {
				pressed = true;
				setFocus();
				redraw();
			}
			break;
		case SWT.MouseUp:
			if (e.button == 1 && pressed) {
				pressed = false;
				redraw();
				if (getClientArea().contains(e.x, e.y)) {
					fire(splitArea && e.x >= getClientArea().width - SPLIT_WIDTH ? splitListeners : clickListeners);
				}
			}
			break;
		case SWT.MouseEnter:
		case SWT.MouseExit:
			hover = e.type == SWT.MouseEnter;
			redraw();
			break;
		case SWT.KeyDown:
			if (e.character == ' ' || e.character == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
				click();
			}
			break;
		case SWT.Traverse:
			if (e.detail == SWT.TRAVERSE_TAB_NEXT || e.detail == SWT.TRAVERSE_TAB_PREVIOUS) {
				e.doit = true;
			}
			break;
		default:
			redraw();
			break;
		}
	}
}
