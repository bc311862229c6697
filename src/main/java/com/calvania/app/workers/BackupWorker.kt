/*
 * Runs as a WorkManager coroutine job that snapshots clients, client types, appointments, tasks
 * and interactions into a JSON file in the cache directory, then uploads it to Google Drive with
 * an entry count. doWork drives the sequence: it checks sign-in, exports, counts, uploads, and
 * finally deletes the temporary file. Each repository flow is read once through its first
 * emission, so every export is a one-shot snapshot. The companion's schedule turns a frequency
 * string into a periodic job under WORK_NAME or cancels that job.
 */
package com.calvania.app.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.calvania.app.data.backup.GoogleDriveService
import com.calvania.app.data.backup.appointmentToJson
import com.calvania.app.data.backup.clientToJson
import com.calvania.app.data.backup.clientTypeToJson
import com.calvania.app.data.backup.interactionToJson
import com.calvania.app.data.backup.taskToJson
import com.calvania.app.data.repository.AppointmentRepository
import com.calvania.app.data.repository.ClientRepository
import com.calvania.app.data.repository.InteractionRepository
import com.calvania.app.data.repository.TaskRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Worker pour effectuer des sauvegardes automatiques sur Google Drive
 */
class BackupWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParams: WorkerParameters,
    private val clientRepository: ClientRepository,
    private val appointmentRepository: AppointmentRepository,
    private val taskRepository: TaskRepository,
    private val interactionRepository: InteractionRepository,
    private val googleDriveService: GoogleDriveService
) : CoroutineWorker(context, workerParams) {
    
    /**
     * The work runs on the IO dispatcher because it does database reads, a file write and a
     * network upload. Any exception from the export, the count or the upload falls through to the
     * catch below.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            // Vérifier que l'utilisateur est connecté
            if (!googleDriveService.isSignedIn()) {
                // Without a signed-in account the run fails at once and is not retried.
                return@withContext Result.failure()
            }
            
            // Exporter la base de données
            val backupFile = exportDatabaseToFile()
            
            // Compter les documents
            val documentCount = calculateDocumentCount()
            
            // Upload sur Drive
            try {
                // If the upload throws, the finally block still deletes the file, and the
                // exception then reaches the outer catch.
                googleDriveService.uploadBackup(backupFile, documentCount)
            } finally {
                // Nettoyer le fichier temporaire, même si l'envoi échoue
                backupFile.delete()
            }
            Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
            // runAttemptCount starts at 0, so attempts 0, 1 and 2 ask for a retry. The fourth
            // attempt in a row to fail returns failure.
            if (runAttemptCount < 3) {
                Result.retry()
            } else {
                Result.failure()
            }
        }
    }
    
    private suspend fun exportDatabaseToFile(): File {
        // Each first() suspends until its flow emits and then takes only that current list.
        val clients = clientRepository.getAllClients().first()
        val clientTypes = clientRepository.getAllClientTypes().first()
        val appointments = appointmentRepository.getAllAppointments().first()
        val tasks = taskRepository.getAllTasks().first()
        val interactions = interactionRepository.getAllInteractions().first()
        
        // Same format as the backups of the Backup screen, so restore reads every field back.
        val jsonObject = JSONObject().apply {
            // The version number and the key names below make up the format that a restore expects
            // to read.
            put("version", 1)
            put("timestamp", System.currentTimeMillis())
            put("clients", JSONArray(clients.map { clientToJson(it) }))
            put("clientTypes", JSONArray(clientTypes.map { clientTypeToJson(it) }))
            put("appointments", JSONArray(appointments.map { appointmentToJson(it) }))
            put("tasks", JSONArray(tasks.map { taskToJson(it) }))
            put("interactions", JSONArray(interactions.map { interactionToJson(it) }))
        }
        
        // Créer le fichier temporaire
        val file = File(applicationContext.cacheDir, "auto_backup_${System.currentTimeMillis()}.json")
        // An indent of 2 pretty-prints the JSON, so the file is larger than a compact dump.
        file.writeText(jsonObject.toString(2))
        
        return file
    }
    
    private suspend fun calculateDocumentCount(): Int {
        // The flows are read again here, separately from the export, so the count comes from a
        // second snapshot.
        val clients = clientRepository.getAllClients().first().size
        val appointments = appointmentRepository.getAllAppointments().first().size
        val tasks = taskRepository.getAllTasks().first().size
        val interactions = interactionRepository.getAllInteractions().first().size
        
        // Client types are left out of the count. For example, 10 clients, 4 appointments, 3 tasks
        // and 2 interactions give 19.
        return clients + appointments + tasks + interactions
    }

    companion object {
        const val WORK_NAME = "auto_backup"

        /** Periodic automatic backup for "daily", "weekly" or "monthly"; any other value ("off") cancels it. */
        fun schedule(context: Context, frequency: String) {
            val workManager = WorkManager.getInstance(context)
            // "monthly" is a fixed 30-day interval, not a calendar month.
            val days = when (frequency) {
                "daily" -> 1L
                "weekly" -> 7L
                "monthly" -> 30L
                else -> null
            }
            if (days == null) {
                workManager.cancelUniqueWork(WORK_NAME)
            } else {
                // Under the UPDATE policy, rescheduling with a new frequency changes the interval
                // of the existing unique job rather than adding a second one.
                workManager.enqueueUniquePeriodicWork(
                    WORK_NAME,
                    ExistingPeriodicWorkPolicy.UPDATE,
                    PeriodicWorkRequestBuilder<BackupWorker>(days, TimeUnit.DAYS).build()
                )
            }
        }
    }
}
