/*
 * Wraps KeyModule.provide as a stateless Dagger factory that always yields true, boxed to Boolean
 * by get.
 */
package com.calvania.app.ui.viewmodels;

import dagger.internal.Factory;

public final class AddEditClientViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AddEditClientViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // One shared instance is created lazily by the holder class on first use, since the factory
    // keeps no state.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AddEditClientViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AddEditClientViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddEditClientViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
