/*
 * Declares the assisted factory that builds BackupWorker from a Context and WorkerParameters.
 */
package com.calvania.app.workers;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface BackupWorker_AssistedFactory extends WorkerAssistedFactory<BackupWorker> {
}
