/*
 * Holds an int mode; only the constants 1 and 2 make isReadOnly true, and any other value means an
 * editable view.
 */
package com.allerex.mode;

/** How an invoice window shows its invoice: CANCELLED and SAVED are read-only, 0 is the plain view. */
public final class ViewMode {

    public static final int CANCELLED = 1;
    public static final int SAVED = 2;

    public final int mode;

    public ViewMode (int mode) {
        this.mode = mode;
    }

    public boolean isReadOnly() {
        return mode == CANCELLED || mode == SAVED;
    }
}
