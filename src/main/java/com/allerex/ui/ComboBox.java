/*
 * A bordered composite that shows the selected palette image in a white content area next to a
 * down arrow, with a popup shell made of a left strip, a header and a slider area. Items are built
 * from the ColorPalette images at construction. One ComboEventListener receives events from the
 * composite, the arrow and the popup, and the handler methods below switch on the event type.
 * While the combo has focus, a display-wide FocusIn filter is installed. Entry listeners are
 * ItemHolder keys, which notifyEntryListeners resolves through Registry.
 */
package com.allerex.ui;

import com.allerex.model.ImageTarget;
import com.allerex.registry.Registry;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public final class ComboBox extends Composite {

  static int IMAGE_SIZE = 16;
  Composite contentArea;
  Shell popup;
  Button arrow;
  private boolean hasFocus;
  boolean			headerPressed= false;
  boolean			swatchPressed= false;
  private Listener 	listener, filter;
  Composite sliderArea;
  private int style;
  ComboItem[] items;
  ComboItem selectedItem;
  ComboItem hoverItem;
  ArrayList<ItemHolder> listeners;
  /**
   * Mirrors setEnabled so that dropDown can refuse to open while disabled.
   */
  boolean enabled = true;

  @Override
  public final void setEnabled(boolean enabled) {
    this.enabled = enabled;
    super.setEnabled(enabled);
    this.arrow.setEnabled(enabled);
    // System colors must not be disposed, so only the enabled branch allocates and frees a Color.
    if( enabled ) {
      Color c = new Color(Display.getCurrent(), 255, 255, 255); 
      this.contentArea.setBackground( c );
      c.dispose();
    } else {
      this.contentArea.setBackground( Display.getCurrent().getSystemColor( SWT.COLOR_WIDGET_BACKGROUND ) );
    }
    redraw();
  }

  public ComboBox(Composite parent ) {
    super( parent, SWT.BORDER );
    this.style = SWT.BORDER;
    this.style |= 0x100;
    this.listeners = new ArrayList<ItemHolder>();
    this.contentArea = new Composite( this, SWT.NONE );
    Color c = new Color(Display.getCurrent(), 255, 255, 255);
    this.contentArea.setBackground( c );
    c.dispose();

    this.contentArea.addMouseListener(new ContentMouseListener(this));
    this.contentArea.setCursor( getDisplay().getSystemCursor( SWT.CURSOR_ARROW ) );
    this.contentArea.addPaintListener(new ContentPaintListener(this));

    this.arrow = new Button(this, SWT.ARROW | SWT.DOWN);
    this.listener = new ComboEventListener(this);
    this.filter   = new ComboFilterListener(this);

    // The composite's Dispose, Move, Resize and MouseUp events, and the arrow's Selection and
    // FocusIn events, all go to the same listener object.
    int[] events =
     new int[] { SWT.Dispose, SWT.Move, SWT.Resize, SWT.MouseUp };
    for(int i = 0; i < events.length; i++) {
      addListener(events[ i ], this.listener);
    }
    events = new int[]{ SWT.Selection, SWT.FocusIn };
    for(int i = 0; i < events.length; i++) {
      this.arrow.addListener(events[ i ], this.listener);
    }
    Image[] paletteImages = ColorPalette.getInstance().getImages();
    // One item per palette image, in palette order, so an index passed to select is a palette
    // position.
    this.items = new ComboItem[ paletteImages.length ];
    ComboItem item;
    int i = 0;
    for(Image image : paletteImages) { 
      item = new ComboItem();
      item.image = image;
      this.items[ i++ ] = item;
    }

    createPopup();
  }

  public final void addEntryListener(ItemHolder holder) {
    this.listeners.add(holder);
  }

  public final ComboItem getSelection() {
    return this.selectedItem;
  }

  public final void select(int index) {
    checkWidget();
    ComboItem item;
    // Indexes 0 through 24 pick an item, and any other index, such as -1, clears the selection; in
    // both cases contentArea repaints only when selectedItem actually changes.
    if( index >= 0 && index < 25 ) {
      item = this.items[ index ];
      if( this.selectedItem != item ) {
    	this.selectedItem = item;
        contentArea.redraw();
      }
    } else {
      if( this.selectedItem != null ) {
        this.selectedItem = null;
        contentArea.redraw();
      }
    }
  }

  /**
   * Treats the arrow and content area as one focus unit. FocusIn installs a shell Deactivate
   * listener and the display FocusIn filter once, then notifies FocusIn. FocusOut is ignored while
   * focus is still on the arrow or the content area; otherwise it removes both and notifies
   * FocusOut.
   */
  final void handleFocus(int type) {
    if( isDisposed() ) return;
    switch (type) {
      case SWT.FocusIn: {
        if( this.hasFocus ) return;
        this.hasFocus = true;
        Shell shell = getShell();
        // Removing before adding keeps at most one registration of the listener and the filter.
        shell.removeListener( SWT.Deactivate, this.listener );
        shell.addListener( SWT.Deactivate, this.listener );
        Display display = getDisplay();
        display.removeFilter( SWT.FocusIn, this.filter );
        display.addFilter( SWT.FocusIn, this.filter );
        notifyListeners( SWT.FocusIn, new Event() );
        break;
      }
      case SWT.FocusOut:
        if( !this.hasFocus ) return;
        Control focusControl = getDisplay().getFocusControl();
        if( focusControl == this.arrow || focusControl == this.contentArea) return;
        this.hasFocus = false;
        getShell().removeListener( SWT.Deactivate, this.listener );
        getDisplay().removeFilter( SWT.FocusIn, this.filter );
        notifyListeners( SWT.FocusOut, new Event() );
        break;
    }
  }

  private void createPopup() {
    // The popup belongs to the combo's current shell, and dropDown rebuilds it when the combo is
    // in a different shell.
    this.popup = new Shell( getShell(), SWT.NO_TRIM | SWT.ON_TOP );
    
    int[] events = new int[]
      { SWT.Close, SWT.Paint, SWT.Deactivate }; 
    for( int i = 0; i < events.length; i++ ) {
      this.popup.addListener( events[ i ], this.listener );
    }

    Composite leftArea = new Composite( this.popup, SWT.NONE );
    this.popup.setLayout( new FormLayout() );
    FormData data = new FormData();
    // The left strip is 24 pixels wide, attached 1 percent from the left and top and 1 pixel above
    // the bottom edge.
    data.left = new FormAttachment( 1 );
    data.top = new FormAttachment( 1 );
    data.bottom = new FormAttachment( 100, -1 );
    data.width = 24;
    leftArea.setLayoutData( data );
    
    Color leftAreaColor = new Color(Display.getCurrent(), 233, 238, 238);
    Color white = new Color(Display.getCurrent(), 246, 246, 246);
    this.popup.setBackground( white );
    Composite header = new Composite( this.popup, SWT.NONE );
    data = new FormData();
    data.left   = new FormAttachment( leftArea, 3 );
    data.right  = new FormAttachment( 100, -3 );
    data.top    = new FormAttachment( 2 );
    data.height = 28;
    header.setLayoutData( data );
    header.setBackground( white );
    header.setLayout( new FormLayout() );
    header.addPaintListener(new HeaderPaintListener(this,header));
    header.addMouseListener(new HeaderMouseListener(this,header));
    header.addMouseTrackListener(new HeaderMouseTrackListener(this,header));
    leftArea.setBackground( leftAreaColor );
    
    this.sliderArea = new Composite( this.popup, SWT.DOUBLE_BUFFERED );
    // This sets the bottom of the header's FormData, still referenced by data, before data is
    // replaced, so the header ends 3 pixels above the slider area.
    data.bottom = new FormAttachment( this.sliderArea, -3 );
    data = new FormData();
    data.left = new FormAttachment( leftArea );
    data.right = new FormAttachment( 100, -1 );
    data.top = new FormAttachment( header );
    data.bottom = new FormAttachment( 100, -1 );
    this.sliderArea.setLayoutData( data );
    this.sliderArea.setBackground( white );
    this.sliderArea.addPaintListener(new SliderPaintListener(this));
    this.sliderArea.addMouseMoveListener(new SliderMouseMoveListener(this));
    this.sliderArea.addMouseListener(new SliderMouseListener(this));
    white.dispose();
    leftAreaColor.dispose();
  }

  final boolean isDropped() {
    return this.popup.getVisible();
  }

  final void dropDown( boolean drop ) {
	// A disabled combo ignores requests to open.
	if(!this.enabled && drop) return;
    // Requests that match the current visibility do nothing.
    if( drop == this.popup.getVisible() ) return;

    if (!drop) {
      this.popup.setVisible( false );
      // When the arrow holds focus, closing moves focus to the content area.
      if( !isDisposed() && this.arrow.isFocusControl() ) {
        this.contentArea.setFocus();
      }
      return;
    }

    if( getShell() != this.popup.getParent() ) {
      this.popup.dispose();
      this.popup = null;
      createPopup();
    }
    
    // Maps the combo's bounds to display coordinates and places the 125 x 130 popup just below it,
    // or above it when it would pass the bottom of the monitor's client area. Example: combo at y
    // 900, height 22, client area ending at 1040; 922 + 130 = 1052 is past 1040, so y becomes 770.
    Rectangle parentBounds = getDisplay().map( getParent(), null, getBounds() );
    Point size = getSize();
    Rectangle displayBounds = getMonitor().getClientArea();
    int x = parentBounds.x;
    int y = parentBounds.y + size.y;
    final int HEIGHT = 130;
    if (y + HEIGHT > displayBounds.y + displayBounds.height) {
      y = parentBounds.y - HEIGHT; // above combo
    }
    this.popup.setBounds(x, y, 125, HEIGHT);

    this.popup.setVisible( true );
    this.popup.setActive();
  }

  /**
   * Selection toggles the popup; FocusIn on the arrow counts as focus for the whole combo.
   */
  final void arrowEvent(Event event) {
    switch (event.type) {
      case SWT.Selection:
        dropDown( !this.popup.getVisible() );
        break;
      case SWT.FocusIn:
        handleFocus(SWT.FocusIn);
        break;
    }
  }

  final void comboEvent(Event event) {
    switch (event.type) {
      case SWT.Move:
        dropDown(false);
        break;
      // An open popup closes first. The arrow then takes its preferred width at 18 pixels high
      // against the right edge, and contentArea fills the rest, so a 120-pixel client width with a
      // 17-pixel arrow leaves 103 for the content.
      case SWT.Resize: {
        if (this.popup.getVisible()) dropDown(false);
        Rectangle bounds = getClientArea();
        Point arrowSize = this.arrow.computeSize(SWT.DEFAULT, 18, false);
        this.contentArea.setBounds(0, 0, bounds.width - arrowSize.x, 18);
        this.arrow.setBounds( bounds.width - arrowSize.x, 0, arrowSize.x, arrowSize.y );
        break;
      }
      // The shell listener and the display filter are registered outside this widget and would
      // stay after disposal, so they are removed here before the references are cleared.
      case SWT.Dispose:
        if (this.popup != null && !this.popup.isDisposed()) {
          this.popup.dispose();
        }
        getShell().removeListener( SWT.Deactivate, this.listener );
        getDisplay().removeFilter( SWT.FocusIn, this.filter );
        this.popup = null;
        this.contentArea = null;
        this.arrow = null;
        break;
      case SWT.Selection:
        dropDown( !this.popup.getVisible() );
        break;
    }
  }

  final void popupEvent(Event event) {
    switch (event.type) {
      case SWT.Paint: {
        Rectangle bounds = this.popup.getBounds();
        Color foreground = new Color(Display.getCurrent(), 139, 175, 193); 
        event.gc.setForeground( foreground );
        event.gc.drawRectangle( 0, 0, bounds.width - 1, bounds.height - 1 );
        foreground.dispose();
        break;
      }
      // Close is vetoed and falls through to Deactivate, so closing the popup only hides it and
      // the shell is kept for reuse.
      case SWT.Close:
        event.doit = false;
      case SWT.Deactivate:
        dropDown(false);
        break;
    }
  }

  @Override
  public final void setFont(Font font) {
    super.setFont(font);
    this.arrow.setFont(font);
    this.sliderArea.setFont(font);
    this.contentArea.setFont(font);
  }

  // Passes the selected image, or the palette's default image, to every registered entry.
  static void notifyEntryListeners(ComboBox combo) {
    // Each holder's key is looked up in Registry on every call and cast to ImageTarget, so a
    // registered object of another type throws ClassCastException.
    for (ItemHolder holder : combo.listeners) {
      ComboItem selection = combo.selectedItem;
      ImageTarget target = (ImageTarget) Registry.lookup(holder.key);
      if (selection != null) {
        target.setImage(selection.image);
        continue;
      }
      target.setImage(ColorPalette.getInstance().getDefaultImage());
    }
  }
}
