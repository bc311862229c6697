/*
 * Builds BackupWorker objects by combining the two per-run values, Context and WorkerParameters,
 * with five dependencies drawn from stored providers. create captures the providers once. Each get
 * call then pulls a value from every provider and hands everything to newInstance, which calls the
 * BackupWorker constructor. The providers are not queried until get runs, so each worker receives
 * whatever instances they return at that moment.
 */
package com.calvania.app.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.calvania.app.data.backup.GoogleDriveService;
import com.calvania.app.data.repository.AppointmentRepository;
import com.calvania.app.data.repository.ClientRepository;
import com.calvania.app.data.repository.InteractionRepository;
import com.calvania.app.data.repository.TaskRepository;

import dagger.internal.Provider;

public final class BackupWorker_Factory {
  /**
   * Each provider is stored unresolved and is queried once per get call.
   */
  private final Provider<ClientRepository> clientRepositoryProvider;

  private final Provider<AppointmentRepository> appointmentRepositoryProvider;

  private final Provider<TaskRepository> taskRepositoryProvider;

  private final Provider<InteractionRepository> interactionRepositoryProvider;

  private final Provider<GoogleDriveService> googleDriveServiceProvider;

  private BackupWorker_Factory(Provider<ClientRepository> clientRepositoryProvider,
      Provider<AppointmentRepository> appointmentRepositoryProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<InteractionRepository> interactionRepositoryProvider,
      Provider<GoogleDriveService> googleDriveServiceProvider) {
    this.clientRepositoryProvider = clientRepositoryProvider;
    this.appointmentRepositoryProvider = appointmentRepositoryProvider;
    this.taskRepositoryProvider = taskRepositoryProvider;
    this.interactionRepositoryProvider = interactionRepositoryProvider;
    this.googleDriveServiceProvider = googleDriveServiceProvider;
  }

  /**
   * Java evaluates the arguments left to right, so the four repositories are fetched in declared
   * order before the GoogleDriveService. A provider that throws stops the worker from being built.
   */
  public BackupWorker get(Context context, WorkerParameters workerParams) {
    return newInstance(context, workerParams, clientRepositoryProvider.get(), appointmentRepositoryProvider.get(), taskRepositoryProvider.get(), interactionRepositoryProvider.get(), googleDriveServiceProvider.get());
  }

  public static BackupWorker_Factory create(Provider<ClientRepository> clientRepositoryProvider,
      Provider<AppointmentRepository> appointmentRepositoryProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<InteractionRepository> interactionRepositoryProvider,
      Provider<GoogleDriveService> googleDriveServiceProvider) {
    return new BackupWorker_Factory(clientRepositoryProvider, appointmentRepositoryProvider, taskRepositoryProvider, interactionRepositoryProvider, googleDriveServiceProvider);
  }

  /**
   * Static, so a caller that already holds resolved dependencies can build a worker without a
   * factory. The arguments pass positionally, in the constructor's order.
   */
  public static BackupWorker newInstance(Context context, WorkerParameters workerParams,
      ClientRepository clientRepository, AppointmentRepository appointmentRepository,
      TaskRepository taskRepository, InteractionRepository interactionRepository,
      GoogleDriveService googleDriveService) {
    return new BackupWorker(context, workerParams, clientRepository, appointmentRepository, taskRepository, interactionRepository, googleDriveService);
  }
}
