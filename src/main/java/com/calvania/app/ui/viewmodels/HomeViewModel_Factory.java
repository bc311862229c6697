/*
 * Produces HomeViewModel instances from appointment and task repository providers. The providers
 * are captured through create, and each get resolves both of them and passes the results to
 * newInstance, which calls the constructor.
 */
package com.calvania.app.ui.viewmodels;

import com.calvania.app.data.repository.AppointmentRepository;
import com.calvania.app.data.repository.TaskRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<AppointmentRepository> appointmentRepositoryProvider;

  private final Provider<TaskRepository> taskRepositoryProvider;

  // Private, so create is the only entry point. It stores both providers without calling either.
  private HomeViewModel_Factory(Provider<AppointmentRepository> appointmentRepositoryProvider,
      Provider<TaskRepository> taskRepositoryProvider) {
    this.appointmentRepositoryProvider = appointmentRepositoryProvider;
    this.taskRepositoryProvider = taskRepositoryProvider;
  }

  @Override
  public HomeViewModel get() {
    // Resolves both providers on every call, appointment first, so each get builds a new view
    // model.
    return newInstance(appointmentRepositoryProvider.get(), taskRepositoryProvider.get());
  }

  public static HomeViewModel_Factory create(
      Provider<AppointmentRepository> appointmentRepositoryProvider,
      Provider<TaskRepository> taskRepositoryProvider) {
    return new HomeViewModel_Factory(appointmentRepositoryProvider, taskRepositoryProvider);
  }

  public static HomeViewModel newInstance(AppointmentRepository appointmentRepository,
      TaskRepository taskRepository) {
    // Passes arguments by position, so the order must match HomeViewModel's constructor.
    return new HomeViewModel(appointmentRepository, taskRepository);
  }
}
