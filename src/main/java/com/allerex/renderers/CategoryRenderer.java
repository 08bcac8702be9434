/*
 * For the first cell of a row whose data is a Category, draws a 12 px square of the category's
 * colour with a dark grey outline. It then passes bounds shifted 16 px right to the standard cell
 * drawing.
 */
package com.allerex.renderers;

import com.pfcomponents.grid.TreeListCell;
import com.pfcomponents.grid.TreeListRenderer;

import dominio.Category;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;

/** Renderer de las tablas: una categoria se muestra con un cuadro de su color antes del nombre. */
public class CategoryRenderer extends TreeListRenderer
{
	@Override
	public void drawCell(GC gc, Rectangle bounds, TreeListCell cell, boolean selected)
	{
		// Only the row's first cell gets the swatch, even when other cells carry the same
		// Category.
		if(cell.getData() instanceof Category&&cell.getRow().getCell(0)==cell)
		{
			int rgb=((Category)cell.getData()).getColor();
			// The stored int is 0xRRGGBB: 0x3366CC gives red 0x33, green 0x66 and blue 0xCC. A
			// Color is created for each paint and disposed once the square is filled.
			Color color=new Color(gc.getDevice(),(rgb>>16)&0xFF,(rgb>>8)&0xFF,rgb&0xFF);
			gc.setBackground(color);
			// Centres the square vertically: a 20 px row gives an offset of 4.
			int y=bounds.y+(bounds.height-12)/2;
			gc.fillRectangle(bounds.x+3,y,12,12);
			gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_DARK_GRAY));
			gc.drawRectangle(bounds.x+3,y,12,12);
			color.dispose();
			// The swatch starts at x+3 and is 12 px wide plus its outline, so the text starts 16
			// px in.
			bounds=new Rectangle(bounds.x+16,bounds.y,bounds.width-16,bounds.height);
		}
		super.drawCell(gc,bounds,cell,selected);
	}
}
