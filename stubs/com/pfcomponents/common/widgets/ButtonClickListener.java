// Small stand-in for the outside PF Components widgets library, written from this project's callers.
package com.pfcomponents.common.widgets;

import java.util.EventObject;

/** Told when a ButtonEx (or its split area) is clicked; the event's source is the button. */
public interface ButtonClickListener {
	void onClick(EventObject event);
}
