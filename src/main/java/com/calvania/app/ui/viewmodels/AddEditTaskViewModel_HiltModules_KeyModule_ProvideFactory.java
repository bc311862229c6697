/*
 * Wraps KeyModule.provide as a stateless Dagger factory that always yields true, boxed to Boolean
 * by get.
 */
package com.calvania.app.ui.viewmodels;

import dagger.internal.Factory;

public final class AddEditTaskViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AddEditTaskViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // A single shared instance is created lazily by the holder class on first use, since the
    // factory keeps no state.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AddEditTaskViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AddEditTaskViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddEditTaskViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
