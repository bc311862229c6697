/*
 * Exposes KeyModule's constant true as a Dagger Factory of Boolean. get boxes the value from
 * provide, which forwards to KeyModule.provide. create returns one shared instance rather than
 * allocating.
 */
package com.calvania.app.ui.viewmodels;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InteractionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static InteractionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return InteractionsViewModel_HiltModules.KeyModule.provide();
  }

  // Initialized by the JVM on first use from create, so the shared instance is created only once.
  private static final class InstanceHolder {
    static final InteractionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InteractionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
