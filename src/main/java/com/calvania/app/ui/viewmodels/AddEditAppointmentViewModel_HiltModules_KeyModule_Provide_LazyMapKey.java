/*
 * Holds the class name string that serves as the lazy map key for KeyModule's provide binding.
 */
package com.calvania.app.ui.viewmodels;

public final class AddEditAppointmentViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AddEditAppointmentViewModel keepFieldType;

  public static String lazyClassKeyName = "com.calvania.app.ui.viewmodels.AddEditAppointmentViewModel";
}
