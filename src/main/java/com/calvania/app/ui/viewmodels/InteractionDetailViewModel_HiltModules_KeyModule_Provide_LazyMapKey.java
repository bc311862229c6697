/*
 * Stores InteractionDetailViewModel's fully qualified name as the string for KeyModule's lazy map
 * key.
 */
package com.calvania.app.ui.viewmodels;

public final class InteractionDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.calvania.app.ui.viewmodels.InteractionDetailViewModel";

  static InteractionDetailViewModel keepFieldType = null;
}
