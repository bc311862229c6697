/*
 * Presents KeyModule's constant true as a Dagger Factory of Boolean. get boxes the value from
 * provide, which forwards to KeyModule.provide. create always yields the one instance kept in
 * InstanceHolder.
 */
package com.calvania.app.ui.viewmodels;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FinanceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FinanceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FinanceViewModel_HiltModules.KeyModule.provide();
  }

  // First touched in create, so the JVM initializes it, and its single instance, exactly once.
  private static final class InstanceHolder {
    static final FinanceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FinanceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
