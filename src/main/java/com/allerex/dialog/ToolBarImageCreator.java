/*
 * Maps rich text editor toolbar ids to icons from the plugin image registry and returns a new copy
 * of each icon. Bold, italic, underline, strikeout, bullet list, cut, copy, paste, erase and the
 * two color actions have icons, and every other id gets null.
 */
package com.allerex.dialog;

import com.zenvetec.e2500.ui.Activator;
import com.iconic.richtexteditor.IStyledTextWidgetImageCreator;
import com.iconic.richtexteditor.RichTextEditorWidgetToolBarItemId;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;

public final class ToolBarImageCreator implements IStyledTextWidgetImageCreator 
{

	public final Image createButtonImage(final RichTextEditorWidgetToolBarItemId id) 
	{
		Image image=null;
		switch (id) 
        {
			case BOLD:
				image = Activator.getDefault().getImageRegistry().get("RichTextBold");
				break;
			case ITALIC:
				image = Activator.getDefault().getImageRegistry().get("RichTextItalic");
				break;
			case UNDERLINE:
				image = Activator.getDefault().getImageRegistry().get("RichTextUnderline");
				break;
			case STRIKEOUT:
				image = Activator.getDefault().getImageRegistry().get("RichTextStrikeout");
				break;
			case BULLET_LIST:
				image = Activator.getDefault().getImageRegistry().get("RichTextBulletList");
				break;
			case CUT:
				image = Activator.getDefault().getImageRegistry().get("RichTextCut");
				break;
			case COPY:
				image = Activator.getDefault().getImageRegistry().get("RichTextCopy");
				break;
			case PASTE:
				image = Activator.getDefault().getImageRegistry().get("RichTextPaste");
				break;
			case ERASE:
				image = Activator.getDefault().getImageRegistry().get("RichTextErase");
				break;
			case CHANGE_COLOR:
				image = Activator.getDefault().getImageRegistry().get("RichTextChangeColor");
				break;
			// The color picker reuses the change-color icon.
			case COLOR_PICKER:
				image = Activator.getDefault().getImageRegistry().get("RichTextChangeColor");
				break;
			default:
				break;
        }
	
		if (image != null)
	        image = new Image(image.getDevice(), image, SWT.IMAGE_COPY);
		
		return image;
	}

}
