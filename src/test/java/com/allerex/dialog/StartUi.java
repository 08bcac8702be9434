package com.allerex.dialog;

import com.zenvetec.e2500.ui.Activator;

import java.lang.reflect.Field;
import java.util.function.Consumer;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/** Drives the start-up's modal dialogs in tests: waits for a shell by its title and acts on it. */
public final class StartUi {

	public static Display display() throws Exception {
		Display display = Display.getDefault();
		if (Activator.getDefault() == null) {
			// Outside OSGi the plug-in's images cannot be read (filling the registry asks PlatformUI,
			// whose e4 classes a test lacks): every key gives JFace's missing image.
			Field f = Activator.class.getDeclaredField("plugin");
			f.setAccessible(true);
			// The Activator's static plugin field is set by reflection, so Activator.getDefault()
			// returns this instance.
			f.set(null, new Activator() {
				private final ImageRegistry images = new ImageRegistry(display) {
					@Override
					public Image get(String key) {
						// An unknown key is first registered with JFace's missing-image
						// descriptor, so get never returns null.
						if (getDescriptor(key) == null)
							put(key, ImageDescriptor.getMissingImageDescriptor());
						return super.get(key);
					}
				};

				@Override
				public ImageRegistry getImageRegistry() {
					return images;
				}
			});
		}
		return display;
	}

	/** Runs action on the first shell titled title once it shows (polling every 100 ms). */
	public static void when(String title, Consumer<Shell> action) {
		Display display = Display.getDefault();
		// The timer runnable re-schedules itself every 100 ms until a visible shell with the title
		// appears. It then runs the action once and stops.
		display.timerExec(100, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells())
					if (shell.isVisible() && title.equals(shell.getText())) {
						action.accept(shell);
						return;
					}
				display.timerExec(100, this);
			}
		});
	}

	/** The n-th control of the given type under c (depth first), or null. */
	public static <T extends Control> T find(Control c, Class<T> type, int[] n) {
		// n[0] is shared across the recursion and decremented for each matching control. For
		// example, {1} skips the first Text and returns the second, which is why each call needs a
		// fresh array.
		if (type.isInstance(c) && n[0]-- == 0)
			return type.cast(c);
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren()) {
				T t = find(child, type, n);
				if (t != null)
					return t;
			}
		return null;
	}
}
