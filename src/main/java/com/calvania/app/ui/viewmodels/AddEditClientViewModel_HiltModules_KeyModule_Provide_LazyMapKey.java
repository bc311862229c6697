/*
 * Class name string used as the lazy map key for KeyModule's entry.
 */
package com.calvania.app.ui.viewmodels;

public final class AddEditClientViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AddEditClientViewModel keepFieldType;

  public static String lazyClassKeyName = "com.calvania.app.ui.viewmodels.AddEditClientViewModel";
}
