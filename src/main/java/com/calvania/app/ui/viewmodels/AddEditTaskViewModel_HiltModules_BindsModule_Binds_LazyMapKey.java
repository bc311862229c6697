/*
 * Class name string used as the lazy map key for BindsModule's entry.
 */
package com.calvania.app.ui.viewmodels;

public final class AddEditTaskViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AddEditTaskViewModel keepFieldType;

  public static String lazyClassKeyName = "com.calvania.app.ui.viewmodels.AddEditTaskViewModel";
}
