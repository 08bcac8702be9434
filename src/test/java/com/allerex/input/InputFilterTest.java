/*
 * Attaches InputFilter to an SWT Text and checks that both set and appended text come out upper
 * case with the '|' separator removed, including a later ñ, which becomes Ñ.
 */
package com.allerex.input;

import static org.junit.Assert.assertEquals;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

public class InputFilterTest {

	@Test
	public void textIsTurnedToUpperCaseWithoutTheCfdiSeparator() {
		Shell shell = new Shell(Display.getDefault());
		try {
			Text text = new Text(shell, SWT.BORDER);
			text.addVerifyListener(InputFilter.INSTANCE);
			text.setText("aaa010101|aa1");
			text.append("ñ");
			assertEquals("AAA010101AA1\u00d1", text.getText());
		} finally {
			shell.dispose();
		}
	}
}
