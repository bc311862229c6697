/*
 * Creates FinanceViewModel instances from providers of the appointment, task and client
 * repositories. create stores the three providers without calling them. Each get then draws one
 * value from each provider and passes them to newInstance, which invokes the constructor directly.
 */
package com.calvania.app.ui.viewmodels;

import com.calvania.app.data.repository.AppointmentRepository;
import com.calvania.app.data.repository.ClientRepository;
import com.calvania.app.data.repository.TaskRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FinanceViewModel_Factory implements Factory<FinanceViewModel> {
  private final Provider<AppointmentRepository> appointmentRepositoryProvider;

  private final Provider<TaskRepository> taskRepositoryProvider;

  private final Provider<ClientRepository> clientRepositoryProvider;

  // Reachable only through create; it just records the providers.
  private FinanceViewModel_Factory(Provider<AppointmentRepository> appointmentRepositoryProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider) {
    this.appointmentRepositoryProvider = appointmentRepositoryProvider;
    this.taskRepositoryProvider = taskRepositoryProvider;
    this.clientRepositoryProvider = clientRepositoryProvider;
  }

  @Override
  public FinanceViewModel get() {
    // Providers are read in appointment, task, client order, the same order the constructor
    // expects. A provider that throws aborts construction before any view model exists.
    return newInstance(appointmentRepositoryProvider.get(), taskRepositoryProvider.get(), clientRepositoryProvider.get());
  }

  public static FinanceViewModel_Factory create(
      Provider<AppointmentRepository> appointmentRepositoryProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider) {
    return new FinanceViewModel_Factory(appointmentRepositoryProvider, taskRepositoryProvider, clientRepositoryProvider);
  }

  public static FinanceViewModel newInstance(AppointmentRepository appointmentRepository,
      TaskRepository taskRepository, ClientRepository clientRepository) {
    // Arguments go to the constructor by position, so this order must stay in step with
    // FinanceViewModel's parameters.
    return new FinanceViewModel(appointmentRepository, taskRepository, clientRepository);
  }
}
