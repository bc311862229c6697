/*
 * Builds AddEditClientViewModel for Dagger. create keeps a ClientRepository provider and a
 * SavedStateHandle provider, and each get call reads both and passes them through newInstance to
 * the constructor.
 */
package com.calvania.app.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.calvania.app.data.repository.ClientRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AddEditClientViewModel_Factory implements Factory<AddEditClientViewModel> {
  private final Provider<ClientRepository> repositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private AddEditClientViewModel_Factory(Provider<ClientRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public AddEditClientViewModel get() {
    // A fresh view model is built on every call; the factory keeps no instance between calls.
    return newInstance(repositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static AddEditClientViewModel_Factory create(
      Provider<ClientRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new AddEditClientViewModel_Factory(repositoryProvider, savedStateHandleProvider);
  }

  /**
   * Same construction without providers, for callers that already hold both dependencies.
   */
  public static AddEditClientViewModel newInstance(ClientRepository repository,
      SavedStateHandle savedStateHandle) {
    return new AddEditClientViewModel(repository, savedStateHandle);
  }
}
