/*
 * Holds InteractionsViewModel's fully qualified class name as a string key, plus a static field of
 * that type.
 */
package com.calvania.app.ui.viewmodels;

public final class InteractionsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.calvania.app.ui.viewmodels.InteractionsViewModel";

  static InteractionsViewModel keepFieldType;
}
