// Small stand-in for the outside RichClientGUI toolbox library, written from this project's callers.
package com.richclientgui.toolbox.slider;

/** Told the slider's new value each time its position changes. */
public interface CoolSliderPositionChangeListener {
	void positionChanged(double position);
}
