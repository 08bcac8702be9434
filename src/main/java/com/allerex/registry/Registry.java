/*
 * Hands out increasing integer keys for objects and maps each key back to its object through a
 * weak reference, with both methods locked on the class.
 */
package com.allerex.registry;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Entries by key. An entry is held weakly, so registering does not keep a closed dialog's
 * listener alive.
 */
public final class Registry {

  private static final Map<Integer,WeakReference<Object>> entries = new HashMap<Integer,WeakReference<Object>>();
  private static int lastKey;

  private Registry() {
  }

  /**
   * Returns the new entry's key.
   */
  public static synchronized int register(Object entry) {
    // Keys start at 1 and are never reused; the map slot stays after its object is collected.
    entries.put(++lastKey, new WeakReference<Object>(entry));
    return lastKey;
  }

  /**
   * Null for an unknown key or a collected entry.
   */
  public static synchronized Object lookup(int key) {
    WeakReference<Object> ref = entries.get(key);
    // The map gives null for a key never issued, and get() gives null once the object was
    // collected.
    return ref == null ? null : ref.get();
  }
}
