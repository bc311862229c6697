/*
 * Builds SmartInputViewModel objects from five providers: an Android Context plus appointment,
 * client, task and interaction repositories. create only stores the providers. get pulls one value
 * from each, in constructor order, and hands them to newInstance, which calls the constructor
 * directly. Keeping providers rather than values defers resolving each dependency until a
 * ViewModel is actually requested.
 */
package com.calvania.app.ui.viewmodels;

import android.content.Context;

import com.calvania.app.data.repository.AppointmentRepository;
import com.calvania.app.data.repository.ClientRepository;
import com.calvania.app.data.repository.InteractionRepository;
import com.calvania.app.data.repository.TaskRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SmartInputViewModel_Factory implements Factory<SmartInputViewModel> {
  /**
   * Supplies the Context passed as the constructor's first argument. The name suggests an
   * application-wide context, but this factory passes along whatever the provider returns.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<AppointmentRepository> appointmentRepositoryProvider;

  private final Provider<ClientRepository> clientRepositoryProvider;

  private final Provider<TaskRepository> taskRepositoryProvider;

  private final Provider<InteractionRepository> interactionRepositoryProvider;

  private SmartInputViewModel_Factory(Provider<Context> appContextProvider,
      Provider<AppointmentRepository> appointmentRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<InteractionRepository> interactionRepositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.appointmentRepositoryProvider = appointmentRepositoryProvider;
    this.clientRepositoryProvider = clientRepositoryProvider;
    this.taskRepositoryProvider = taskRepositoryProvider;
    this.interactionRepositoryProvider = interactionRepositoryProvider;
  }

  /**
   * The providers are called in field order on every invocation and nothing is cached here. Each
   * call therefore yields a fresh SmartInputViewModel, and any sharing of repositories comes from
   * the providers' scope.
   */
  @Override
  public SmartInputViewModel get() {
    return newInstance(appContextProvider.get(), appointmentRepositoryProvider.get(), clientRepositoryProvider.get(), taskRepositoryProvider.get(), interactionRepositoryProvider.get());
  }

  public static SmartInputViewModel_Factory create(
      Provider<Context> appContextProvider,
      Provider<AppointmentRepository> appointmentRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<InteractionRepository> interactionRepositoryProvider) {
    return new SmartInputViewModel_Factory(appContextProvider, appointmentRepositoryProvider, clientRepositoryProvider, taskRepositoryProvider, interactionRepositoryProvider);
  }

  /**
   * The parameter order must match the SmartInputViewModel constructor. Changing one means
   * updating get and create as well.
   */
  public static SmartInputViewModel newInstance(Context appContext,
      AppointmentRepository appointmentRepository, ClientRepository clientRepository,
      TaskRepository taskRepository, InteractionRepository interactionRepository) {
    return new SmartInputViewModel(appContext, appointmentRepository, clientRepository, taskRepository, interactionRepository);
  }
}
