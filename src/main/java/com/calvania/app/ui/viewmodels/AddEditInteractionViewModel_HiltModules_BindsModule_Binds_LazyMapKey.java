/*
 * Holds the class name string that serves as the lazy map key for BindsModule's binding.
 */
package com.calvania.app.ui.viewmodels;

public final class AddEditInteractionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AddEditInteractionViewModel keepFieldType;

  public static String lazyClassKeyName = "com.calvania.app.ui.viewmodels.AddEditInteractionViewModel";
}
