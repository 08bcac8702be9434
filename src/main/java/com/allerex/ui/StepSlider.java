package com.allerex.ui;

import com.richclientgui.toolbox.button.CoolButton;
import com.richclientgui.toolbox.slider.CoolSliderPositionChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Five-column composite laid out as left handle, thumb, button, end marker and right handle. The
 * widths of the first two place the button. Positions and stops are pixel x-coordinates in the
 * client area.
 */
public final class StepSlider extends Composite {
	// Indicates if the widget is ready for use.
	boolean ready = false;
	// Used to handle synchronized blocks.
	final Object lock = new Object();

	// left edge of the slider
	final SliderHandle leftHandle;
	// middle of the slider	
	final SliderHandle thumb;
	// button that shows up on top of the track
	final CoolButton sliderButton;
	// part of the track to the right of the button
	final SliderHandle endMarker;
	// right edge of the slider
	private final SliderHandle rightHandle;

	// minimum width used if no layout data is available
	private final int minWidth;
	// minimum height used if no layout data is available
	private final int minHeight;

	// a list of registered position change listeners
	private final List<CoolSliderPositionChangeListener> listeners =
		new ArrayList<CoolSliderPositionChangeListener>();
	
	// last position used to decide if position change events need to be fired.
	double lastPosition = -1;
	
	// end point
	int maximum = 100;
	// start point
	int minimum = 0;
	// increment to arrive at the end point
	int increment = 1;
	
	// current slider position
	double position = 0;
	// a list of stop positions along the slider
	final List<Integer> stops = new ArrayList<Integer>();
	/**
	 * Divisor in computeStops and must stay positive.
	 */
	private int step = 1;

	/**
	 * Creates a new cool slider.
	 * 
	 * @param parent parent component of this cool slider.
	 * @param handleNormalLeft left handle image.
	 * @param handleNormalMid middle handle image.
	 * @param buttonNormal button image that gets used normally.
	 * @param buttonHoverImage button image that gets used when mouse is hovering.
	 * @param buttonPressed button image that gets drawn when mouse is pressed.
	 * @param endMarker end marker image.
	 * @param handleRight right handle image.
	 */
	public StepSlider(
		Composite parent, 
		Image handleNormalLeft, 
		Image handleNormalMid, 
		Image buttonNormal, 
		Image buttonHoverImage,
		Image buttonPressed, 
		Image endMarker, 
		Image handleRight
	) {
		// The public form reuses the normal, hover and pressed images as the button's extra
		// images.
		this(
			parent,
			handleNormalLeft,
			handleNormalMid,
			buttonNormal,
			buttonHoverImage,
			buttonPressed,
			buttonNormal,
			buttonHoverImage,
			buttonPressed,
			endMarker,
			handleRight
		);
	}

	/**
	 * Creates a new cool slider.
	 * 
	 * @param parent parent component of this cool slider.
	 * @param handleNormalLeft left handle image.
	 * @param handleNormalMid middle handle image.
	 * @param buttonNormal button image that gets used normally.
	 * @param buttonHoverImage button image that gets used when mouse is hovering.
	 * @param buttonPressed button image that gets drawn when mouse is pressed.
	 * @param buttonExtraNormal additional normal image of the button.
	 * @param buttonExtraHover additional hover image of the button.
	 * @param buttonExtraPressed additional pressed image of the button.
	 * @param endMarker end marker image.
	 * @param handleRight right handle image.
	 */
	private StepSlider(
		Composite parent, 
		Image handleNormalLeft,
		Image handleNormalMid,
		Image buttonNormal,
		Image buttonHoverImage,
		Image buttonPressed, 
		Image buttonExtraNormal, 
		Image buttonExtraHover,
		Image buttonExtraPressed,
		Image endMarker,
		Image handleRight
	) {
		super(parent, SWT.DOUBLE_BUFFERED);

		// One column per child in creation order. Zero spacing and margins keep the children's
		// summed widths equal to pixel positions, which applyPosition and the key handler rely on.
		final GridLayout layout = new GridLayout(
			5, 
			false
		);
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		
		this.position = 0.0;
		
		this.setLayout(layout);

		this.minWidth = 
			handleNormalLeft.getBounds().width + 
			handleRight.getBounds().width + 
			buttonNormal.getBounds().width;

		this.minHeight = 
			handleNormalLeft.getBounds().height + 
			handleRight.getBounds().height + 
			buttonNormal.getBounds().height;

		this.leftHandle = new SliderHandle(
			this,
			handleNormalLeft,
			true,
			false,
			true
		);
		this.leftHandle.addMouseListener(new LeftHandleMouseListener(this));
		this.leftHandle.addMouseMoveListener(new LeftHandleMoveListener(this));

		this.thumb = new SliderHandle(
			this,
			handleNormalMid
		);
		
		this.thumb.addMouseListener(new ThumbMouseListener(this));				
		this.thumb.addMouseMoveListener(new ThumbMoveListener(this));

		this.sliderButton = new CoolButton(
			this,
			buttonNormal,
			buttonHoverImage,
			buttonPressed,
			buttonNormal,
			buttonExtraNormal,
			buttonExtraHover,
			buttonExtraPressed
		);
				
		this.sliderButton.addMouseListener(new ButtonMouseListener(this));
		this.sliderButton.addMouseMoveListener(new ButtonMoveListener(this));
		this.sliderButton.addMouseTrackListener(new ButtonTrackListener(this));

		this.endMarker = new SliderHandle(
			this,
			endMarker,
			true,
			true,
			false
		);

		this.endMarker.addMouseListener(new RightEdgeMouseListener(this));
		this.endMarker.addMouseMoveListener(new RightEdgeMoveListener(this));

		this.rightHandle = new SliderHandle(
			this,
			handleRight,
			true,
			false,
			true
		);
		this.rightHandle.addMouseListener(new RightHandleMouseListener(this));
		this.rightHandle.addMouseMoveListener(new RightHandleMoveListener(this));

		this.addControlListener(new SliderResizeListener(this));
		this.addFocusListener(new SliderFocusListener(this));
		// Registered on the button, so arrow keys act only while the button has focus.
		this.sliderButton.addKeyListener(new SliderKeyAdapter(this));
		this.addTraverseListener(new SliderTraverseListener());
	}
	
