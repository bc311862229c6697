/*
 * Supplies the boolean entry that KeyModule contributes for RouteViewModel. create returns one
 * shared instance, get boxes the result of provide, and provide delegates to KeyModule.provide, so
 * it always yields true.
 */
package com.calvania.app.ui.viewmodels;

import dagger.internal.Factory;

public final class RouteViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RouteViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RouteViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder only on first access to INSTANCE, so the singleton is created
   * lazily and exactly once.
   */
  private static final class InstanceHolder {
    static final RouteViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RouteViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
