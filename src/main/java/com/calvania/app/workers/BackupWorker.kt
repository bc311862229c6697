package com.calvania.app.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.calvania.app.data.backup.GoogleDriveService
import com.calvania.app.data.repository.AppointmentRepository
import com.calvania.app.data.repository.ClientRepository
import com.calvania.app.data.repository.InteractionRepository
import com.calvania.app.data.repository.TaskRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.io.File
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
     * Database reads and file writes run on the IO dispatcher, so they stay off the main thread.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            // Vérifier que l'utilisateur est connecté
            if (!googleDriveService.isSignedIn()) {
                // A missing sign-in returns failure directly, with no retry, because the check
                // sits before the catch block that decides on retries.
                return@withContext Result.failure()
            }
            
            // Exporter la base de données
            val backupFile = exportDatabaseToFile()
            
            // Compter les documents
            val documentCount = calculateDocumentCount()
            
            // Upload sur Drive
            googleDriveService.uploadBackup(backupFile, documentCount)
            
            // Nettoyer le fichier temporaire
            backupFile.delete()
            Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
            // runAttemptCount starts at 0, so attempts 0, 1 and 2 ask for a retry and the fourth
            // run gives up. At most four runs happen for one enqueued work.
            if (runAttemptCount < 3) {
                Result.retry()
            } else {
                Result.failure()
            }
        }
    }
    
    private suspend fun exportDatabaseToFile(): File {
        // first() takes the current emission of each Flow and stops collecting, which gives a
        // one-time snapshot instead of waiting for further updates.
        val clients = clientRepository.getAllClients().first()
        val clientTypes = clientRepository.getAllClientTypes().first()
        val appointments = appointmentRepository.getAllAppointments().first()
        val tasks = taskRepository.getAllTasks().first()
        val interactions = interactionRepository.getAllInteractions().first()
        
        val jsonObject = JSONObject().apply {
            // Format version written at the top level so a reader can tell which layout it is
            // parsing.
            put("version", 1)
            put("timestamp", System.currentTimeMillis())
            
            put("clients", JSONArray().apply {
                clients.forEach { client ->
                    put(JSONObject().apply {
                        put("id", client.id)
                        put("name", client.name)
                        // putOpt skips the key when the value is null, so a reader must treat an
                        // absent key as null rather than expect an explicit JSON null.
                        putOpt("phone", client.phone)
                        putOpt("email", client.email)
                        putOpt("company", client.company)
                        putOpt("address", client.address)
                        putOpt("latitude", client.latitude)
                        putOpt("longitude", client.longitude)
                        putOpt("notes", client.notes)
                        putOpt("clientTypes", client.clientTypes)
                        putOpt("primaryTypeId", client.primaryTypeId)
                        put("isFavorite", client.isFavorite)
                        put("createdAt", client.createdAt)
                        put("updatedAt", client.updatedAt)
                    })
                }
            })
            
            put("clientTypes", JSONArray().apply {
                clientTypes.forEach { type ->
                    put(JSONObject().apply {
                        put("id", type.id)
                        put("name", type.name)
                        put("color", type.color)
                        put("isDefault", type.isDefault)
                        put("sortOrder", type.sortOrder)
                    })
                }
            })
            
            put("appointments", JSONArray().apply {
                appointments.forEach { appointment ->
                    put(JSONObject().apply {
                        put("id", appointment.id)
                        put("title", appointment.title)
                        putOpt("clientId", appointment.clientId)
                        put("dateTime", appointment.dateTime)
                        putOpt("endDateTime", appointment.endDateTime)
                        put("durationMinutes", appointment.durationMinutes)
                        putOpt("location", appointment.location)
                        putOpt("notes", appointment.notes)
                        // Enums are stored by name, so renaming a constant makes older backups
                        // unreadable by a name-based lookup.
                        put("status", appointment.status.name)
                        putOpt("amount", appointment.amount)
                        put("createdAt", appointment.createdAt)
                    })
                }
            })
            
            put("tasks", JSONArray().apply {
                tasks.forEach { task ->
                    put(JSONObject().apply {
                        put("id", task.id)
                        put("title", task.title)
                        putOpt("description", task.description)
                        putOpt("clientId", task.clientId)
                        putOpt("dueDate", task.dueDate)
                        put("priority", task.priority.name)
                        put("isCompleted", task.isCompleted)
                        put("createdAt", task.createdAt)
                    })
                }
            })
            
            put("interactions", JSONArray().apply {
                interactions.forEach { interaction ->
                    put(JSONObject().apply {
                        put("id", interaction.id)
                        put("clientId", interaction.clientId)
                        put("type", interaction.type.name)
                        put("dateTime", interaction.dateTime)
                        putOpt("notes", interaction.notes)
                        put("status", interaction.status.name)
                        put("createdAt", interaction.createdAt)
                    })
                }
            })
        }
        
        // Créer le fichier temporaire
        val file = File(applicationContext.cacheDir, "auto_backup_${System.currentTimeMillis()}.json")
        // The millisecond timestamp in the name gives each run its own file in cacheDir.
        // toString(2) indents the JSON by two spaces.
        file.writeText(jsonObject.toString(2))
        
        return file
    }
    
    /**
     * Each list is read again with its own first() call, so the count reflects the data at this
     * moment rather than the exported snapshot. Client types are not included in the sum.
     */
    private suspend fun calculateDocumentCount(): Int {
        val clients = clientRepository.getAllClients().first().size
        val appointments = appointmentRepository.getAllAppointments().first().size
        val tasks = taskRepository.getAllTasks().first().size
        val interactions = interactionRepository.getAllInteractions().first().size
        
        return clients + appointments + tasks + interactions
    }
}
