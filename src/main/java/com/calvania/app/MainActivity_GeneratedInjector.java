/*
 * Declares the single hook through which a MainActivity receives its injected members.
 */
package com.calvania.app;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
