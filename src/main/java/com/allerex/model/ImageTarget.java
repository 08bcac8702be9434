/*
 * Single-method callback through which a ComboBox hands over the chosen image.
 */
package com.allerex.model;

import org.eclipse.swt.graphics.Image;

/**
 * Receives the image picked in a ComboBox (ComboBox.notifyEntryListeners).
 */
public interface ImageTarget {

  void setImage(Image image);

}
