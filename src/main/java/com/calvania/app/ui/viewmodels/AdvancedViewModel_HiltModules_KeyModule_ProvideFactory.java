/*
 * Wraps KeyModule.provide as a Factory of Boolean, so get() always returns true. The factory has
 * no state, so a single shared instance from the holder class is returned by every call to
 * create().
 */
package com.calvania.app.ui.viewmodels;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AdvancedViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AdvancedViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AdvancedViewModel_HiltModules.KeyModule.provide();
  }

  // The holder class is loaded only when create() first reads INSTANCE, so the instance is built
  // lazily and only once under JVM class initialization rules.
  private static final class InstanceHolder {
    static final AdvancedViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AdvancedViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
