/*
 * Stores HomeViewModel's qualified class name, the string form of BindsModule's lazy map key.
 */
package com.calvania.app.ui.viewmodels;

public final class HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.calvania.app.ui.viewmodels.HomeViewModel";

  static HomeViewModel keepFieldType = null;
}
