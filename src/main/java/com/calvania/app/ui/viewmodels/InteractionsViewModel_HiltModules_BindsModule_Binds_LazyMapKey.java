/*
 * Stores InteractionsViewModel's fully qualified class name, used as BindsModule's lazy map key.
 */
package com.calvania.app.ui.viewmodels;

public final class InteractionsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.calvania.app.ui.viewmodels.InteractionsViewModel";

  static InteractionsViewModel keepFieldType = null;
}
