/*
 * Holds MapViewModel's fully qualified class name as a string map key, plus a typed field.
 */
package com.calvania.app.ui.viewmodels;

public final class MapViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.calvania.app.ui.viewmodels.MapViewModel";

  static MapViewModel keepFieldType;
}
