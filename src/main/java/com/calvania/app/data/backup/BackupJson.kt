/*
 * Converts clients, client types, appointments, tasks and interactions to org.json objects and
 * back for backups. Writers use put for non-null fields and putOpt for nullable ones, so a null
 * field leaves its key out, and enums travel as their constant names. Readers call getString or
 * getLong for required keys, which throw when the key is missing, and fall back to defaults
 * elsewhere, so each writer's keys must match its reader's exactly. For example, an appointment
 * with no clientId and an amount of 120.0 is written without a clientId key and reads back with
 * clientId null and amount 120.0.
 */
package com.calvania.app.data.backup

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
import org.json.JSONObject

// The backup format, written by BackupRestoreViewModel (file and Drive) and by BackupWorker, read by import and restore.
internal fun clientToJson(client: Client): JSONObject = JSONObject().apply {
    // putOpt drops null values, so optional fields are simply absent from the output. Keys
    // here must match the ones jsonToClient reads.
    put("id", client.id)
    // name is read back with getString, so it is one of the two keys a client object cannot lack.
    put("name", client.name)
    // Each phone and email has a matching type key. The value and its type are written and read as
    // separate nullable strings, so either one can be present without the other.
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
    // Coordinates are written only when present and read back with getDouble, so a client without
    // a position stays without one.
    putOpt("latitude", client.latitude)
    putOpt("longitude", client.longitude)
    putOpt("notes", client.notes)
    putOpt("photoPath", client.photoPath)
    // Written as the stored string and read back the same way, without its contents being parsed.
    putOpt("clientTypes", client.clientTypes)
    putOpt("primaryTypeId", client.primaryTypeId)
    putOpt("website", client.website)
    putOpt("facebook", client.facebook)
    putOpt("instagram", client.instagram)
    putOpt("linkedin", client.linkedin)
    // addresses, contactPersons, tags and customFields are single strings here, written and read
    // back whole.
    putOpt("addresses", client.addresses)
    putOpt("contactPersons", client.contactPersons)
    putOpt("locationNotes", client.locationNotes)
    putOpt("tags", client.tags)
    putOpt("customFields", client.customFields)
    // The flags are always written, so the reader's false defaults matter only for objects that
    // lack them.
    put("isFavorite", client.isFavorite)
    put("isArchived", client.isArchived)
    // Timestamps are written unconditionally, so the reader's current-time fallback applies only
    // to objects lacking these keys, which then get stamped with the import time.
    put("createdAt", client.createdAt)
    put("updatedAt", client.updatedAt)
}

/**
 * Uses the same keys that exportData writes inline and that both readers parse. On read, id
 * and name are required, color defaults to "#2196F3" and sortOrder defaults to 0.
 */
internal fun clientTypeToJson(type: ClientType): JSONObject = JSONObject().apply {
    put("id", type.id)
    put("name", type.name)
    put("color", type.color)
    put("isDefault", type.isDefault)
    put("sortOrder", type.sortOrder)
}

/**
 * Writes id, title and dateTime with put, because these are the three keys jsonToAppointment
 * requires; each nullable field is omitted when null.
 */
