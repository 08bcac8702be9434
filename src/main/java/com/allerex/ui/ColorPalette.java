package com.allerex.ui;

import java.util.ArrayList;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

/**
 * The <code>ColorPalette</code> is a singleton that holds the gradient
 * color images and a border image.
 *
 */
public final class ColorPalette {
	/**
	 * Lazily created singleton. getInstance checks for null without a lock and createInstance
	 * checks again under the class lock, so two first calls at once still build only one palette.
	 */
	private static ColorPalette instance = null;
	private ArrayList<Image> images = new ArrayList<Image>();
	private Image borderImage;
	
	private static synchronized void createInstance() {
		if (instance == null) {
			instance = new ColorPalette();
		}
	}

	/**
	 * @return the border image.
	 */
	public final Image getBorderImage() {
		return this.borderImage;
	}

	/**
	 * @return the image shown for no colour: the border image, white inside.
	 */
	public final Image getDefaultImage() {
		return this.borderImage;
	}

	/**
	 * @param image the image to search for.
	 * @return the index of the image or -1 if not found.
	 */
	public final int indexOfImage(Image image) {
		return this.images.indexOf(image);
	}

	/**
	 * Builds 25 gradient swatches in a fixed order, and indexOfImage returns positions in this
	 * order, so reordering or inserting entries shifts every index. Display.getCurrent() is
	 * non-null only on an SWT user-interface thread, so the first getInstance call must come from
	 * one.
	 */
	private ColorPalette() {
		this.images.add(createGradientImage(new RGB(231, 113, 101)));	
		this.images.add(createGradientImage(new RGB(244, 154,  93)));	
		this.images.add(createGradientImage(new RGB(255, 207,  90)));	
		this.images.add(createGradientImage(new RGB(255, 249,  98)));	
		this.images.add(createGradientImage(new RGB(138, 211, 130)));	
		this.images.add(createGradientImage(new RGB(129, 212, 184)));	
		this.images.add(createGradientImage(new RGB(180, 196, 145)));	
		this.images.add(createGradientImage(new RGB(120, 158, 216)));	
		this.images.add(createGradientImage(new RGB(154, 130, 212)));
		this.images.add(createGradientImage(new RGB(201, 143, 171)));
		this.images.add(createGradientImage(new RGB(196, 206, 221)));
		this.images.add(createGradientImage(new RGB( 70,  87, 119)));	
		this.images.add(createGradientImage(new RGB(172, 172, 172)));	
		this.images.add(createGradientImage(new RGB( 81,  81,  81)));	
		this.images.add(createGradientImage(new RGB(  1,	1,   1)));
		this.images.add(createGradientImage(new RGB(174,  33,  32)));
		this.images.add(createGradientImage(new RGB(174,  77,  14)));
		this.images.add(createGradientImage(new RGB(179, 128,   6)));	
		this.images.add(createGradientImage(new RGB(155, 150,  14)));	
		this.images.add(createGradientImage(new RGB( 52, 121,  43)));
		this.images.add(createGradientImage(new RGB( 43, 119,  96)));
		this.images.add(createGradientImage(new RGB( 95, 108,  58)));	
		this.images.add(createGradientImage(new RGB( 41,  81, 143)));	
		this.images.add(createGradientImage(new RGB( 81,  52, 146)));
		this.images.add(createGradientImage(new RGB(132,  60,  97)));
		
		// The border image is an IMAGE_SIZE square holding only a black one-pixel outline. Nothing
		// fills its interior.
		Image img = new Image(
				Display.getCurrent(), 
				ComboBox.IMAGE_SIZE, 
				ComboBox.IMAGE_SIZE);

		GC gc = new GC(img);
		
		Color w = new Color(Display.getCurrent(), 255, 255, 255);
		Color b = new Color(Display.getCurrent(), 0, 0, 0);
		
		gc.setBackground(w);
		gc.setForeground(b);
		// SWT's drawRectangle covers width+1 by height+1 pixels, so IMAGE_SIZE-1 puts the outline
		// exactly on the last row and column.
		gc.drawRectangle(new Rectangle(
				0, 
				0, 
				ComboBox.IMAGE_SIZE-1, 
				ComboBox.IMAGE_SIZE-1)
		);
		// The GC and colors are freed once drawing ends, and the image keeps the drawn pixels.
		gc.dispose();
		
		w.dispose();
		b.dispose();
		
		this.borderImage = img;
	}
	
