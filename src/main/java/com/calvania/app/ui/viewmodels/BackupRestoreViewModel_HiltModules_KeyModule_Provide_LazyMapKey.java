/*
 * Holds the BackupRestoreViewModel class name as the string key for the KeyModule map entry,
 * beside a field typed to that class.
 */
package com.calvania.app.ui.viewmodels;

public final class BackupRestoreViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.calvania.app.ui.viewmodels.BackupRestoreViewModel";

  static BackupRestoreViewModel keepFieldType;
}
