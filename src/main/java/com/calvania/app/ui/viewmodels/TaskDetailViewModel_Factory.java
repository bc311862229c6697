/*
 * Builds TaskDetailViewModel objects from four providers: a Context, a TaskRepository, a
 * ClientRepository and a SavedStateHandle. create only stores the providers. get pulls one value
 * from each, in constructor order, and passes them to newInstance, which invokes the constructor.
 */
package com.calvania.app.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.calvania.app.data.repository.ClientRepository;
import com.calvania.app.data.repository.TaskRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TaskDetailViewModel_Factory implements Factory<TaskDetailViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<TaskRepository> taskRepositoryProvider;

  private final Provider<ClientRepository> clientRepositoryProvider;

  /**
   * A SavedStateHandle holds one ViewModel's saved state, so this provider has to give the handle
   * for the instance now being created.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private TaskDetailViewModel_Factory(Provider<Context> appContextProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.appContextProvider = appContextProvider;
    this.taskRepositoryProvider = taskRepositoryProvider;
    this.clientRepositoryProvider = clientRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * Each call queries all four providers left to right and returns a new TaskDetailViewModel. This
   * factory caches nothing.
   */
  @Override
  public TaskDetailViewModel get() {
    return newInstance(appContextProvider.get(), taskRepositoryProvider.get(), clientRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static TaskDetailViewModel_Factory create(
      Provider<Context> appContextProvider, Provider<TaskRepository> taskRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new TaskDetailViewModel_Factory(appContextProvider, taskRepositoryProvider, clientRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Arguments go to the constructor unchanged and in this order, for callers that already hold the
   * dependencies.
   */
  public static TaskDetailViewModel newInstance(Context appContext, TaskRepository taskRepository,
      ClientRepository clientRepository, SavedStateHandle savedStateHandle) {
    return new TaskDetailViewModel(appContext, taskRepository, clientRepository, savedStateHandle);
  }
}
