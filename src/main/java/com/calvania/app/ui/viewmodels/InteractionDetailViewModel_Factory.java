/*
 * Creates InteractionDetailViewModel instances from providers for the interaction repository, the
 * client repository and a SavedStateHandle. create keeps the three providers. Each get asks every
 * provider for one value and forwards them to newInstance, which calls the constructor directly.
 * newInstance can also be called on its own with ready dependencies.
 */
package com.calvania.app.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.calvania.app.data.repository.ClientRepository;
import com.calvania.app.data.repository.InteractionRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class InteractionDetailViewModel_Factory implements Factory<InteractionDetailViewModel> {
  private final Provider<InteractionRepository> interactionRepositoryProvider;

  private final Provider<ClientRepository> clientRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  // Only stores the providers, so nothing is resolved when the factory is built, only later in
  // get.
  private InteractionDetailViewModel_Factory(
      Provider<InteractionRepository> interactionRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.interactionRepositoryProvider = interactionRepositoryProvider;
    this.clientRepositoryProvider = clientRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public InteractionDetailViewModel get() {
    // Providers are resolved in interaction, client, saved-state order on every call. The
    // SavedStateHandle supplied here is whatever that provider yields for this particular request.
    return newInstance(interactionRepositoryProvider.get(), clientRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static InteractionDetailViewModel_Factory create(
      Provider<InteractionRepository> interactionRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new InteractionDetailViewModel_Factory(interactionRepositoryProvider, clientRepositoryProvider, savedStateHandleProvider);
  }

  public static InteractionDetailViewModel newInstance(
      InteractionRepository interactionRepository, ClientRepository clientRepository,
      SavedStateHandle savedStateHandle) {
    // Arguments are positional and must stay in the order of InteractionDetailViewModel's
    // constructor parameters.
    return new InteractionDetailViewModel(interactionRepository, clientRepository, savedStateHandle);
  }
}
