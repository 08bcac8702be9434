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
		
		Color white = new Color(Display.getCurrent(), 255, 255, 255);
		Color black = new Color(Display.getCurrent(), 0, 0, 0);
		
		gc.setBackground(white);
		gc.setForeground(black);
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
		
		white.dispose();
		black.dispose();
		
		this.borderImage = img;
	}
	
	/**
	 * Returns an IMAGE_SIZE swatch. It shades from a lighter, less saturated tint at the top to
	 * the given color at the bottom, with an outline in the given color.
	 */
	private static Image createGradientImage(RGB color) {
		// draw color rectangle
		Color baseColor = new Color(Display.getCurrent(), color);
		
		float[] baseHsb = new float[3];
		float[] tintHsb = java.awt.Color.RGBtoHSB(	
				baseColor.getRed(),
				baseColor.getGreen(),
				baseColor.getBlue(), 
				new float[3]
		);

		// RGBtoHSB fills the array passed to it and returns it as tintHsb. This copy keeps the
		// unmodified hue, saturation and brightness for the outline color after tintHsb is changed
		// in place.
		baseHsb[0] = tintHsb[0];
		baseHsb[1] = tintHsb[1];
		baseHsb[2] = tintHsb[2];

		// Example for (231,113,101): brightness 231/255 = 0.906 becomes 1.016 and is clamped to 1,
		// and saturation (231-101)/231 = 0.563 becomes 0.293.
		tintHsb[2] += 0.11F;
		
		// keep brightness and saturation within 0.0 to 1.0
		if (tintHsb[2] > 1.0F) {
			tintHsb[2] = 1F;
		}
		
		tintHsb[1] -= 0.27F;
		
		if (tintHsb[1] < 0.0F) {
			tintHsb[1] = 0.0F;
		}
		
		// HSBtoRGB returns a packed 0xffRRGGBB int, and java.awt.Color(int) reads only its RGB
		// bits.
		java.awt.Color tintRgb = new java.awt.Color(java.awt.Color.HSBtoRGB(
				tintHsb[0], 
				tintHsb[1],
				tintHsb[2]
		));
		
		Color tintColor = new Color(
				Display.getCurrent(), 
				tintRgb.getRed(),
				tintRgb.getGreen(), 
				tintRgb.getBlue()
		);

		// Converting the untouched HSB values back gives the original color, apart from rounding.
		java.awt.Color outlineRgb = new java.awt.Color(java.awt.Color.HSBtoRGB(
				baseHsb[0], 
				baseHsb[1],
				baseHsb[2]
		));
		
		Color outlineColor = new Color(
				Display.getCurrent(), 
				outlineRgb.getRed(),
				outlineRgb.getGreen(), 
				outlineRgb.getBlue()
		);
		
		Image img = new Image(
				Display.getCurrent(), 
				ComboBox.IMAGE_SIZE, 
				ComboBox.IMAGE_SIZE);
		
		GC gc = new GC(img);
		gc.setForeground(tintColor);
		gc.setBackground(baseColor);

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

		gc.setForeground(outlineColor);
		gc.drawRectangle(outlineBounds);
		gc.dispose();

		baseColor.dispose();
		tintColor.dispose();
		outlineColor.dispose();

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
