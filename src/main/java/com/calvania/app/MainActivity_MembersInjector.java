/*
 * Fills MainActivity's preferencesManager field with Dagger: create wraps a provider, and each
 * injectMembers call takes a value from it and assigns it through the static
 * injectPreferencesManager.
 */
package com.calvania.app;

import com.calvania.app.data.PreferencesManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<PreferencesManager> preferencesManagerProvider;

  private MainActivity_MembersInjector(Provider<PreferencesManager> preferencesManagerProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Calls the provider on every injection, so whether activities share one PreferencesManager
    // depends on that provider.
    injectPreferencesManager(instance, preferencesManagerProvider.get());
  }

  public static MembersInjector<MainActivity> create(
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new MainActivity_MembersInjector(preferencesManagerProvider);
  }

  public static void injectPreferencesManager(MainActivity instance,
      PreferencesManager preferencesManager) {
    // Writes the field directly, so it must not be private.
    instance.preferencesManager = preferencesManager;
  }
}
