/*
 * Builds AddEditInteractionViewModel for Dagger from three stored providers. create records them.
 * Each get call reads the interaction repository, the client repository and the SavedStateHandle
 * in that order and passes them to newInstance, which calls the constructor.
 */
package com.calvania.app.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.calvania.app.data.repository.ClientRepository;
import com.calvania.app.data.repository.InteractionRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AddEditInteractionViewModel_Factory implements Factory<AddEditInteractionViewModel> {
  private final Provider<InteractionRepository> interactionRepositoryProvider;

  private final Provider<ClientRepository> clientRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private AddEditInteractionViewModel_Factory(
      Provider<InteractionRepository> interactionRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.interactionRepositoryProvider = interactionRepositoryProvider;
    this.clientRepositoryProvider = clientRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public AddEditInteractionViewModel get() {
    // No caching: each call yields a new view model and a new read of every provider.
    return newInstance(interactionRepositoryProvider.get(), clientRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * This is the public route to an instance, since the constructor is private. The providers are
   * stored unread, so nothing is resolved until get runs.
   */
  public static AddEditInteractionViewModel_Factory create(
      Provider<InteractionRepository> interactionRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new AddEditInteractionViewModel_Factory(interactionRepositoryProvider, clientRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Usable directly when the three dependencies are already at hand; get relies on it too.
   */
  public static AddEditInteractionViewModel newInstance(
      InteractionRepository interactionRepository, ClientRepository clientRepository,
      SavedStateHandle savedStateHandle) {
    return new AddEditInteractionViewModel(interactionRepository, clientRepository, savedStateHandle);
  }
}
