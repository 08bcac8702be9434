/*
 * Each instance registers itself once, during construction, and keeps the key it got; the Registry
 * holds the instance only weakly.
 */
package com.allerex.ui;

import com.allerex.model.ImageTarget;
import com.allerex.registry.Registry;

/**
 * An entry listener of ComboBox. Each holder registers itself in the Registry under key, and
 * ComboBox hands the picked image to the entry it finds there.
 */
public abstract class ItemHolder implements ImageTarget {

  final int key = Registry.register(this);

}
