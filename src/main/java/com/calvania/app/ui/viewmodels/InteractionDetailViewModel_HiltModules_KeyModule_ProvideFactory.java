/*
 * Wraps KeyModule's constant true as a Dagger Factory of Boolean for InteractionDetailViewModel.
 * get boxes the primitive from provide, which delegates to KeyModule.provide. create never
 * allocates and returns the one instance in InstanceHolder.
 */
package com.calvania.app.ui.viewmodels;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InteractionDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static InteractionDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return InteractionDetailViewModel_HiltModules.KeyModule.provide();
  }

  // The JVM initializes this holder on first access from create, so its instance is built exactly
  // once.
  private static final class InstanceHolder {
    static final InteractionDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InteractionDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
