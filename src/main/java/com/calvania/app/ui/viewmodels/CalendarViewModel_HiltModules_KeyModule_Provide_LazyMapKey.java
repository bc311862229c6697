/*
 * Holds the CalendarViewModel class name as the string key for the KeyModule map entry, beside a
 * field typed to that class.
 */
package com.calvania.app.ui.viewmodels;

public final class CalendarViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.calvania.app.ui.viewmodels.CalendarViewModel";

  static CalendarViewModel keepFieldType;
}
