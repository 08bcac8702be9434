/*
 * Toggles the owner's popup on every click, reading the dropped state at click time: an open popup
 * closes and a closed one opens.
 */
package com.allerex.ui;

import com.pfcomponents.common.widgets.ButtonClickListener;

import java.util.EventObject;

/**
 * A click on the button or on its split area opens the popup, or closes it when it is open.
 */
final class ButtonClickHandler implements ButtonClickListener {

  private CheckedDropDown<?> owner;

  ButtonClickHandler(CheckedDropDown<?> owner) {
    this.owner = owner;
  }

  public final void onClick(EventObject event) {
    owner.dropDown( !owner.isDropped() );
  }
}
