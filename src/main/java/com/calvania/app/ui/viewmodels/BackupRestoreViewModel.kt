/*
 * Backs up, restores and clears the app's clients, client types, appointments, tasks and
 * interactions, either through a JSON document chosen by URI or through a JSON file kept on Google
 * Drive. Progress flags, record counts, Drive account details and user messages all live in one
 * state object that is replaced through copy. Construction starts two long-running collectors: one
 * keeps the four record counts current, and the other feeds five Drive-related preference flows to
 * DriveStateCombinedFlow. The export, import, clear, upload and download actions each launch on
 * viewModelScope, set a busy flag, and reset it with a message on both success and failure.
 * Restoring from Drive replaces all data inside one Room transaction, while local import only adds
 * rows.
 */
package com.calvania.app.ui.viewmodels

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.withTransaction
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.calvania.app.data.PreferencesManager
import com.calvania.app.data.backup.GoogleDriveService
import com.calvania.app.data.backup.appointmentToJson
import com.calvania.app.data.backup.clientToJson
import com.calvania.app.data.backup.clientTypeToJson
import com.calvania.app.data.backup.interactionToJson
import com.calvania.app.data.backup.jsonToAppointment
import com.calvania.app.data.backup.jsonToClient
import com.calvania.app.data.backup.jsonToInteraction
import com.calvania.app.data.backup.jsonToTask
import com.calvania.app.data.backup.taskToJson
import com.calvania.app.data.database.AppDatabase
import com.calvania.app.data.entities.Client
import com.calvania.app.data.entities.ClientType
import com.calvania.app.data.repository.AppointmentRepository
import com.calvania.app.data.repository.ClientRepository
import com.calvania.app.data.repository.InteractionRepository
import com.calvania.app.data.repository.TaskRepository
import com.calvania.app.workers.BackupWorker
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject

/**
 * ViewModel for managing backup and restore operations.
 *
 * Handles local file export/import as well as Google Drive backup and restore.
 */
