/*
 * Holds the class name that stands in for BindsModule's lazy class key.
 */
package com.calvania.app.ui.viewmodels;

public final class TasksViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static TasksViewModel keepFieldType;

  public static String lazyClassKeyName = "com.calvania.app.ui.viewmodels.TasksViewModel";
}
