/*
 * Constructs AddEditAppointmentViewModel for Dagger from five providers held in fields. create
 * stores them, and each get call reads every provider once and passes the values to newInstance in
 * constructor order. The SavedStateHandle provider supplies the screen's saved state, and the
 * other four supply the context, both repositories and the preferences.
 */
package com.calvania.app.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.calvania.app.data.PreferencesManager;
import com.calvania.app.data.repository.AppointmentRepository;
import com.calvania.app.data.repository.ClientRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AddEditAppointmentViewModel_Factory implements Factory<AddEditAppointmentViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<AppointmentRepository> appointmentRepositoryProvider;

  private final Provider<ClientRepository> clientRepositoryProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private AddEditAppointmentViewModel_Factory(Provider<Context> appContextProvider,
      Provider<AppointmentRepository> appointmentRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.appContextProvider = appContextProvider;
    this.appointmentRepositoryProvider = appointmentRepositoryProvider;
    this.clientRepositoryProvider = clientRepositoryProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public AddEditAppointmentViewModel get() {
    // Every provider is read on each call, so two get calls create two view models. The five
    // values go in the constructor's order: context, appointment repository, client repository,
    // preferences, then saved state.
    return newInstance(appContextProvider.get(), appointmentRepositoryProvider.get(), clientRepositoryProvider.get(), preferencesManagerProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * This is the only way to build the factory, since the constructor is private. The providers are
   * stored but not called, so nothing is resolved until get runs.
   */
  public static AddEditAppointmentViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<AppointmentRepository> appointmentRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new AddEditAppointmentViewModel_Factory(appContextProvider, appointmentRepositoryProvider, clientRepositoryProvider, preferencesManagerProvider, savedStateHandleProvider);
  }

  /**
   * Direct constructor call without providers, for callers that already hold all five
   * dependencies.
   */
  public static AddEditAppointmentViewModel newInstance(Context appContext,
      AppointmentRepository appointmentRepository, ClientRepository clientRepository,
      PreferencesManager preferencesManager, SavedStateHandle savedStateHandle) {
    return new AddEditAppointmentViewModel(appContext, appointmentRepository, clientRepository, preferencesManager, savedStateHandle);
  }
}
