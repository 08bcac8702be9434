/*
 * Receives the swatch image picked in the colour ComboBox and writes its colour into the category
 * selected in the dialog's viewer, then has the dialog refresh that category. A swatch's colour is
 * read back from its top-left pixel, which also lets indexOf find the swatch that matches a stored
 * colour.
 */
package com.allerex.ui;

import com.allerex.dialogs.CategoryDialog;

import dominio.Category;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;

/** Gives the category selected in CategoryDialog the colour picked in its ComboBox ("Sin color": 0xFFFFFF). */
public final class ColorChangeListener extends ItemHolder {

	private final CategoryDialog dialog;

	public ColorChangeListener(CategoryDialog dialog) {
		this.dialog = dialog;
	}

	public final void setImage(Image image) {
		Object selected = dialog.getCategoryViewer().getStructuredSelection().getFirstElement();
		boolean none = image == ColorPalette.getInstance().getDefaultImage();
		// Nothing changes unless a Category is selected and the image is the default or one of the
		// palette's images.
		if (selected instanceof Category && (none || ColorPalette.getInstance().indexOfImage(image) >= 0)) {
			((Category) selected).setColor(none ? 0xFFFFFF : colorOf(image));
			dialog.refreshCategory((Category) selected);
		}
	}

	/** The colour (0xRRGGBB) of a palette swatch: the colour of its outline. */
	public static int colorOf(Image image) {
		ImageData data = image.getImageData();
		// Pixel (0,0) lies on the outline; its value is resolved through the image's palette: red
		// 0x12, green 0x34 and blue 0x56 give 0x123456.
		RGB rgb = data.palette.getRGB(data.getPixel(0, 0));
		return rgb.red << 16 | rgb.green << 8 | rgb.blue;
	}

	/** Index of the palette swatch of this colour, or -1. */
	public static int indexOf(int color) {
		Image[] images = ColorPalette.getInstance().getImages();
		// The first matching swatch wins; a colour with no matching outline, such as 0xFFFFFF when
		// no swatch is white, gives -1.
		for (int i = 0; i < images.length; i++)
			if (colorOf(images[i]) == color)
				return i;
		return -1;
	}
}
