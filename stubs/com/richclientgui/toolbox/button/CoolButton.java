// Small stand-in for the outside RichClientGUI toolbox library, written from this project's callers.
package com.richclientgui.toolbox.button;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TypedListener;

/**
 * A button drawn with one of three images: normal, under the mouse (hover), and while the mouse
 * button is held (pressed). Releasing the mouse over it, or Space/Enter while it has focus, sends
 * SWT.Selection to its selection listeners. Its size is the normal image's size.
 */
public class CoolButton extends Canvas {
	private final Image normal;
	private final Image hover;
	private final Image pressed;
	private final Image disabled;
	private boolean over;
	private boolean down;

	public CoolButton(Composite parent, Image normal, Image hover, Image pressed) {
		this(parent, normal, hover, pressed, normal, normal, hover, pressed);
	}

	/**
	 * The fifth image is shown while the button is disabled. The last three (a second image set)
	 * are accepted for the callers' sake and not drawn by this stand-in.
	 */
	public CoolButton(Composite parent, Image normal, Image hover, Image pressed, Image disabled, Image extraNormal,
			Image extraHover, Image extraPressed) {
		super(parent, SWT.DOUBLE_BUFFERED);
		this.normal = normal;
		this.hover = hover == null ? normal : hover;
		this.pressed = pressed == null ? normal : pressed;
		this.disabled = disabled == null ? normal : disabled;
		Listener l = this::handleEvent;
		for (int type : new int[] { SWT.Paint, SWT.MouseDown, SWT.MouseUp, SWT.MouseEnter, SWT.MouseExit, SWT.KeyDown }) {
			addListener(type, l);
		}
	}

	public void addSelectionListener(SelectionListener listener) {
		checkWidget();
		TypedListener typed = new TypedListener(listener);
		addListener(SWT.Selection, typed);
		addListener(SWT.DefaultSelection, typed);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		redraw();
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		Rectangle b = normal == null ? new Rectangle(0, 0, 16, 16) : normal.getBounds();
		return new Point(wHint == SWT.DEFAULT ? b.width : wHint, hHint == SWT.DEFAULT ? b.height : hHint);
	}

	private void handleEvent(Event e) {
		switch (e.type) {
		case SWT.Paint: {
			Image image = !getEnabled() ? disabled : down ? pressed : over ? hover : normal;
			if (image != null && !image.isDisposed()) {
				Rectangle b = image.getBounds(), c = getClientArea();
				e.gc.drawImage(image, (c.width - b.width) / 2, (c.height - b.height) / 2);
			}
			break;
		}
		case SWT.MouseDown:
			if (e.button == 1) {
				down = true;
				setFocus();
				redraw();
			}
			break;
		case SWT.MouseUp:
			if (e.button == 1 && down) {
				down = false;
				redraw();
				if (getClientArea().contains(e.x, e.y)) {
					notifyListeners(SWT.Selection, new Event());
				}
			}
			break;
		case SWT.MouseEnter:
		case SWT.MouseExit:
			over = e.type == SWT.MouseEnter;
			redraw();
			break;
		case SWT.KeyDown:
			if (e.character == ' ' || e.character == SWT.CR) {
				notifyListeners(SWT.Selection, new Event());
			}
			break;
		default:
			break;
		}
	}
}
