/*
 * Builds an AdvancedViewModel from four repository providers. create stores the providers once,
 * and each get() resolves all four and passes them to newInstance, which calls the constructor.
 * Nothing is cached, so every get() returns a new ViewModel. Code that already holds the four
 * repositories can call newInstance directly and skip the providers.
 */
package com.calvania.app.ui.viewmodels;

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
public final class AdvancedViewModel_Factory implements Factory<AdvancedViewModel> {
  // The factory keeps providers rather than resolved values, so each repository is looked up only
  // when get() runs, not when the factory is created.
  private final Provider<ClientRepository> clientRepositoryProvider;

  private final Provider<AppointmentRepository> appointmentRepositoryProvider;

  private final Provider<TaskRepository> taskRepositoryProvider;

  private final Provider<InteractionRepository> interactionRepositoryProvider;

  private AdvancedViewModel_Factory(Provider<ClientRepository> clientRepositoryProvider,
      Provider<AppointmentRepository> appointmentRepositoryProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<InteractionRepository> interactionRepositoryProvider) {
    this.clientRepositoryProvider = clientRepositoryProvider;
    this.appointmentRepositoryProvider = appointmentRepositoryProvider;
    this.taskRepositoryProvider = taskRepositoryProvider;
    this.interactionRepositoryProvider = interactionRepositoryProvider;
  }

  @Override
  public AdvancedViewModel get() {
    // The providers are resolved left to right in constructor order; if any of them throws, no
    // ViewModel is built.
    return newInstance(clientRepositoryProvider.get(), appointmentRepositoryProvider.get(), taskRepositoryProvider.get(), interactionRepositoryProvider.get());
  }

  public static AdvancedViewModel_Factory create(
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<AppointmentRepository> appointmentRepositoryProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<InteractionRepository> interactionRepositoryProvider) {
    // The constructor is private, so this is the only way to get a factory, and each call makes a
    // new one without calling any provider.
    return new AdvancedViewModel_Factory(clientRepositoryProvider, appointmentRepositoryProvider, taskRepositoryProvider, interactionRepositoryProvider);
  }

  public static AdvancedViewModel newInstance(ClientRepository clientRepository,
      AppointmentRepository appointmentRepository, TaskRepository taskRepository,
      InteractionRepository interactionRepository) {
    // Argument order must match the AdvancedViewModel constructor; all four types differ, so a
    // swap fails to compile.
    return new AdvancedViewModel(clientRepository, appointmentRepository, taskRepository, interactionRepository);
  }
}
