/*
 * Builds ClientDetailViewModel instances from five dependency providers, for client, appointment,
 * task and interaction repositories plus a SavedStateHandle. create captures the providers once.
 * Each later call to get pulls one value from every provider and hands the five results to
 * newInstance, which calls the view model constructor directly. newInstance is static, so it can
 * also build a view model when the caller already holds all five dependencies.
 */
package com.calvania.app.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.calvania.app.data.repository.AppointmentRepository;
import com.calvania.app.data.repository.ClientRepository;
import com.calvania.app.data.repository.InteractionRepository;
import com.calvania.app.data.repository.TaskRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ClientDetailViewModel_Factory implements Factory<ClientDetailViewModel> {
  private final Provider<ClientRepository> clientRepositoryProvider;

  private final Provider<AppointmentRepository> appointmentRepositoryProvider;

  private final Provider<TaskRepository> taskRepositoryProvider;

  private final Provider<InteractionRepository> interactionRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  // Private, so instances come only from create. It only stores the providers and calls none of
  // them, so nothing is resolved until get runs.
  private ClientDetailViewModel_Factory(Provider<ClientRepository> clientRepositoryProvider,
      Provider<AppointmentRepository> appointmentRepositoryProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<InteractionRepository> interactionRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.clientRepositoryProvider = clientRepositoryProvider;
    this.appointmentRepositoryProvider = appointmentRepositoryProvider;
    this.taskRepositoryProvider = taskRepositoryProvider;
    this.interactionRepositoryProvider = interactionRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ClientDetailViewModel get() {
    // Each provider is queried once per call, in constructor order. Whether the same repository
    // object comes back on every call depends on how that provider was bound, not on this factory.
    return newInstance(clientRepositoryProvider.get(), appointmentRepositoryProvider.get(), taskRepositoryProvider.get(), interactionRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  // Wraps the five providers without validating them. A null provider is stored as is and fails
  // only when get dereferences it.
  public static ClientDetailViewModel_Factory create(
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<AppointmentRepository> appointmentRepositoryProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<InteractionRepository> interactionRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ClientDetailViewModel_Factory(clientRepositoryProvider, appointmentRepositoryProvider, taskRepositoryProvider, interactionRepositoryProvider, savedStateHandleProvider);
  }

  // The parameter order must match the ClientDetailViewModel constructor exactly, because the
  // arguments are passed by position. Reordering either side silently swaps same-typed arguments
  // or breaks compilation.
  public static ClientDetailViewModel newInstance(ClientRepository clientRepository,
      AppointmentRepository appointmentRepository, TaskRepository taskRepository,
      InteractionRepository interactionRepository, SavedStateHandle savedStateHandle) {
    return new ClientDetailViewModel(clientRepository, appointmentRepository, taskRepository, interactionRepository, savedStateHandle);
  }
}
