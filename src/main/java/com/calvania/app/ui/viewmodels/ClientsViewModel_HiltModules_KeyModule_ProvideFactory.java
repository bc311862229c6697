/*
 * Wraps KeyModule's constant true in a Dagger Factory of Boolean. get boxes what provide returns,
 * and provide just forwards to KeyModule.provide. create hands back a single shared instance.
 */
package com.calvania.app.ui.viewmodels;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ClientsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ClientsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ClientsViewModel_HiltModules.KeyModule.provide();
  }

  // Loaded on the first call to create, so that single instance is built lazily and only once.
  private static final class InstanceHolder {
    static final ClientsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClientsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
