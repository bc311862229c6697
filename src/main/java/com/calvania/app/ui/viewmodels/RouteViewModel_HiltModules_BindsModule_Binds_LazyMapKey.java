/*
 * Holds RouteViewModel's fully qualified class name as a string map key, plus a typed field.
 */
package com.calvania.app.ui.viewmodels;

public final class RouteViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.calvania.app.ui.viewmodels.RouteViewModel";

  static RouteViewModel keepFieldType;
}
