/*
 * Holds the AddEditTaskViewModel class name as a string map key, beside a field typed to that
 * class.
 */
package com.calvania.app.ui.viewmodels;

public final class AddEditTaskViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.calvania.app.ui.viewmodels.AddEditTaskViewModel";

  static AddEditTaskViewModel keepFieldType;
}
