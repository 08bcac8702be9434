/*
 * Makes every button it paints show the one image given at construction, in place of the button's
 * own; the rest of the painting is ButtonExRenderer's.
 */
package com.allerex.renderers;

import com.pfcomponents.common.widgets.ButtonEx;
import com.pfcomponents.common.widgets.ButtonExRenderer;

import org.eclipse.swt.graphics.Image;

/** Pinta el boton con un icono fijo junto a su texto. */
public final class ButtonIconRenderer extends ButtonExRenderer
{
	private final Image icon;

	public ButtonIconRenderer(Image icon)
	{
		this.icon=icon;
	}

	@Override
	protected final Image getImage(ButtonEx button)
	{
		return icon;
	}
}
