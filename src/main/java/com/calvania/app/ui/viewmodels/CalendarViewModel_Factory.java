/*
 * Builds a CalendarViewModel from an appointment repository provider and a task repository
 * provider. create stores both, and each get() resolves them and hands them to newInstance, which
 * calls the constructor. Nothing is cached, so every get() yields a new ViewModel.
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
public final class CalendarViewModel_Factory implements Factory<CalendarViewModel> {
  private final Provider<AppointmentRepository> appointmentRepositoryProvider;

  private final Provider<TaskRepository> taskRepositoryProvider;

  private CalendarViewModel_Factory(Provider<AppointmentRepository> appointmentRepositoryProvider,
      Provider<TaskRepository> taskRepositoryProvider) {
    this.appointmentRepositoryProvider = appointmentRepositoryProvider;
    this.taskRepositoryProvider = taskRepositoryProvider;
  }

  @Override
  public CalendarViewModel get() {
    // The appointment provider is resolved before the task provider; an exception from either one
    // means no ViewModel is built.
    return newInstance(appointmentRepositoryProvider.get(), taskRepositoryProvider.get());
  }

  public static CalendarViewModel_Factory create(
      Provider<AppointmentRepository> appointmentRepositoryProvider,
      Provider<TaskRepository> taskRepositoryProvider) {
    return new CalendarViewModel_Factory(appointmentRepositoryProvider, taskRepositoryProvider);
  }

  // Argument order must match the CalendarViewModel constructor; the two types differ, so a swap
  // fails to compile.
  public static CalendarViewModel newInstance(AppointmentRepository appointmentRepository,
      TaskRepository taskRepository) {
    return new CalendarViewModel(appointmentRepository, taskRepository);
  }
}
