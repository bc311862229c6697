/*
 * Builds MapViewModel objects from two providers, one for a ClientRepository and one for an
 * AppointmentRepository. create only stores the providers. get pulls one value from each, in the
 * constructor's parameter order, and hands them to newInstance, which calls the constructor
 * directly.
 */
package com.calvania.app.ui.viewmodels;

import com.calvania.app.data.repository.AppointmentRepository;
import com.calvania.app.data.repository.ClientRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MapViewModel_Factory implements Factory<MapViewModel> {
  private final Provider<ClientRepository> clientRepositoryProvider;

  private final Provider<AppointmentRepository> appointmentRepositoryProvider;

  private MapViewModel_Factory(Provider<ClientRepository> clientRepositoryProvider,
      Provider<AppointmentRepository> appointmentRepositoryProvider) {
    this.clientRepositoryProvider = clientRepositoryProvider;
    this.appointmentRepositoryProvider = appointmentRepositoryProvider;
  }

  /**
   * Each call asks both providers again and builds a new MapViewModel, so whether the repositories
   * are shared depends on how those providers are scoped.
   */
  @Override
  public MapViewModel get() {
    return newInstance(clientRepositoryProvider.get(), appointmentRepositoryProvider.get());
  }

  public static MapViewModel_Factory create(
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<AppointmentRepository> appointmentRepositoryProvider) {
    return new MapViewModel_Factory(clientRepositoryProvider, appointmentRepositoryProvider);
  }

  /**
   * Callers that already hold both repositories can use this and skip the providers.
   */
  public static MapViewModel newInstance(ClientRepository clientRepository,
      AppointmentRepository appointmentRepository) {
    return new MapViewModel(clientRepository, appointmentRepository);
  }
}
