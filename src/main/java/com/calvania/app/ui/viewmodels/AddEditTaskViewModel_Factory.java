/*
 * Builds AddEditTaskViewModel for Dagger from four stored providers. create records them. Each get
 * call reads the app Context, the task repository, the client repository and the SavedStateHandle,
 * and passes them in that order through newInstance to the constructor.
 */
package com.calvania.app.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.calvania.app.data.repository.ClientRepository;
import com.calvania.app.data.repository.TaskRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AddEditTaskViewModel_Factory implements Factory<AddEditTaskViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<TaskRepository> taskRepositoryProvider;

  private final Provider<ClientRepository> clientRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private AddEditTaskViewModel_Factory(Provider<Context> appContextProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.appContextProvider = appContextProvider;
    this.taskRepositoryProvider = taskRepositoryProvider;
    this.clientRepositoryProvider = clientRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public AddEditTaskViewModel get() {
    // Every call reads all four providers and returns a new view model; nothing is cached here.
    return newInstance(appContextProvider.get(), taskRepositoryProvider.get(), clientRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * This is the public route to a factory, as the constructor is private. The providers are stored
   * unread, so resolution waits for get.
   */
  public static AddEditTaskViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new AddEditTaskViewModel_Factory(appContextProvider, taskRepositoryProvider, clientRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Direct construction for callers holding all four dependencies; get uses it, so both paths
   * build alike.
   */
  public static AddEditTaskViewModel newInstance(Context appContext,
      TaskRepository taskRepository, ClientRepository clientRepository,
      SavedStateHandle savedStateHandle) {
    return new AddEditTaskViewModel(appContext, taskRepository, clientRepository, savedStateHandle);
  }
}
