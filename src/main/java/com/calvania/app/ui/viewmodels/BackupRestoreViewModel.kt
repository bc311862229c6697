package com.calvania.app.ui.viewmodels

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.calvania.app.data.PreferencesManager
import com.calvania.app.data.backup.GoogleDriveService
import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.AppointmentPriority
import com.calvania.app.data.entities.AppointmentStatus
import com.calvania.app.data.entities.Client
import com.calvania.app.data.entities.ClientType
import com.calvania.app.data.entities.Interaction
import com.calvania.app.data.entities.InteractionStatus
import com.calvania.app.data.entities.InteractionType
import com.calvania.app.data.entities.PaidStatus
import com.calvania.app.data.entities.Task
import com.calvania.app.data.entities.TaskPriority
import com.calvania.app.data.repository.AppointmentRepository
import com.calvania.app.data.repository.ClientRepository
import com.calvania.app.data.repository.InteractionRepository
import com.calvania.app.data.repository.TaskRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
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
    private val googleDriveService: GoogleDriveService
) : ViewModel() {

    private val _uiState = MutableStateFlow(BackupRestoreUiState())
    val uiState: StateFlow<BackupRestoreUiState> = _uiState.asStateFlow()

    init {
        loadCounts()
        loadGoogleDriveState()
    }

    private fun loadCounts() {
        viewModelScope.launch {
            // The state update happens inside the transform, and collect {} only drives it.
            // Collection lasts as long as viewModelScope, so the counts follow later database
            // changes.
            combine(
                clientRepository.getAllClients(),
                appointmentRepository.getAllAppointments(),
                taskRepository.getAllTasks(),
                interactionRepository.getAllInteractions()
            ) { clients, appointments, tasks, interactions ->
                _uiState.update {
                    it.copy(
                        clientCount = clients.size,
                        appointmentCount = appointments.size,
                        taskCount = tasks.size,
                        interactionCount = interactions.size
                    )
                }
            }.collect {}
        }
    }

    fun exportData(context: Context, uri: Uri) {
        viewModelScope.launch {
            val currentState = _uiState.value
            // These counts come from the collector started in loadCounts, and they stay zero until
            // it first emits; until then export returns here. The data written below is read
            // afresh from the repositories, not taken from these counts.
            if (currentState.clientCount == 0 && currentState.appointmentCount == 0 &&
                currentState.taskCount == 0 && currentState.interactionCount == 0) {
                _uiState.update { it.copy(message = "No data found to export") }
                return@launch
            }

            _uiState.update { it.copy(isLoading = true) }
            try {
                val jsonObject = JSONObject()

                val clientsArray = JSONArray()
                clientRepository.getAllClients().first().forEach { client ->
                    clientsArray.put(clientToJson(client))
                }
                jsonObject.put("clients", clientsArray)

                // Built inline with the same keys as clientTypeToJson.
                val clientTypesArray = JSONArray()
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

                // toString(2) indents by two spaces, and toByteArray encodes UTF-8, which matches
                // readText on import.
                context.contentResolver.openOutputStream(uri)?.use { outputStream ->
                    outputStream.write(jsonObject.toString(2).toByteArray())
                }

                _uiState.update { it.copy(isLoading = false, message = "Data exported successfully") }
            } catch (e: Exception) {
                _uiState.update { it.copy(isLoading = false, message = "Export failed: ${e.message}") }
            }
        }
    }

    fun importData(context: Context, uri: Uri) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            // Existing rows are not removed first; each entry goes straight to the insert methods.
            // Any exception stops the loop, and entries inserted before it stay in the database.
            try {
                // A null stream becomes an exception, so the user sees "Import failed" rather than
                // a silent no-op.
                val jsonString = context.contentResolver.openInputStream(uri)?.use { inputStream ->
                    inputStream.bufferedReader().readText()
                } ?: throw Exception("Could not read file")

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

                // Clients go in before appointments, tasks and interactions, which carry a
                // clientId.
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

                // Tasks come after appointments because a task may carry an appointmentId.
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

                _uiState.update { it.copy(isLoading = false, message = "Data imported successfully") }
            } catch (e: Exception) {
                _uiState.update { it.copy(isLoading = false, message = "Import failed: ${e.message}") }
            }
        }
    }

    fun clearAllData() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            try {
                // Deletes run from the rows that reference others (interactions, tasks,
                // appointments) to the rows they reference (clients, then client types). This is
                // the reverse of the insert order used by import and restore.
                interactionRepository.deleteAllInteractions()
                taskRepository.deleteAllTasks()
                appointmentRepository.deleteAllAppointments()
                clientRepository.deleteAllClients()
                clientRepository.deleteAllClientTypes()

                _uiState.update { it.copy(isLoading = false, message = "All data cleared") }
            } catch (e: Exception) {
                _uiState.update { it.copy(isLoading = false, message = "Failed: ${e.message}") }
            }
        }
    }

    fun clearMessage() {
        _uiState.update { it.copy(message = null) }
    }

    // JSON conversion functions
    private fun clientToJson(client: Client): JSONObject = JSONObject().apply {
        // putOpt drops null values, so optional fields are simply absent from the output. Keys
        // here must match the ones jsonToClient reads.
        put("id", client.id)
        put("name", client.name)
        putOpt("phone", client.phone)
        putOpt("phoneType", client.phoneType)
        putOpt("phone2", client.phone2)
        putOpt("phone2Type", client.phone2Type)
        putOpt("phone3", client.phone3)
        putOpt("phone3Type", client.phone3Type)
        putOpt("email", client.email)
        putOpt("emailType", client.emailType)
        putOpt("email2", client.email2)
        putOpt("email2Type", client.email2Type)
        putOpt("email3", client.email3)
        putOpt("email3Type", client.email3Type)
        putOpt("company", client.company)
        putOpt("address", client.address)
        putOpt("latitude", client.latitude)
        putOpt("longitude", client.longitude)
        putOpt("notes", client.notes)
        putOpt("photoPath", client.photoPath)
        putOpt("clientTypes", client.clientTypes)
        putOpt("primaryTypeId", client.primaryTypeId)
        putOpt("website", client.website)
        putOpt("facebook", client.facebook)
        putOpt("instagram", client.instagram)
        putOpt("linkedin", client.linkedin)
        putOpt("addresses", client.addresses)
        putOpt("contactPersons", client.contactPersons)
        putOpt("locationNotes", client.locationNotes)
        putOpt("tags", client.tags)
        putOpt("customFields", client.customFields)
        put("isFavorite", client.isFavorite)
        put("isArchived", client.isArchived)
        put("createdAt", client.createdAt)
        put("updatedAt", client.updatedAt)
    }

    /**
     * Uses the same keys that exportData writes inline and that both readers parse. On read, id
     * and name are required, color defaults to "#2196F3" and sortOrder defaults to 0.
     */
    private fun clientTypeToJson(type: ClientType): JSONObject = JSONObject().apply {
        put("id", type.id)
        put("name", type.name)
        put("color", type.color)
        put("isDefault", type.isDefault)
        put("sortOrder", type.sortOrder)
    }

    private fun appointmentToJson(appt: Appointment): JSONObject = JSONObject().apply {
        put("id", appt.id)
        put("title", appt.title)
        putOpt("clientId", appt.clientId)
        put("dateTime", appt.dateTime)
        putOpt("endDateTime", appt.endDateTime)
        put("durationMinutes", appt.durationMinutes)
        putOpt("location", appt.location)
        putOpt("notes", appt.notes)
        put("color", appt.color)
        putOpt("reminderMinutes", appt.reminderMinutes)
        put("status", appt.status.name)
        put("priority", appt.priority.name)
        putOpt("amount", appt.amount)
        putOpt("profit", appt.profit)
        putOpt("amountPaid", appt.amountPaid)
        put("paidStatus", appt.paidStatus.name)
        put("isStandalone", appt.isStandalone)
        put("isAllDay", appt.isAllDay)
        putOpt("recurrenceRule", appt.recurrenceRule)
        putOpt("recurrenceId", appt.recurrenceId)
        put("createdAt", appt.createdAt)
        put("updatedAt", appt.updatedAt)
    }

    private fun taskToJson(task: Task): JSONObject = JSONObject().apply {
        put("id", task.id)
        put("title", task.title)
        putOpt("description", task.description)
        putOpt("clientId", task.clientId)
        putOpt("appointmentId", task.appointmentId)
        putOpt("dueDate", task.dueDate)
        put("priority", task.priority.name)
        put("isCompleted", task.isCompleted)
        putOpt("completedAt", task.completedAt)
        putOpt("reminderMinutes", task.reminderMinutes)
        putOpt("tags", task.tags)
        putOpt("amount", task.amount)
        putOpt("profit", task.profit)
        put("createdAt", task.createdAt)
        put("updatedAt", task.updatedAt)
    }

    private fun interactionToJson(interaction: Interaction): JSONObject = JSONObject().apply {
        put("id", interaction.id)
        put("clientId", interaction.clientId)
        put("type", interaction.type.name)
        put("dateTime", interaction.dateTime)
        putOpt("durationMinutes", interaction.durationMinutes)
        putOpt("notes", interaction.notes)
        putOpt("outcome", interaction.outcome)
        put("status", interaction.status.name)
        putOpt("notifications", interaction.notifications)
        put("createdAt", interaction.createdAt)
        put("updatedAt", interaction.updatedAt)
    }

    /**
     * Treats an absent key and an explicit JSON null alike and returns null for both. Null fields
     * never reach the file anyway, since putOpt skips null values.
     */
    private fun JSONObject.stringOrNull(key: String): String? =
        if (has(key) && !isNull(key)) getString(key) else null

    /**
     * Only id and name are required; a missing one throws and ends the whole import or restore.
     * isFavorite and isArchived default to false, and missing timestamps default to the current
     * time.
     */
    private fun jsonToClient(json: JSONObject): Client = Client(
        id = json.getString("id"),
        name = json.getString("name"),
        phone = json.stringOrNull("phone"),
        phoneType = json.stringOrNull("phoneType"),
        phone2 = json.stringOrNull("phone2"),
        phone2Type = json.stringOrNull("phone2Type"),
        phone3 = json.stringOrNull("phone3"),
        phone3Type = json.stringOrNull("phone3Type"),
        email = json.stringOrNull("email"),
        emailType = json.stringOrNull("emailType"),
        email2 = json.stringOrNull("email2"),
        email2Type = json.stringOrNull("email2Type"),
        email3 = json.stringOrNull("email3"),
        email3Type = json.stringOrNull("email3Type"),
        company = json.stringOrNull("company"),
        address = json.stringOrNull("address"),
        latitude = if (json.has("latitude") && !json.isNull("latitude")) json.getDouble("latitude") else null,
        longitude = if (json.has("longitude") && !json.isNull("longitude")) json.getDouble("longitude") else null,
        notes = json.stringOrNull("notes"),
        photoPath = json.stringOrNull("photoPath"),
        clientTypes = json.stringOrNull("clientTypes"),
        primaryTypeId = json.stringOrNull("primaryTypeId"),
        website = json.stringOrNull("website"),
        facebook = json.stringOrNull("facebook"),
        instagram = json.stringOrNull("instagram"),
        linkedin = json.stringOrNull("linkedin"),
        addresses = json.stringOrNull("addresses"),
        contactPersons = json.stringOrNull("contactPersons"),
        locationNotes = json.stringOrNull("locationNotes"),
        tags = json.stringOrNull("tags"),
        customFields = json.stringOrNull("customFields"),
        isFavorite = json.optBoolean("isFavorite", false),
        isArchived = json.optBoolean("isArchived", false),
        createdAt = json.optLong("createdAt", System.currentTimeMillis()),
        updatedAt = json.optLong("updatedAt", System.currentTimeMillis())
    )

    /**
     * Required keys are id, title and dateTime. Missing optional fields get defaults: 60 minutes,
     * color "#2196F3", and the current time for createdAt and updatedAt. An enum name that valueOf
     * does not recognise maps to the default constant instead of failing the import.
     */
    private fun jsonToAppointment(json: JSONObject): Appointment = Appointment(
        id = json.getString("id"),
        title = json.getString("title"),
        clientId = json.stringOrNull("clientId"),
        dateTime = json.getLong("dateTime"),
        endDateTime = if (json.has("endDateTime") && !json.isNull("endDateTime")) json.getLong("endDateTime") else null,
        durationMinutes = json.optInt("durationMinutes", 60),
        location = json.stringOrNull("location"),
        notes = json.stringOrNull("notes"),
        color = json.optString("color", "#2196F3"),
        reminderMinutes = if (json.has("reminderMinutes") && !json.isNull("reminderMinutes")) json.getInt("reminderMinutes") else null,
        status = try { AppointmentStatus.valueOf(json.optString("status", "PENDING")) } catch (_: Exception) { AppointmentStatus.PENDING },
        priority = try { AppointmentPriority.valueOf(json.optString("priority", "MEDIUM")) } catch (_: Exception) { AppointmentPriority.MEDIUM },
        amount = if (json.has("amount") && !json.isNull("amount")) json.getDouble("amount") else null,
        profit = if (json.has("profit") && !json.isNull("profit")) json.getDouble("profit") else null,
        amountPaid = if (json.has("amountPaid") && !json.isNull("amountPaid")) json.getDouble("amountPaid") else null,
        paidStatus = try { PaidStatus.valueOf(json.optString("paidStatus", "UNPAID")) } catch (_: Exception) { PaidStatus.UNPAID },
        isStandalone = json.optBoolean("isStandalone", false),
        isAllDay = json.optBoolean("isAllDay", false),
        recurrenceRule = json.stringOrNull("recurrenceRule"),
        recurrenceId = json.stringOrNull("recurrenceId"),
        createdAt = json.optLong("createdAt", System.currentTimeMillis()),
        updatedAt = json.optLong("updatedAt", System.currentTimeMillis())
    )

    /**
     * Only id and title are required. An unknown priority name becomes MEDIUM, and missing
     * timestamps become the current time.
     */
    private fun jsonToTask(json: JSONObject): Task = Task(
        id = json.getString("id"),
        title = json.getString("title"),
        description = json.stringOrNull("description"),
        clientId = json.stringOrNull("clientId"),
        appointmentId = json.stringOrNull("appointmentId"),
        dueDate = if (json.has("dueDate") && !json.isNull("dueDate")) json.getLong("dueDate") else null,
        priority = try { TaskPriority.valueOf(json.optString("priority", "MEDIUM")) } catch (_: Exception) { TaskPriority.MEDIUM },
        isCompleted = json.optBoolean("isCompleted", false),
        completedAt = if (json.has("completedAt") && !json.isNull("completedAt")) json.getLong("completedAt") else null,
        reminderMinutes = if (json.has("reminderMinutes") && !json.isNull("reminderMinutes")) json.getInt("reminderMinutes") else null,
        tags = json.stringOrNull("tags"),
        amount = if (json.has("amount") && !json.isNull("amount")) json.getDouble("amount") else null,
        profit = if (json.has("profit") && !json.isNull("profit")) json.getDouble("profit") else null,
        createdAt = json.optLong("createdAt", System.currentTimeMillis()),
        updatedAt = json.optLong("updatedAt", System.currentTimeMillis())
    )

    /**
     * id and clientId are required. dateTime defaults to the current time, and unknown type or
     * status names fall back to CHECKIN and PENDING.
     */
    private fun jsonToInteraction(json: JSONObject): Interaction = Interaction(
        id = json.getString("id"),
        clientId = json.getString("clientId"),
        type = try { InteractionType.valueOf(json.optString("type", "CHECKIN")) } catch (_: Exception) { InteractionType.CHECKIN },
        dateTime = json.optLong("dateTime", System.currentTimeMillis()),
        durationMinutes = if (json.has("durationMinutes") && !json.isNull("durationMinutes")) json.getInt("durationMinutes") else null,
        notes = json.stringOrNull("notes"),
        outcome = json.stringOrNull("outcome"),
        status = try { InteractionStatus.valueOf(json.optString("status", "PENDING")) } catch (_: Exception) { InteractionStatus.PENDING },
        notifications = json.stringOrNull("notifications"),
        createdAt = json.optLong("createdAt", System.currentTimeMillis()),
        updatedAt = json.optLong("updatedAt", System.currentTimeMillis())
    )

    // ========== GOOGLE DRIVE INTEGRATION ==========

    private fun loadGoogleDriveState() {
        viewModelScope.launch {
            combine(
                preferencesManager.getGoogleAccountEmail(),
                preferencesManager.getLastBackupTime(),
                preferencesManager.getDriveBackupSize(),
                preferencesManager.getDriveBackupDocumentCount(),
                preferencesManager.getAutoBackupFrequency()
            ) { values ->
                _uiState.update {
                    // Signed-in is derived from the stored email alone: a non-null email counts as
                    // signed in. A null or mistyped value falls back to 0, and a missing frequency
                    // keeps the value already in state.
                    it.copy(
                        isGoogleSignedIn = values[0] != null,
                        googleAccountEmail = values[0] as? String,
                        lastBackupTime = values[1] as? Long ?: 0L,
                        driveBackupSize = values[2] as? Long ?: 0L,
                        driveBackupDocuments = values[3] as? Int ?: 0,
                        autoBackupFrequency = values[4] as? String ?: it.autoBackupFrequency
                    )
                }
            }.collect {}
        }
    }

    fun getSignInIntent(): Intent = googleDriveService.getSignInIntent()

    fun handleSignInResult(account: GoogleSignInAccount) {
        viewModelScope.launch {
            val result = googleDriveService.handleSignInResult(account)
            if (result) {
                // Runs only after a successful sign-in: it re-reads the stored account fields,
                // then refreshes time and size from Drive. A failed sign-in changes nothing.
                loadGoogleDriveState()
                checkDriveBackupInfo()
            }
        }
    }

    fun signOutFromGoogle() {
        viewModelScope.launch {
            googleDriveService.signOut()
            // Drive fields are cleared here directly, without waiting for preferences.
            // autoBackupFrequency is kept.
            _uiState.update {
                it.copy(
                    isGoogleSignedIn = false,
                    googleAccountEmail = null,
                    lastBackupTime = 0L,
                    driveBackupSize = 0L,
                    driveBackupDocuments = 0
                )
            }
        }
    }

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

    fun backupToGoogleDrive(context: Context) {
        viewModelScope.launch {
            val currentState = _uiState.value
            // Repeats the check in showBackupConfirmation because this method can be called
            // without the dialog.
            if (currentState.clientCount == 0 && currentState.appointmentCount == 0 &&
                currentState.taskCount == 0 && currentState.interactionCount == 0) {
                _uiState.update { it.copy(message = "No data found to backup") }
                return@launch
            }

            // Hides the confirmation dialog as soon as the backup starts.
            _uiState.update { it.copy(isBackingUp = true, showBackupConfirmation = false) }
            try {
                val backupData = JSONObject()
                // Neither version nor timestamp is read back by restoreFromGoogleDrive or
                // importData. exportData writes the same sections without these keys, and both
                // readers accept either file.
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
                // file. The file is deleted once the upload call returns.
                val backupFile = File(context.cacheDir, "backup_${System.currentTimeMillis()}.json")
                backupFile.writeText(backupData.toString(2))

                // Client types are not counted. For example, 3 clients, 5 appointments, 2 tasks
                // and 1 interaction give 11.
                val totalDocuments = clients.size + appointments.size + tasks.size + interactions.size
                googleDriveService.uploadBackup(backupFile, totalDocuments)
                backupFile.delete()
                // checkDriveBackupInfo launches its own coroutine, so the success message below
                // does not wait for it. Its errors are only printed and never change that message.
                checkDriveBackupInfo()

                _uiState.update { it.copy(isBackingUp = false, message = "Backup completed successfully") }
            } catch (e: Exception) {
                e.printStackTrace()
                _uiState.update { it.copy(isBackingUp = false, message = "Backup failed: ${e.message}") }
            }
        }
    }

    fun restoreFromGoogleDrive(context: Context) {
        viewModelScope.launch {
            _uiState.update { it.copy(isRestoring = true) }
            try {
                val fileId = preferencesManager.getGoogleDriveFileId().first()
                // The file id comes from preferences, not from a Drive lookup. Without one, the
                // method returns before anything is deleted.
                if (fileId == null) {
                    _uiState.update { it.copy(isRestoring = false, message = "No backup found on Google Drive") }
                    return@launch
                }

                val backupFile = googleDriveService.downloadBackup(fileId)
                val json = backupFile.readText()
                // The whole file is parsed here, before anything is deleted, so a file that is not
                // valid JSON leaves existing data untouched. A required key missing from one
                // entry, such as "id", throws only after the deletes below have run.
                val backupData = JSONObject(json)

                // Clear existing data before inserting, in order, so the restore cannot race the deletes.
                interactionRepository.deleteAllInteractions()
                taskRepository.deleteAllTasks()
                appointmentRepository.deleteAllAppointments()
                clientRepository.deleteAllClients()
                clientRepository.deleteAllClientTypes()

                if (backupData.has("clientTypes")) {
                    val typesArray = backupData.getJSONArray("clientTypes")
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

                backupFile.delete()
                _uiState.update { it.copy(isRestoring = false, message = "Data restored successfully") }
            } catch (e: Exception) {
                e.printStackTrace()
                _uiState.update { it.copy(isRestoring = false, message = "Restore failed: ${e.message}") }
            }
        }
    }

    fun checkDriveBackupInfo() {
        viewModelScope.launch {
            try {
                val info = googleDriveService.getBackupInfo()
                // A null result leaves the time and size already in state as they are.
                if (info != null) {
                    _uiState.update {
                        it.copy(lastBackupTime = info.modifiedDate, driveBackupSize = info.size)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun setAutoBackupFrequency(frequency: String) {
        viewModelScope.launch {
            preferencesManager.setAutoBackupFrequency(frequency)
            // The state changes only after the preference write has finished.
            _uiState.update { it.copy(autoBackupFrequency = frequency) }
            scheduleAutoBackup(frequency)
        }
    }

    // Currently does nothing.
    private fun scheduleAutoBackup(frequency: String) { }

    /** Get all clients for export. */
    fun getAllClientsForExport(): List<Client> {
        // runBlocking holds the calling thread until the repository flow first emits, so a caller
        // on the main thread waits that long.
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
        // Only the first phone field is compared, reduced to its digits; "+1 (555) 123-4567"
        // becomes "15551234567". Phones with no digits are dropped, so they never match.
        val existingPhones = existingClients
            .mapNotNull { it.phone?.replace(Regex("[^0-9]"), "") }
            .filter { it.isNotBlank() }
            .toSet()
        // Names are compared trimmed and lowercased, so "  Main Office " becomes "main office".
        val existingNames = existingClients
            .map { it.name.trim().lowercase() }
            .toSet()

        // Incoming clients are checked only against existing ones, not against each other, so two
        // identical entries in the list are both inserted.
        val newClients = clients.filter { client ->
            val phoneNormalized = client.phone?.replace(Regex("[^0-9]"), "")
            val isDuplicateByPhone = !phoneNormalized.isNullOrBlank() && phoneNormalized in existingPhones
            val isDuplicateByName = client.name.trim().lowercase() in existingNames
            !isDuplicateByPhone && !isDuplicateByName
        }

        // When every client is a duplicate, or the list is empty, the insert call is skipped and 0
        // is returned.
        if (newClients.isNotEmpty()) {
            clientRepository.insertClients(newClients)
        }
        return newClients.size
    }
}
