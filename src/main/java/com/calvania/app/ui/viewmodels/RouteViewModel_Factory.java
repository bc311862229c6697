/*
 * Builds RouteViewModel objects from five providers: appointment and client repositories, a
 * RouteOptimizer, a RoutePlanDao and a SavedStateHandle. create only stores the providers. get
 * pulls one value from each provider in constructor order and passes them to newInstance, which
 * calls the RouteViewModel constructor directly. Holding providers instead of values lets each
 * dependency be resolved at the moment a ViewModel is built.
 */
package com.calvania.app.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.calvania.app.data.dao.RoutePlanDao;
import com.calvania.app.data.repository.AppointmentRepository;
import com.calvania.app.data.repository.ClientRepository;
import com.calvania.app.utils.RouteOptimizer;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RouteViewModel_Factory implements Factory<RouteViewModel> {
  private final Provider<AppointmentRepository> appointmentRepositoryProvider;

  private final Provider<ClientRepository> clientRepositoryProvider;

  private final Provider<RouteOptimizer> routeOptimizerProvider;

  private final Provider<RoutePlanDao> routePlanDaoProvider;

  /**
   * A SavedStateHandle carries saved state for a single ViewModel, so this provider has to yield
   * the handle that belongs to the instance being built.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private RouteViewModel_Factory(Provider<AppointmentRepository> appointmentRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<RouteOptimizer> routeOptimizerProvider,
      Provider<RoutePlanDao> routePlanDaoProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.appointmentRepositoryProvider = appointmentRepositoryProvider;
    this.clientRepositoryProvider = clientRepositoryProvider;
    this.routeOptimizerProvider = routeOptimizerProvider;
    this.routePlanDaoProvider = routePlanDaoProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * The providers are queried left to right on every call. Nothing is cached here, so two calls
   * give two separate RouteViewModels.
   */
  @Override
  public RouteViewModel get() {
    return newInstance(appointmentRepositoryProvider.get(), clientRepositoryProvider.get(), routeOptimizerProvider.get(), routePlanDaoProvider.get(), savedStateHandleProvider.get());
  }

  public static RouteViewModel_Factory create(
      Provider<AppointmentRepository> appointmentRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<RouteOptimizer> routeOptimizerProvider,
      Provider<RoutePlanDao> routePlanDaoProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new RouteViewModel_Factory(appointmentRepositoryProvider, clientRepositoryProvider, routeOptimizerProvider, routePlanDaoProvider, savedStateHandleProvider);
  }

  /**
   * Arguments reach the constructor unchanged and in this exact order. If the RouteViewModel
   * constructor changes, this method, get and create all have to change with it.
   */
  public static RouteViewModel newInstance(AppointmentRepository appointmentRepository,
      ClientRepository clientRepository, RouteOptimizer routeOptimizer, RoutePlanDao routePlanDao,
      SavedStateHandle savedStateHandle) {
    return new RouteViewModel(appointmentRepository, clientRepository, routeOptimizer, routePlanDao, savedStateHandle);
  }
}
