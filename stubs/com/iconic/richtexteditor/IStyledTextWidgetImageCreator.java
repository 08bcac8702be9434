// Small stand-in for the outside rich text editor library, written from this project's callers.
package com.iconic.richtexteditor;

import org.eclipse.swt.graphics.Image;

/**
 * Supplies the image of each toolbar item. The editor owns (and disposes) the images it gets; an
 * item given null shows a text label instead.
 */
public interface IStyledTextWidgetImageCreator {
	Image createButtonImage(RichTextEditorWidgetToolBarItemId id);
}
