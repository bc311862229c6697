/*
 * Exposes KeyModule's constant true as a Dagger Factory of Boolean. get boxes the result of
 * provide, which only delegates to KeyModule.provide. create returns one shared instance kept in
 * InstanceHolder.
 */
package com.calvania.app.ui.viewmodels;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ClientDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ClientDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ClientDetailViewModel_HiltModules.KeyModule.provide();
  }

  // The nested holder is initialized by the JVM on first access, so the single instance is built
  // once, when create is first called.
  private static final class InstanceHolder {
    static final ClientDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClientDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
