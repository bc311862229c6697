/*
 * Supplies RouteOptimizer through Dagger's Factory interface. create always returns one shared
 * factory, while each get builds a new optimizer.
 */
package com.calvania.app.utils;

import dagger.internal.Factory;

public final class RouteOptimizer_Factory implements Factory<RouteOptimizer> {
  @Override
  public RouteOptimizer get() {
    return newInstance();
  }

  public static RouteOptimizer_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RouteOptimizer newInstance() {
    return new RouteOptimizer();
  }

  /**
   * The holder class is initialized on first access, so the shared factory is only built when
   * create is first called.
   */
  private static final class InstanceHolder {
    static final RouteOptimizer_Factory INSTANCE = new RouteOptimizer_Factory();
  }
}