	/**
	 * Add the specified position change listener.
	 * 
	 * @param listener position change listener to add.
	 */
	public final void addPositionChangeListener(
		CoolSliderPositionChangeListener listener
	) {
		// The contains check keeps a listener from being registered and notified twice.
		synchronized (this.listeners) {
			if (!this.listeners.contains(listener)) {
				this.listeners.add(listener);
			}	
		}
	}
	
	/**
	 * Checks if two values are nearly equal.
	 * 
	 * @return <code>true</code> If both values nearly equal.
	 *    <code>false</code> Otherwise.
	 */
	private static boolean isNearlyEqual(double a, double b) {
		double epsilon = 0.00001;
		double dif = Math.abs(a - b);
		
		if (dif < epsilon) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Move the slider to the next stop.
	 */
	public final void moveToNextStop() {
		// The slider advances only when the truncated position equals a stop exactly. Otherwise,
		// or at the last stop, it stays where it is, but applyPosition still runs.
		int target = (int) this.position;
		int current = (int) this.position;
		
		for (Integer stop : this.stops) {
			if (stop.equals(current)) {
				int i = this.stops.indexOf(stop);
				
				if (i < this.stops.size() - 1) {
					target = this.stops.get(i + 1);
					break;
				}
			}
		}

		this.position = target;
		this.applyPosition(this.position, true);
	}
	
	/**
	 * Moves the slider to the stop whose value equals <code>x</code>.
	 * 
	 * @param x slider value
	 */
	public final void setPositionFromX(double x) {
		// x is a slider value, not a pixel. Each stop is mapped into minimum..maximum. Example:
		// width 300, range 50..200, stop 150 gives 0.5*150+50 = 125. The first stop whose
		// truncated value equals the truncated x wins. If none matches, the position stays.
		// Before the slider has a width there are no stops: the value is kept for the first resize.
		if (this.stops.isEmpty()) {
			this.lastPosition = x;
			return;
		}
		int pos = (int) this.position;
		int targetValue = (int) x;
				
		for (Integer s : this.stops) {
			double fraction = (double) s / this.getClientArea().width;
			double value = fraction * (this.maximum - this.minimum) + this.minimum;
			
			if ((int) value == targetValue) {
				pos = s;
				break;
			}
		}

		this.position = pos;
		this.applyPosition(this.position, true);
	}

	/**
	 * Move the slider to the previous stop.
	 */
	public final void moveToPreviousStop() {
		int target = (int) this.position;
		int current = (int) this.position;
		
		for (Integer stop : this.stops) {
			if (stop.equals(current)) {
				int i = this.stops.indexOf(stop);
				
				if (i > 0) {
					target = this.stops.get(i - 1);
					break;
				}
			}
		}

		this.position = target;
		this.applyPosition(this.position, true);		
	}
	
	private void applyPosition(double x, boolean fireEvent) {
		int xOffset = (int) x - this.sliderButton.getBounds().width / 2 - 9;
		
		// Keeps the button and the right handle inside the client area.
		if (
			xOffset > 
			this.getClientArea().width - 
			this.sliderButton.getBounds().width - 
			this.rightHandle.getBounds().width
		) {
			xOffset = 
				this.getClientArea().width - 
				this.sliderButton.getBounds().width - 
				this.rightHandle.getBounds().width;
		}
		
		// A negative offset shrinks the left handle by the overflow, but not below zero, and
		// leaves the thumb at zero width.
		if (xOffset < 0) {
			int width = this.leftHandle.getBounds().width + xOffset;

			if (width < 0) {
				width = 0;
			}
			
			this.leftHandle.setWidth(width);
			
			xOffset = 0;
		} else {
			// restore the left handle's default layout
			if (this.leftHandle.customLayout) {
				this.leftHandle.setLayoutData(this.leftHandle.defaultLayoutData);
				this.leftHandle.customLayout = false;
			}
		}
		
		this.thumb.setWidth(xOffset);

		this.layout();

		if (fireEvent) {
			// Example: width 300, range 50..200, x 150 gives round(150*0.5)+50 = 125.
			double fraction = x / this.getClientArea().width;

			double value = Math.round((this.maximum - this.minimum) * fraction) + this.minimum;
			// The empty block only waits until any other holder of lock releases it.
			synchronized (this.lock) {
				// only waits until the lock is free
			}
			// No event while lastPosition is still -1 or the value has not changed. lastPosition
			// is updated either way.
			if (!isNearlyEqual(this.lastPosition, -1.0) && 
					!isNearlyEqual(value, this.lastPosition)) {
				// fire position change listener
				synchronized (this.listeners) {
					for (CoolSliderPositionChangeListener listener : 
						this.listeners) {
						listener.positionChanged(value);
					}						
				}
			}

			this.lastPosition = value;
		}
	}
	
	/**
	 * Sets the slider range to 50 to 200 with a step of 1 and recomputes
	 * the stops if the slider has a width.
	 */
	public final void reset() {
		checkWidget();
		this.maximum = 200;
		this.minimum = 50;
	
		this.step = 1;

		if (this.getClientArea().width > 0) {
			this.computeStops();
		}
	}
	
	/**
	 * Computes the stops based on minimum, maximum and the step.
	 */
	final void computeStops() {
		// Yields numStops+1 entries, the last always equal to width. Example: width 300, range
		// 50..200, step 1 gives stops 0,2,...,298,300. When maximum equals minimum, the only stop
		// is width.
		this.stops.clear();
		
		int numStops = (int) 
			((double) (this.maximum - this.minimum) / this.step);
		
		int width = this.getClientArea().width;
		double spacing = (double) width / numStops;

		for (int i = 0; i < numStops; i++) {
			this.stops.add((int) (spacing * i));
		}

		this.stops.add(width);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.widgets.Widget#setBackground(org.eclipse.swt.graphics.Color)
	 */
	@Override
	public final void setBackground(Color color) {
		// Children draw over the composite, so each needs the same background.
		checkWidget();

		this.sliderButton.setBackground(color);
		this.endMarker.setBackground(color);
		this.thumb.setBackground(color);
		this.leftHandle.setBackground(color);
		this.rightHandle.setBackground(color);

		super.setBackground(color);
	}
	
	/* 
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.widgets.Control#computeSize(int, int)
	 */
	@Override
	public final Point computeSize(int wHint, int hHint) {
		checkWidget();
		
		int width = this.minWidth;
		int height = this.minHeight;

		if (wHint != SWT.DEFAULT) {
			width = wHint;
		}
		
		if (hHint != SWT.DEFAULT) {
			height = hHint;
		}
		
		return new Point(width, height);
	}	
	
	/**
	 * Moves cursor to specified position and snaps to nearest stop.
	 * 
	 * @param xPosWidgetRelative x coordinate (widget relative).
	 */
	final void snapPosition(double xPosWidgetRelative) {
		// Clamps x to at least 0 and snaps to the nearer end of the first stop interval containing
		// it. Integer halving sends the midpoint upward: with stops 0 and 3, x=1 snaps to 3.
		// Anything past the last stop snaps to it. Stops must be non-empty when width > 0. With
		// zero width, no snapping happens and position is not updated.
		double allowedPosition = xPosWidgetRelative;

		if (allowedPosition < 0) {
			allowedPosition = 0;
		}
		
		if (this.getClientArea().width > 0) {
			double curPos = allowedPosition;
			int pos = 0;
			boolean found = false;

			int numStops = this.stops.size();
			int s = this.stops.get(pos).intValue();
			int sprev = this.stops.get(pos).intValue();
			
			for (int i = 0; i < numStops; i++) {
				if ((s == curPos) || ((curPos < s) && (curPos > sprev))) {
					found = true;
					
					if (curPos >= sprev + ((s - sprev) / 2)) {
						pos = s;
					} else {
						pos = sprev;
					}
					break;
				}
				
				sprev = s;

				if (i + 1 < numStops) {
					s = this.stops.get(i + 1).intValue();
				}
			}

			if (!found) {
				pos = this.stops.get(numStops - 1).intValue();
			}

			curPos = pos;
			allowedPosition = curPos;
			this.position = curPos;
		}
		
		this.applyPosition(allowedPosition, true);
	}
}
