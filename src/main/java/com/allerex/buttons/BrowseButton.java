/*
 * A ButtonEx with no behaviour of its own; the constructor passes parent and style straight
 * through.
 */
package com.allerex.buttons;

import com.pfcomponents.common.widgets.ButtonEx;

import org.eclipse.swt.widgets.Composite;

/** Boton de los dialogos para examinar o exportar a un archivo. */
public final class BrowseButton extends ButtonEx
{
	public BrowseButton(Composite parent, int style)
	{
		super(parent,style);
	}
}
