/*
 * Holds the AppointmentsViewModel class name as the string key for the BindsModule map entry,
 * beside a field typed to that class.
 */
package com.calvania.app.ui.viewmodels;

public final class AppointmentsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.calvania.app.ui.viewmodels.AppointmentsViewModel";

  static AppointmentsViewModel keepFieldType;
}
