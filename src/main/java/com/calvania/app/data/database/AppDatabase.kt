/*
 * Declares the Room database over seven entity tables and registers Converters so that enum
 * columns are stored as text. It exposes one abstract DAO accessor for each of the five data
 * areas, and Room generates the implementations.
 */
package com.calvania.app.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.calvania.app.data.dao.AppointmentDao
import com.calvania.app.data.dao.ClientDao
import com.calvania.app.data.dao.InteractionDao
import com.calvania.app.data.dao.RoutePlanDao
import com.calvania.app.data.dao.TaskDao
import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.entities.Client
import com.calvania.app.data.entities.ClientFile
import com.calvania.app.data.entities.ClientType
import com.calvania.app.data.entities.Interaction
import com.calvania.app.data.entities.RoutePlan
import com.calvania.app.data.entities.Task

/**
 * Base de données Room principale.
 * Contient toutes les tables : appointments, tasks, clients, interactions, route plans.
 * Utilise des TypeConverters pour les enums.
 */
@Database(
    entities = [
        Appointment::class,
        Task::class,
        Client::class,
        ClientType::class,
        ClientFile::class,
        Interaction::class,
        RoutePlan::class
    ],
    version = 6,
    exportSchema = false
)
/**
 * Registered at database level, so these converters apply to every entity and DAO in this
 * database.
 */
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    
    /**
     * Each call returns a DAO that Room generates and binds to this database instance.
     */
    abstract fun appointmentDao(): AppointmentDao
    abstract fun taskDao(): TaskDao
    abstract fun clientDao(): ClientDao
    abstract fun interactionDao(): InteractionDao
    abstract fun routePlanDao(): RoutePlanDao
    
    companion object {
        /**
         * The name of the SQLite database file, kept in the companion so that it can be read
         * without an instance.
         */
        const val DATABASE_NAME = "smart_agenda_db"
    }
}
