/*
 * Builds SettingsViewModel objects from a PreferencesManager provider and a ClientRepository
 * provider. create only stores the providers. get pulls one value from each, in constructor order,
 * and passes them to newInstance, which calls the constructor directly.
 */
package com.calvania.app.ui.viewmodels;

import com.calvania.app.data.PreferencesManager;
import com.calvania.app.data.repository.ClientRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<ClientRepository> clientRepositoryProvider;

  private SettingsViewModel_Factory(Provider<PreferencesManager> preferencesManagerProvider,
      Provider<ClientRepository> clientRepositoryProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.clientRepositoryProvider = clientRepositoryProvider;
  }

  /**
   * Every call resolves both providers again and returns a new SettingsViewModel. Sharing of the
   * manager or the repository is decided by the providers' scope, not by this factory.
   */
  @Override
  public SettingsViewModel get() {
    return newInstance(preferencesManagerProvider.get(), clientRepositoryProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<ClientRepository> clientRepositoryProvider) {
    return new SettingsViewModel_Factory(preferencesManagerProvider, clientRepositoryProvider);
  }

  /**
   * Builds the ViewModel directly from ready dependencies, bypassing the providers.
   */
  public static SettingsViewModel newInstance(PreferencesManager preferencesManager,
      ClientRepository clientRepository) {
    return new SettingsViewModel(preferencesManager, clientRepository);
  }
}
