/*
 * Builds InteractionsViewModel instances from interaction and client repository providers. create
 * stores the two providers. Each get resolves both and passes them to newInstance, which calls the
 * constructor directly, so every call yields a fresh view model.
 */
package com.calvania.app.ui.viewmodels;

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
public final class InteractionsViewModel_Factory implements Factory<InteractionsViewModel> {
  private final Provider<InteractionRepository> interactionRepositoryProvider;

  private final Provider<ClientRepository> clientRepositoryProvider;

  // Private, so create is the sole way in. The providers are stored untouched until get.
  private InteractionsViewModel_Factory(
      Provider<InteractionRepository> interactionRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider) {
    this.interactionRepositoryProvider = interactionRepositoryProvider;
    this.clientRepositoryProvider = clientRepositoryProvider;
  }

  @Override
  public InteractionsViewModel get() {
    // The interaction repository is resolved before the client repository, matching the
    // constructor's parameter order.
    return newInstance(interactionRepositoryProvider.get(), clientRepositoryProvider.get());
  }

  public static InteractionsViewModel_Factory create(
      Provider<InteractionRepository> interactionRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider) {
    return new InteractionsViewModel_Factory(interactionRepositoryProvider, clientRepositoryProvider);
  }

  public static InteractionsViewModel newInstance(InteractionRepository interactionRepository,
      ClientRepository clientRepository) {
    // The arguments are positional, so this order must track InteractionsViewModel's constructor.
    return new InteractionsViewModel(interactionRepository, clientRepository);
  }
}