@HiltViewModel
class BackupRestoreViewModel @Inject constructor(
    private val clientRepository: ClientRepository,
    private val appointmentRepository: AppointmentRepository,
    private val taskRepository: TaskRepository,
    private val interactionRepository: InteractionRepository,
    private val preferencesManager: PreferencesManager,
    internal val googleDriveService: GoogleDriveService,
    private val database: AppDatabase
) : ViewModel() {

    /**
     * The backing flow is internal, not private, and the helpers built in loadCounts and
     * loadGoogleDriveState receive this view model. Every change in this class goes through update
     * with copy, so each field not named in a call keeps its value.
     */
    internal val _uiState = MutableStateFlow(BackupRestoreUiState())
    /**
     * This is a read-only view of the same flow for the UI, which never sees the mutable type.
     */
    val uiState: StateFlow<BackupRestoreUiState> = _uiState.asStateFlow()

    /**
     * Both loaders only launch coroutines and return at once, so the initial state is visible
     * before any count or preference has arrived.
     */
    init {
        loadCounts()
        loadGoogleDriveState()
    }

    private fun loadCounts() {
        // combine emits only after all four flows have produced a first value. Until then the
        // counts in the state stay at their initial values, and the emptiness checks below read
        // those values.
        viewModelScope.launch {
            // The collector copies the four counts into the state.
            // Collection lasts as long as viewModelScope, so the counts follow later database
            // changes.
            combine(
                clientRepository.getAllClients(),
                appointmentRepository.getAllAppointments(),
                taskRepository.getAllTasks(),
                interactionRepository.getAllInteractions(),
                ::countsUiState
            ).collect(BackupRestoreCountsCollector(this@BackupRestoreViewModel))
        }
    }

    /**
     * Writes every table to the chosen URI as one indented JSON object keyed by "clients",
     * "clientTypes", "appointments", "tasks" and "interactions". These are the same keys
     * importData reads back.
     */
    fun exportData(context: Context, uri: Uri) {
        viewModelScope.launch {
            val currentState = _uiState.value
            // The guard uses the counts kept current by loadCounts, not a fresh query. Client
            // types are not counted, so a database holding only client types is treated as empty.
            if (currentState.clientCount == 0 && currentState.appointmentCount == 0 &&
                currentState.taskCount == 0 && currentState.interactionCount == 0) {
                _uiState.update { it.copy(message = "No data found to export") }
                return@launch
            }

            _uiState.update { it.copy(isProcessing = true) }
            try {
                val jsonObject = JSONObject()

                val clientsArray = JSONArray()
                // first() takes one snapshot of each table's current list, and collection stops
                // after that snapshot.
                clientRepository.getAllClients().first().forEach { client ->
                    clientsArray.put(clientToJson(client))
                }
                jsonObject.put("clients", clientsArray)

                val clientTypesArray = JSONArray()
                // Client types are written inline with five fields, and these are the keys and
                // fallbacks that the import loops below read.
                clientRepository.getAllClientTypes().first().forEach { type ->
                    clientTypesArray.put(JSONObject().apply {
                        put("id", type.id)
                        put("name", type.name)
                        put("color", type.color)
                        put("isDefault", type.isDefault)
                        put("sortOrder", type.sortOrder)
                    })
                }
                jsonObject.put("clientTypes", clientTypesArray)

                val appointmentsArray = JSONArray()
                appointmentRepository.getAllAppointments().first().forEach { appt ->
                    appointmentsArray.put(appointmentToJson(appt))
                }
                jsonObject.put("appointments", appointmentsArray)

                val tasksArray = JSONArray()
                taskRepository.getAllTasks().first().forEach { task ->
                    tasksArray.put(taskToJson(task))
                }
                jsonObject.put("tasks", tasksArray)

                val interactionsArray = JSONArray()
                interactionRepository.getAllInteractions().first().forEach { interaction ->
                    interactionsArray.put(interactionToJson(interaction))
                }
                jsonObject.put("interactions", interactionsArray)

                // The stream is closed by use after the write. toString(2) indents nested values
                // by two spaces, and toByteArray encodes as UTF-8.
                context.contentResolver.openOutputStream(uri)?.use { outputStream ->
                    outputStream.write(jsonObject.toString(2).toByteArray())
                }

                _uiState.update { it.copy(isProcessing = false, message = "Data exported successfully") }
            } catch (e: Exception) {
                _uiState.update { it.copy(isProcessing = false, message = "Export failed: ${e.message}") }
            }
        }
    }

    /**
     * Adds the file's records on top of the existing data without deleting anything first. How a
     * record that clashes with an existing one is handled is left to each repository insert.
     */
    fun importData(context: Context, uri: Uri) {
        viewModelScope.launch {
            _uiState.update { it.copy(isProcessing = true) }
            try {
                // A null stream is turned into an exception, so it reaches the catch below and
                // reports "Import failed: Could not read file".
                val jsonString = context.contentResolver.openInputStream(uri)?.use { inputStream ->
                    inputStream.bufferedReader().readText()
                } ?: throw Exception("Could not read file")

                // A malformed document throws here, before any insert runs.
                val jsonObject = JSONObject(jsonString)

                // Restore client types first so imported clients can reference them.
                if (jsonObject.has("clientTypes")) {
                    val typesArray = jsonObject.getJSONArray("clientTypes")
                    for (i in 0 until typesArray.length()) {
                        val t = typesArray.getJSONObject(i)
                        clientRepository.insertClientType(
                            ClientType(
                                id = t.getString("id"),
                                name = t.getString("name"),
                                color = t.optString("color", "#2196F3"),
                                isDefault = t.optBoolean("isDefault", false),
                                sortOrder = t.optInt("sortOrder", 0)
                            )
                        )
                    }
                }

                // Missing top-level keys are skipped, so a file holding only "clients" imports
                // just those. The order is types, clients, appointments, tasks, interactions, so
                // rows that may be referenced are inserted before the rows that reference them.
                if (jsonObject.has("clients")) {
                    val clientsArray = jsonObject.getJSONArray("clients")
                    for (i in 0 until clientsArray.length()) {
                        val clientJson = clientsArray.getJSONObject(i)
                        val client = jsonToClient(clientJson)
                        clientRepository.insertClient(client)
                    }
                }

                if (jsonObject.has("appointments")) {
                    val appointmentsArray = jsonObject.getJSONArray("appointments")
                    for (i in 0 until appointmentsArray.length()) {
                        val appointmentJson = appointmentsArray.getJSONObject(i)
                        val appointment = jsonToAppointment(appointmentJson)
                        appointmentRepository.insertAppointment(appointment)
                    }
                }

                if (jsonObject.has("tasks")) {
                    val tasksArray = jsonObject.getJSONArray("tasks")
                    for (i in 0 until tasksArray.length()) {
                        val taskJson = tasksArray.getJSONObject(i)
                        val task = jsonToTask(taskJson)
                        taskRepository.insertTask(task)
                    }
                }

                if (jsonObject.has("interactions")) {
                    val interactionsArray = jsonObject.getJSONArray("interactions")
                    for (i in 0 until interactionsArray.length()) {
                        val interactionJson = interactionsArray.getJSONObject(i)
                        val interaction = jsonToInteraction(interactionJson)
                        interactionRepository.insertInteraction(interaction)
                    }
                }

                _uiState.update { it.copy(isProcessing = false, message = "Data imported successfully") }
            } catch (e: Exception) {
                _uiState.update { it.copy(isProcessing = false, message = "Import failed: ${e.message}") }
            }
        }
    }

    /**
     * The deletes run in the reverse of the insert order: interactions, tasks and appointments go
     * before the clients they may point to, and clients go before their types.
     */
    fun clearAllData() {
        viewModelScope.launch {
            _uiState.update { it.copy(isProcessing = true) }
            try {
                interactionRepository.deleteAllInteractions()
                taskRepository.deleteAllTasks()
                appointmentRepository.deleteAllAppointments()
                clientRepository.deleteAllClients()
                clientRepository.deleteAllClientTypes()

                _uiState.update { it.copy(isProcessing = false, message = "All data cleared") }
            } catch (e: Exception) {
                _uiState.update { it.copy(isProcessing = false, message = "Failed: ${e.message}") }
            }
        }
    }

    /**
     * The UI calls this after showing a message, so the same message is not shown again on the
     * next state emission.
     */
    fun clearMessage() {
        _uiState.update { it.copy(message = null) }
    }

    // ========== GOOGLE DRIVE INTEGRATION ==========

    private var driveStateJob: Job? = null

    /**
     * The five preference flows are passed in this fixed order together with this view model. The
     * collection runs for as long as driveStateJob is not cancelled.
     */
    private fun loadGoogleDriveState() {
        // A sign-in starts this again; the collector it replaces is cancelled.
        driveStateJob?.cancel()
        driveStateJob = viewModelScope.launch {
            DriveStateCombinedFlow(
                arrayOf(
                    preferencesManager.googleAccountEmail,
                    preferencesManager.lastBackupTime,
                    preferencesManager.driveBackupSize,
                    preferencesManager.driveBackupDocumentCount,
                    preferencesManager.autoBackupFrequency
                ),
                this@BackupRestoreViewModel
            ).collect(IgnoringUnitCollector)
        }
    }

    /**
     * Delegates to the Drive service. The result is handed back through handleSignInResult.
     */
    fun getSignInIntent(): Intent = googleDriveService.getSignInIntent()

    fun handleSignInResult(account: GoogleSignInAccount) {
        viewModelScope.launch {
            val result = googleDriveService.handleSignInResult(account)
            // A false result leaves the state unchanged and shows no message.
            if (result) {
                // The preference collector is restarted before the backup info is queried, and
                // both run in their own coroutines.
                loadGoogleDriveState()
                checkDriveBackupInfo()
            }
        }
    }

    fun signOutFromGoogle() {
        viewModelScope.launch {
            googleDriveService.signOut()
            // The state fields are reset here directly rather than waiting for the preference
            // flows. autoBackupFrequency is kept.
            _uiState.update {
                it.copy(
                    isGoogleSignedIn = false,
                    googleAccountEmail = null,
                    lastDriveBackupTime = 0L,
                    driveBackupSize = 0L,
                    driveBackupDocumentCount = 0
                )
            }
        }
    }

    /**
     * This runs synchronously and uses the same four-count test as backupToGoogleDrive, so the
     * dialog opens only when there is something to upload.
     */
    fun showBackupConfirmation() {
        val currentState = _uiState.value
        if (currentState.clientCount == 0 && currentState.appointmentCount == 0 &&
            currentState.taskCount == 0 && currentState.interactionCount == 0) {
            _uiState.update { it.copy(message = "No data found to backup") }
        } else {
            _uiState.update { it.copy(showBackupConfirmation = true) }
        }
    }

    fun hideBackupConfirmation() {
        _uiState.update { it.copy(showBackupConfirmation = false) }
    }

    /**
     * The emptiness test is repeated here because this method can be called without the
     * confirmation dialog having been shown.
     */
    fun backupToGoogleDrive(context: Context) {
        viewModelScope.launch {
            val currentState = _uiState.value
            if (currentState.clientCount == 0 && currentState.appointmentCount == 0 &&
                currentState.taskCount == 0 && currentState.interactionCount == 0) {
                _uiState.update { it.copy(message = "No data found to backup") }
                return@launch
            }

            _uiState.update { it.copy(isUploadingToDrive = true, showBackupConfirmation = false) }
            try {
                val backupData = JSONObject()
                // The "version" and "timestamp" keys are written into the backup, but
                // restoreFromGoogleDrive never reads them.
                backupData.put("version", 1)
                backupData.put("timestamp", System.currentTimeMillis())

                val clients = clientRepository.getAllClients().first()
                val clientTypes = clientRepository.getAllClientTypes().first()
                val appointments = appointmentRepository.getAllAppointments().first()
                val tasks = taskRepository.getAllTasks().first()
                val interactions = interactionRepository.getAllInteractions().first()

                backupData.put("clients", JSONArray(clients.map { clientToJson(it) }))
                backupData.put("clientTypes", JSONArray(clientTypes.map { clientTypeToJson(it) }))
                backupData.put("appointments", JSONArray(appointments.map { appointmentToJson(it) }))
                backupData.put("tasks", JSONArray(tasks.map { taskToJson(it) }))
                backupData.put("interactions", JSONArray(interactions.map { interactionToJson(it) }))

                // The timestamped name in the app cache keeps successive backups from sharing a
                // file. The file is deleted once the upload call ends, whether it worked or not.
                val backupFile = File(context.cacheDir, "backup_${System.currentTimeMillis()}.json")
                // Writing the file before the upload means a serialization or disk error reaches
                // the outer catch without contacting Drive.
                backupFile.writeText(backupData.toString(2))

                // Client types are left out of the total. For example, 3 clients, 2 appointments,
                // 0 tasks and 5 interactions give 10.
                val totalDocuments = clients.size + appointments.size + tasks.size + interactions.size
                // The inner try has no catch, so an upload exception still deletes the file before
                // reaching the outer catch.
                try {
                    googleDriveService.uploadBackup(backupFile, totalDocuments)
                } finally {
                    backupFile.delete()
                }
                // This launches a separate coroutine, so the refreshed size and date may reach the
                // state after the success message.
                checkDriveBackupInfo()

                _uiState.update { it.copy(isUploadingToDrive = false, message = "Backup completed successfully") }
            } catch (e: Exception) {
                // The failure is both printed to the log and shown to the user with the exception
                // text.
                e.printStackTrace()
                _uiState.update { it.copy(isUploadingToDrive = false, message = "Backup failed: ${e.message}") }
            }
        }
    }

    /**
     * Replaces all local data with the Drive backup whose file id is stored in preferences.
     */
    fun restoreFromGoogleDrive(context: Context) {
        viewModelScope.launch {
            _uiState.update { it.copy(isDownloadingFromDrive = true) }
            try {
                // A null, empty or whitespace id means no backup has been recorded, and the method
                // returns without calling Drive.
                val fileId = preferencesManager.googleDriveFileId.first()
                if (fileId.isNullOrBlank()) {
                    _uiState.update { it.copy(isDownloadingFromDrive = false, message = "No backup found on Google Drive") }
                    return@launch
                }

                val backupFile = googleDriveService.downloadBackup(fileId)
                val json = backupFile.readText()
                // The whole file is parsed here, before anything is deleted, so a file that is not
                // valid JSON leaves existing data untouched. The deletes and inserts run in one
                // transaction: an entry missing a required key, such as "id", or failing to insert
                // rolls them all back and the existing data stays.
                val backupData = JSONObject(json)

                // Clear existing data before inserting, in order, so the restore cannot race the deletes.
                database.withTransaction {
                    // The deletes use the same child-before-parent order as clearAllData.
                    interactionRepository.deleteAllInteractions()
                    taskRepository.deleteAllTasks()
                    appointmentRepository.deleteAllAppointments()
                    clientRepository.deleteAllClients()
                    clientRepository.deleteAllClientTypes()

                    if (backupData.has("clientTypes")) {
                        val typesArray = backupData.getJSONArray("clientTypes")
                        for (i in 0 until typesArray.length()) {
                            val t = typesArray.getJSONObject(i)
                            // Client types are inserted first, with the same field fallbacks used
                            // by importData.
                            clientRepository.insertClientType(
                                ClientType(
                                    id = t.getString("id"),
                                    name = t.getString("name"),
                                    color = t.optString("color", "#2196F3"),
                                    isDefault = t.optBoolean("isDefault", false),
                                    sortOrder = t.optInt("sortOrder", 0)
                                )
                            )
                        }
                    }
                    if (backupData.has("clients")) {
                        val clientsArray = backupData.getJSONArray("clients")
                        for (i in 0 until clientsArray.length()) {
                            val clientJson = clientsArray.getJSONObject(i)
                            val client = jsonToClient(clientJson)
                            clientRepository.insertClient(client)
                        }
                    }
                    if (backupData.has("appointments")) {
                        val appointmentsArray = backupData.getJSONArray("appointments")
                        for (i in 0 until appointmentsArray.length()) {
                            val appointmentJson = appointmentsArray.getJSONObject(i)
                            val appointment = jsonToAppointment(appointmentJson)
                            appointmentRepository.insertAppointment(appointment)
                        }
                    }
                    if (backupData.has("tasks")) {
                        val tasksArray = backupData.getJSONArray("tasks")
                        for (i in 0 until tasksArray.length()) {
                            val taskJson = tasksArray.getJSONObject(i)
                            val task = jsonToTask(taskJson)
                            taskRepository.insertTask(task)
                        }
                    }
                    if (backupData.has("interactions")) {
                        val interactionsArray = backupData.getJSONArray("interactions")
                        for (i in 0 until interactionsArray.length()) {
                            val interactionJson = interactionsArray.getJSONObject(i)
                            val interaction = jsonToInteraction(interactionJson)
                            interactionRepository.insertInteraction(interaction)
                        }
                    }
                }

                // The downloaded copy is removed only once the transaction has committed.
                backupFile.delete()
                _uiState.update { it.copy(isDownloadingFromDrive = false, message = "Data restored successfully") }
            } catch (e: Exception) {
                e.printStackTrace()
                _uiState.update { it.copy(isDownloadingFromDrive = false, message = "Restore failed: ${e.message}") }
            }
        }
    }

    /**
     * Refreshes only the backup's modified date and size. The document count and account fields
     * are left as they were.
     */
    fun checkDriveBackupInfo() {
        viewModelScope.launch {
            try {
                val info = googleDriveService.getBackupInfo()
                // A null result keeps the previous values. An exception is only logged, and the
                // user sees no message.
                if (info != null) {
                    _uiState.update {
                        it.copy(lastDriveBackupTime = info.modifiedDate, driveBackupSize = info.size)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The steps run in this order: the choice is persisted, shown in the state, then handed to
     * BackupWorker for scheduling. The meaning of the frequency string is up to BackupWorker.
     */
    fun setAutoBackupFrequency(frequency: String) {
        viewModelScope.launch {
            preferencesManager.setAutoBackupFrequency(frequency)
            _uiState.update { it.copy(autoBackupFrequency = frequency) }
            scheduleAutoBackup(frequency)
        }
    }

    private fun scheduleAutoBackup(frequency: String) {
        // The context comes from the preferences manager because this method has no Context
        // parameter of its own.
        BackupWorker.schedule(preferencesManager.context, frequency)
    }

    /** Get all clients for export. */
    fun getAllClientsForExport(): List<Client> {
        // runBlocking holds the calling thread until the client list's first emission arrives.
        return runBlocking {
            clientRepository.getAllClients().first()
        }
    }

    /**
     * Inserts the given clients, skipping those whose phone digits or trimmed,
     * lowercased name match an existing client. Returns the number inserted.
     */
    suspend fun importClients(clients: List<Client>): Int {
        val existingClients = clientRepository.getAllClients().first()
        // Phone numbers are reduced to digits only, so "(12) 345-67" and "12.345.67" both become
        // "1234567". Numbers with no digits end up empty and are dropped here.
        val existingPhones = existingClients
            .mapNotNull { it.phone?.replace(Regex("[^0-9]"), "") }
            .filter { it.isNotBlank() }
            .toSet()
        val existingNames = existingClients
            .map { it.name.trim().lowercase() }
            .toSet()

        // For example, an incoming " Ana " with no phone is skipped when a stored client is named
        // "ana". A client whose phone has no digits can only match by name, because an empty phone
        // never counts as a duplicate.
        val newClients = clients.filter { client ->
            val phoneNormalized = client.phone?.replace(Regex("[^0-9]"), "")
            val isDuplicateByPhone = !phoneNormalized.isNullOrBlank() && phoneNormalized in existingPhones
            val isDuplicateByName = client.name.trim().lowercase() in existingNames
            !isDuplicateByPhone && !isDuplicateByName
        }

        // An empty list makes no repository call and returns 0.
        if (newClients.isNotEmpty()) {
            clientRepository.insertClients(newClients)
        }
        return newClients.size
    }
}
