package com.allerex.listener;

/**
 * A listener that EventBus calls with the posted data (run), or that a pager calls to reload its
 * list (refresh). Each listener implements the one it needs.
 */
public interface UpdateListener {

    /**
     * Does nothing unless overridden, so topic subscribers override only run.
     */
    default void run (Object data) {
    }

    /**
     * Does nothing unless overridden, so a pager's listener overrides only refresh.
     */
    default void refresh() {
    }
}