internal fun appointmentToJson(appt: Appointment): JSONObject = JSONObject().apply {
    put("id", appt.id)
    put("title", appt.title)
    putOpt("clientId", appt.clientId)
    put("dateTime", appt.dateTime)
    putOpt("endDateTime", appt.endDateTime)
    // Always written, so the 60-minute default on read only fills in for objects without this key.
    put("durationMinutes", appt.durationMinutes)
    putOpt("location", appt.location)
    putOpt("notes", appt.notes)
    put("color", appt.color)
    putOpt("reminderMinutes", appt.reminderMinutes)
    // Enums are written as constant names and matched back by valueOf. Renaming a constant makes
    // older backups that hold the old name fall back to PENDING, MEDIUM or UNPAID.
    put("status", appt.status.name)
    put("priority", appt.priority.name)
    // amount, profit and amountPaid are optional independently of each other: an appointment with
    // amount 120.0 and amountPaid null keeps amount and drops amountPaid.
    putOpt("amount", appt.amount)
    putOpt("profit", appt.profit)
    putOpt("amountPaid", appt.amountPaid)
    put("paidStatus", appt.paidStatus.name)
    // isStandalone, isFlexibleTime and isAllDay are always written, so their false defaults on
    // read apply only to objects missing them.
    put("isStandalone", appt.isStandalone)
    putOpt("latitude", appt.latitude)
    putOpt("longitude", appt.longitude)
    put("isFlexibleTime", appt.isFlexibleTime)
    put("isAllDay", appt.isAllDay)
    // recurrenceRule and recurrenceId are copied as plain strings; nothing here expands or checks
    // them.
    putOpt("recurrenceRule", appt.recurrenceRule)
    putOpt("recurrenceId", appt.recurrenceId)
    put("createdAt", appt.createdAt)
    put("updatedAt", appt.updatedAt)
}

/**
 * id and title are the keys jsonToTask requires; dueDate, completedAt and reminderMinutes are
 * omitted when null and read back as null.
 */
internal fun taskToJson(task: Task): JSONObject = JSONObject().apply {
    put("id", task.id)
    put("title", task.title)
    putOpt("description", task.description)
    putOpt("clientId", task.clientId)
    putOpt("appointmentId", task.appointmentId)
    putOpt("dueDate", task.dueDate)
    // Priority is stored by name, and a name that TaskPriority no longer has reads back as MEDIUM.
    put("priority", task.priority.name)
    put("isCompleted", task.isCompleted)
    // completedAt is written separately from isCompleted, and on read neither one is derived from
    // the other.
    putOpt("completedAt", task.completedAt)
    putOpt("reminderMinutes", task.reminderMinutes)
    putOpt("tags", task.tags)
    putOpt("amount", task.amount)
    putOpt("profit", task.profit)
    put("createdAt", task.createdAt)
    put("updatedAt", task.updatedAt)
}

/**
 * clientId is written with put and read with getString, so an interaction object without that key
 * makes the reader throw.
 */
internal fun interactionToJson(interaction: Interaction): JSONObject = JSONObject().apply {
    put("id", interaction.id)
    put("clientId", interaction.clientId)
    // Both enums are written by name, which is the form the reader's valueOf expects.
    put("type", interaction.type.name)
    // dateTime is always written, so the reader's current-time default never replaces a real
    // interaction time that was exported.
    put("dateTime", interaction.dateTime)
    putOpt("durationMinutes", interaction.durationMinutes)
    putOpt("notes", interaction.notes)
    putOpt("outcome", interaction.outcome)
    put("status", interaction.status.name)
    // notifications is copied as a string without being interpreted.
    putOpt("notifications", interaction.notifications)
    put("createdAt", interaction.createdAt)
    put("updatedAt", interaction.updatedAt)
}

/**
 * Treats an absent key and an explicit JSON null alike and returns null for both. Null fields
 * never reach the file anyway, since putOpt skips null values.
 */
internal fun JSONObject.stringOrNull(key: String): String? =
    if (has(key) && !isNull(key)) getString(key) else null

/**
 * Only id and name are required; a missing one throws and ends the whole import or restore.
 * isFavorite and isArchived default to false, and missing timestamps default to the current
 * time.
 */
internal fun jsonToClient(json: JSONObject): Client = Client(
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
internal fun jsonToAppointment(json: JSONObject): Appointment = Appointment(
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
    latitude = if (json.has("latitude") && !json.isNull("latitude")) json.getDouble("latitude") else null,
    longitude = if (json.has("longitude") && !json.isNull("longitude")) json.getDouble("longitude") else null,
    isFlexibleTime = json.optBoolean("isFlexibleTime", false),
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
internal fun jsonToTask(json: JSONObject): Task = Task(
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
internal fun jsonToInteraction(json: JSONObject): Interaction = Interaction(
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
