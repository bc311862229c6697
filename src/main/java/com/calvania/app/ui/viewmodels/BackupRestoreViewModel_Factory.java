/*
 * Wires the ViewModel named for backup and restore to its dependencies. create captures seven
 * providers through a private constructor, and get() resolves each one and passes the values to
 * newInstance, which calls the ViewModel constructor. Nothing is cached between calls, so every
 * get() returns a distinct ViewModel holding whatever each provider supplies at that moment.
 * Adding or removing a dependency means changing the fields, the constructor, create, get and
 * newInstance together, always in the same order.
 */
package com.calvania.app.ui.viewmodels;

import com.calvania.app.data.PreferencesManager;
import com.calvania.app.data.backup.GoogleDriveService;
import com.calvania.app.data.database.AppDatabase;
import com.calvania.app.data.repository.AppointmentRepository;
import com.calvania.app.data.repository.ClientRepository;
import com.calvania.app.data.repository.InteractionRepository;
import com.calvania.app.data.repository.TaskRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Creates a new BackupRestoreViewModel on every get() from seven providers: four repositories,
 * preferences, the Google Drive service and the database.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BackupRestoreViewModel_Factory implements Factory<BackupRestoreViewModel> {
  // The four repository providers come first, in the same order as the constructor parameters they
  // feed.
  private final Provider<ClientRepository> clientRepositoryProvider;

  private final Provider<AppointmentRepository> appointmentRepositoryProvider;

  private final Provider<TaskRepository> taskRepositoryProvider;

  private final Provider<InteractionRepository> interactionRepositoryProvider;

  // The preferences, Drive service and database providers follow the repositories, and get()
  // resolves them in that order after all four repositories.
  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<GoogleDriveService> googleDriveServiceProvider;

  // Like the others, the database is held as a provider, so it is looked up only when get() runs,
  // not when the factory is created.
  private final Provider<AppDatabase> databaseProvider;

  // The constructor is private, so create is the only way to build a factory; it only stores the
  // providers and calls none of them.
  private BackupRestoreViewModel_Factory(Provider<ClientRepository> clientRepositoryProvider,
      Provider<AppointmentRepository> appointmentRepositoryProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<InteractionRepository> interactionRepositoryProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<GoogleDriveService> googleDriveServiceProvider,
      Provider<AppDatabase> databaseProvider) {
    this.clientRepositoryProvider = clientRepositoryProvider;
    this.appointmentRepositoryProvider = appointmentRepositoryProvider;
    this.taskRepositoryProvider = taskRepositoryProvider;
    this.interactionRepositoryProvider = interactionRepositoryProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.googleDriveServiceProvider = googleDriveServiceProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public BackupRestoreViewModel get() {
    // All seven providers are resolved on each call, in constructor order; if any one throws, no
    // ViewModel is built.
    return newInstance(clientRepositoryProvider.get(), appointmentRepositoryProvider.get(), taskRepositoryProvider.get(), interactionRepositoryProvider.get(), preferencesManagerProvider.get(), googleDriveServiceProvider.get(), databaseProvider.get());
  }

  // Each call returns a new factory, and create never calls get() on any provider, so no
  // dependency is resolved at this point.
  public static BackupRestoreViewModel_Factory create(
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<AppointmentRepository> appointmentRepositoryProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<InteractionRepository> interactionRepositoryProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<GoogleDriveService> googleDriveServiceProvider,
      Provider<AppDatabase> databaseProvider) {
    return new BackupRestoreViewModel_Factory(clientRepositoryProvider, appointmentRepositoryProvider, taskRepositoryProvider, interactionRepositoryProvider, preferencesManagerProvider, googleDriveServiceProvider, databaseProvider);
  }

  // Bypasses the providers; argument order must match the BackupRestoreViewModel constructor, and
  // since all seven types differ, a swap fails to compile.
  public static BackupRestoreViewModel newInstance(ClientRepository clientRepository,
      AppointmentRepository appointmentRepository, TaskRepository taskRepository,
      InteractionRepository interactionRepository, PreferencesManager preferencesManager,
      GoogleDriveService googleDriveService, AppDatabase database) {
    return new BackupRestoreViewModel(clientRepository, appointmentRepository, taskRepository, interactionRepository, preferencesManager, googleDriveService, database);
  }
}