	/**
	 * Returns an IMAGE_SIZE swatch. It shades from a lighter, less saturated tint at the top to
	 * the given color at the bottom, with an outline in the given color.
	 */
	private static Image createGradientImage(RGB color) {
		// draw color rectangle
		Color c = new Color(Display.getCurrent(), color);
		
		float[] result1 = new float[3];
		float[] result2 = new float[3];
		float[] result3 = java.awt.Color.RGBtoHSB(	
				c.getRed(),
				c.getGreen(),
				c.getBlue(), 
				result1
		);

		// RGBtoHSB fills and returns result1, so result3 is the same array. This copy keeps the
		// unmodified hue, saturation and brightness for the outline color after result3 is changed
		// in place.
		result2[0] = result3[0];
		result2[1] = result3[1];
		result2[2] = result3[2];

		// Example for (231,113,101): brightness 231/255 = 0.906 becomes 1.016 and is clamped to 1,
		// and saturation (231-101)/231 = 0.563 becomes 0.293.
		result3[2] += 0.11F;
		
		// keep brightness and saturation within 0.0 to 1.0
		if (result3[2] > 1.0F) {
			result3[2] = 1F;
		}
		
		result3[1] -= 0.27F;
		
		if (result3[1] < 0.0F) {
			result3[1] = 0.0F;
		}
		
		// HSBtoRGB returns a packed 0xffRRGGBB int, and java.awt.Color(int) reads only its RGB
		// bits.
		int result4 = java.awt.Color.HSBtoRGB(
				result3[0], 
				result3[1],
				result3[2]
		);
		
		java.awt.Color result5 = new java.awt.Color(result4);
		
		Color c2 = new Color(
				Display.getCurrent(), 
				result5.getRed(),
				result5.getGreen(), 
				result5.getBlue()
		);

		// Converting the untouched HSB values back gives the original color, apart from rounding.
		int result6 = java.awt.Color.HSBtoRGB(
				result2[0], 
				result2[1],
				result2[2]
		);
		
		java.awt.Color result7 = new java.awt.Color(result6);
		
		Color c3 = new Color(
				Display.getCurrent(), 
				result7.getRed(),
				result7.getGreen(), 
				result7.getBlue()
		);
		
		Image img = new Image(
				Display.getCurrent(), 
				ComboBox.IMAGE_SIZE, 
				ComboBox.IMAGE_SIZE);
		
		GC gc = new GC(img);
		gc.setForeground(c2);
		gc.setBackground(c);

		Rectangle outlineBounds = new Rectangle(
				0, 
				0,
				ComboBox.IMAGE_SIZE-1, 
				ComboBox.IMAGE_SIZE-1
		);

		// With vertical set to true the gradient runs from the foreground (the tint) at the top to
		// the background (the original color) at the bottom.
		gc.fillGradientRectangle(
				outlineBounds.x,
				outlineBounds.y,
				outlineBounds.width,
				outlineBounds.height,
				true
		);

		gc.setForeground(c3);
		gc.drawRectangle(outlineBounds);
		gc.dispose();

		c.dispose();
		c2.dispose();
		c3.dispose();

		return img;
	}

	/**
	 * @return a copy of the palette images.
	 */
	public final Image[] getImages() {
		// Only the array is new. Its elements are the palette's own Image objects.
		return this.images.toArray(new Image[0]);
	}

	/**
	 * 
	 * @return the instance of this palette.
	 */
	public static ColorPalette getInstance() {
		if (instance == null) {
			createInstance();
		}
		
		return instance;
	}
}
