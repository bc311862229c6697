/*
 * Wraps KeyModule.provide as a Factory of Boolean whose get() always returns true. With no state
 * to keep apart, create() gives every caller the single instance held by the holder class.
 */
package com.calvania.app.ui.viewmodels;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppointmentsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AppointmentsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AppointmentsViewModel_HiltModules.KeyModule.provide();
  }

  // The holder is loaded only when create() first touches INSTANCE, so the factory is built lazily
  // and just once under JVM class initialization.
  private static final class InstanceHolder {
    static final AppointmentsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AppointmentsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
