package com.calvania.app;

/**
 * Populates the injected members of the application from the singleton component.
 */
public interface CalvaNiaApplication_GeneratedInjector {
  void injectCalvaNiaApplication(CalvaNiaApplication calvaNiaApplication);
}
