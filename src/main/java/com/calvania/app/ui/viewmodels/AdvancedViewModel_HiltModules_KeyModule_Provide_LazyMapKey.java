/*
 * Holds the AdvancedViewModel class name as the string key for the KeyModule map entry, beside a
 * field typed to that class.
 */
package com.calvania.app.ui.viewmodels;

public final class AdvancedViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.calvania.app.ui.viewmodels.AdvancedViewModel";

  static AdvancedViewModel keepFieldType;
}
