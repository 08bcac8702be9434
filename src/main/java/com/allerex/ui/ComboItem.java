/*
 * Holds only the swatch image, which ContentPaintListener draws for the selection.
 */
package com.allerex.ui;

import org.eclipse.swt.graphics.Image;

/**
 * One palette swatch of ComboBox.
 */
public final class ComboItem {

  public Image image;

}
