/*
 * Builds an AppointmentDetailViewModel from two repository providers and a SavedStateHandle
 * provider. create stores the providers, and each get() resolves all three and hands them to
 * newInstance, which calls the constructor. Every get() therefore yields a fresh ViewModel with
 * whatever each provider returns at that moment.
 */
package com.calvania.app.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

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
public final class AppointmentDetailViewModel_Factory implements Factory<AppointmentDetailViewModel> {
  private final Provider<AppointmentRepository> appointmentRepositoryProvider;

  private final Provider<ClientRepository> clientRepositoryProvider;

  // The SavedStateHandle comes in through a provider just like the repositories, and it is
  // resolved on each get() along with them.
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private AppointmentDetailViewModel_Factory(
      Provider<AppointmentRepository> appointmentRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.appointmentRepositoryProvider = appointmentRepositoryProvider;
    this.clientRepositoryProvider = clientRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public AppointmentDetailViewModel get() {
    // The three providers are resolved in constructor order; an exception from any of them stops
    // the build and returns no ViewModel.
    return newInstance(appointmentRepositoryProvider.get(), clientRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static AppointmentDetailViewModel_Factory create(
      Provider<AppointmentRepository> appointmentRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new AppointmentDetailViewModel_Factory(appointmentRepositoryProvider, clientRepositoryProvider, savedStateHandleProvider);
  }

  // Parameter order must follow the AppointmentDetailViewModel constructor; the three types
  // differ, so any mix-up fails to compile.
  public static AppointmentDetailViewModel newInstance(AppointmentRepository appointmentRepository,
      ClientRepository clientRepository, SavedStateHandle savedStateHandle) {
    return new AppointmentDetailViewModel(appointmentRepository, clientRepository, savedStateHandle);
  }
}
