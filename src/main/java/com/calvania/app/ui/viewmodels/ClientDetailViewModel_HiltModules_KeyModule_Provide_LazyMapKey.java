/*
 * Names the ClientDetailViewModel class as a string for KeyModule's lazy map key entry.
 */
package com.calvania.app.ui.viewmodels;

public final class ClientDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.calvania.app.ui.viewmodels.ClientDetailViewModel";

  static ClientDetailViewModel keepFieldType = null;
}
