/*
 * Builds an AppointmentsViewModel from an appointment repository provider and a client repository
 * provider. create stores both, and each get() resolves them and passes them to newInstance, which
 * calls the constructor, so every get() returns a new ViewModel. newInstance can also be called
 * directly with ready repositories.
 */
package com.calvania.app.ui.viewmodels;

import com.calvania.app.data.repository.AppointmentRepository;
import com.calvania.app.data.repository.ClientRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppointmentsViewModel_Factory implements Factory<AppointmentsViewModel> {
  private final Provider<AppointmentRepository> appointmentRepositoryProvider;

  private final Provider<ClientRepository> clientRepositoryProvider;

  private AppointmentsViewModel_Factory(Provider<AppointmentRepository> appointmentRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider) {
    this.appointmentRepositoryProvider = appointmentRepositoryProvider;
    this.clientRepositoryProvider = clientRepositoryProvider;
  }

  @Override
  public AppointmentsViewModel get() {
    // The appointment provider is resolved before the client provider; if either throws, no
    // ViewModel is built.
    return newInstance(appointmentRepositoryProvider.get(), clientRepositoryProvider.get());
  }

  public static AppointmentsViewModel_Factory create(
      Provider<AppointmentRepository> appointmentRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider) {
    return new AppointmentsViewModel_Factory(appointmentRepositoryProvider, clientRepositoryProvider);
  }

  // Argument order follows the AppointmentsViewModel constructor; the two types differ, so
  // swapping them fails to compile.
  public static AppointmentsViewModel newInstance(AppointmentRepository appointmentRepository,
      ClientRepository clientRepository) {
    return new AppointmentsViewModel(appointmentRepository, clientRepository);
  }
}
