/*
 * Builds TasksViewModel objects from a TaskRepository provider and a ClientRepository provider.
 * create only stores the providers. get pulls one value from each, in constructor order, and
 * passes them to newInstance, which calls the constructor directly.
 */
package com.calvania.app.ui.viewmodels;

import com.calvania.app.data.repository.ClientRepository;
import com.calvania.app.data.repository.TaskRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TasksViewModel_Factory implements Factory<TasksViewModel> {
  private final Provider<TaskRepository> taskRepositoryProvider;

  private final Provider<ClientRepository> clientRepositoryProvider;

  private TasksViewModel_Factory(Provider<TaskRepository> taskRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider) {
    this.taskRepositoryProvider = taskRepositoryProvider;
    this.clientRepositoryProvider = clientRepositoryProvider;
  }

  /**
   * Each call resolves both providers again and returns a new TasksViewModel. Any sharing of
   * repositories comes from how the providers are scoped.
   */
  @Override
  public TasksViewModel get() {
    return newInstance(taskRepositoryProvider.get(), clientRepositoryProvider.get());
  }

  public static TasksViewModel_Factory create(
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider) {
    return new TasksViewModel_Factory(taskRepositoryProvider, clientRepositoryProvider);
  }

  /**
   * Builds the ViewModel from repositories the caller already holds, without going through the
   * providers.
   */
  public static TasksViewModel newInstance(TaskRepository taskRepository,
      ClientRepository clientRepository) {
    return new TasksViewModel(taskRepository, clientRepository);
  }
}
