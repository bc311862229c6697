/*
 * Holds TaskDetailViewModel's fully qualified class name as a string map key, plus a static typed
 * field.
 */
package com.calvania.app.ui.viewmodels;

public final class TaskDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.calvania.app.ui.viewmodels.TaskDetailViewModel";

  static TaskDetailViewModel keepFieldType;
}
