/*
 * Stores ClientsViewModel's qualified name, the string form of BindsModule's lazy map key.
 */
package com.calvania.app.ui.viewmodels;

public final class ClientsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.calvania.app.ui.viewmodels.ClientsViewModel";

  static ClientsViewModel keepFieldType = null;
}
