/*
 * Defines the concrete SQLite schema behind AppDatabase and hands out its five DAOs. Room asks
 * createOpenDelegate for a delegate that creates all seven tables on a fresh file, validates an
 * existing file table by table against the expected columns, foreign keys and indexes, and
 * switches foreign-key enforcement on at every open. The table names are repeated in
 * createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables,
 * so adding, renaming or removing a table means editing all five places in step. Each DAO is built
 * once, on first request, with this database passed in, and is then reused.
 */
package com.calvania.app.data.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.calvania.app.data.dao.AppointmentDao
import com.calvania.app.data.dao.AppointmentDao_Impl
import com.calvania.app.data.dao.ClientDao
import com.calvania.app.data.dao.ClientDao_Impl
import com.calvania.app.data.dao.InteractionDao
import com.calvania.app.data.dao.InteractionDao_Impl
import com.calvania.app.data.dao.RoutePlanDao
import com.calvania.app.data.dao.RoutePlanDao_Impl
import com.calvania.app.data.dao.TaskDao
import com.calvania.app.data.dao.TaskDao_Impl
import kotlin.reflect.KClass

/**
 * The suppressed warnings cover the unchecked KClass map and set types and the deprecated Room
 * calls used below; the class only overrides the hooks AppDatabase declares and wires the DAO
 * accessors.
 */
@Suppress(names = arrayOf("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION"))
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Kotlin's lazy defaults to synchronized initialisation. If two threads ask for the DAO at the
   * same moment, only one ClientDao_Impl is built, and every later clientDao() call returns that
   * same instance.
   */
  private val _clientDao: Lazy<ClientDao> = lazy {
    ClientDao_Impl(this)
  }

  /**
   * The remaining DAO holders follow the same pattern: nothing is built until the matching
   * accessor at the bottom of the class is first called.
   */
  private val _appointmentDao: Lazy<AppointmentDao> = lazy {
    AppointmentDao_Impl(this)
  }

  private val _taskDao: Lazy<TaskDao> = lazy {
    TaskDao_Impl(this)
  }

  private val _interactionDao: Lazy<InteractionDao> = lazy {
    InteractionDao_Impl(this)
  }

  private val _routePlanDao: Lazy<RoutePlanDao> = lazy {
    RoutePlanDao_Impl(this)
  }

  /**
   * The 6 passed to the delegate is the schema version. The first hash string must be the same
   * literal that createAllTables writes into room_master_table, so the check on open can match the
   * stored row against the code. Both strings change whenever the schema below changes.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(6,
        "61353e49753d387cb00a01dbff771de2", "d271a1e77b8a8f6ee69ec133ddc396ff") {
      // Runs only when the database file has no schema yet. Each statement uses IF NOT EXISTS, so
      // running it again against tables that already exist adds nothing and raises no error.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Column names, declared types and NOT NULL flags here must match the clients column map
        // in onValidateSchema exactly, otherwise opening an existing file fails validation. Flags
        // such as isFavorite and isArchived are stored as NOT NULL INTEGER, and list-like fields
        // such as addresses, tags and customFields are single TEXT columns.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `clients` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `phone` TEXT, `phoneType` TEXT, `phone2` TEXT, `phone2Type` TEXT, `phone3` TEXT, `phone3Type` TEXT, `email` TEXT, `emailType` TEXT, `email2` TEXT, `email2Type` TEXT, `email3` TEXT, `email3Type` TEXT, `company` TEXT, `address` TEXT, `latitude` REAL, `longitude` REAL, `notes` TEXT, `photoPath` TEXT, `clientTypes` TEXT, `primaryTypeId` TEXT, `website` TEXT, `facebook` TEXT, `instagram` TEXT, `linkedin` TEXT, `addresses` TEXT, `contactPersons` TEXT, `locationNotes` TEXT, `tags` TEXT, `customFields` TEXT, `isFavorite` INTEGER NOT NULL, `isArchived` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `client_types` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `color` TEXT NOT NULL, `isDefault` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // clientId is NOT NULL but has no foreign key, so deleting a client leaves its
        // client_files rows untouched at the database level.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `client_files` (`id` TEXT NOT NULL, `clientId` TEXT NOT NULL, `fileName` TEXT NOT NULL, `filePath` TEXT NOT NULL, `mimeType` TEXT NOT NULL, `fileSize` INTEGER NOT NULL, `uploadedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // ON DELETE SET NULL means deleting a client keeps its appointments and sets their
        // clientId to NULL, which is why clientId is the one nullable link column here. This only
        // happens while foreign keys are enabled, which onOpen does.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `appointments` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `clientId` TEXT, `dateTime` INTEGER NOT NULL, `endDateTime` INTEGER, `durationMinutes` INTEGER NOT NULL, `location` TEXT, `notes` TEXT, `color` TEXT NOT NULL, `reminderMinutes` INTEGER, `status` TEXT NOT NULL, `priority` TEXT NOT NULL, `amount` REAL, `profit` REAL, `amountPaid` REAL, `paidStatus` TEXT NOT NULL, `isStandalone` INTEGER NOT NULL, `latitude` REAL, `longitude` REAL, `isFlexibleTime` INTEGER NOT NULL, `isAllDay` INTEGER NOT NULL, `recurrenceRule` TEXT, `recurrenceId` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`clientId`) REFERENCES `clients`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL )")
        // The names of these indexes are checked by name in onValidateSchema, so renaming one here
        // without renaming it there breaks validation.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_appointments_clientId` ON `appointments` (`clientId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_appointments_dateTime` ON `appointments` (`dateTime`)")
        // Both links use SET NULL. Deleting an appointment clears appointmentId on its tasks, and
        // deleting a client clears clientId. Neither deletion removes the tasks themselves.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tasks` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `clientId` TEXT, `appointmentId` TEXT, `dueDate` INTEGER, `priority` TEXT NOT NULL, `isCompleted` INTEGER NOT NULL, `completedAt` INTEGER, `reminderMinutes` INTEGER, `tags` TEXT, `amount` REAL, `profit` REAL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`clientId`) REFERENCES `clients`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL , FOREIGN KEY(`appointmentId`) REFERENCES `appointments`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_tasks_clientId` ON `tasks` (`clientId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_tasks_appointmentId` ON `tasks` (`appointmentId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_tasks_dueDate` ON `tasks` (`dueDate`)")
        // Unlike appointments and tasks, interactions use ON DELETE CASCADE, so deleting a client
        // also deletes every interaction that points at it. That is why clientId can be NOT NULL
        // here.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `interactions` (`id` TEXT NOT NULL, `clientId` TEXT NOT NULL, `type` TEXT NOT NULL, `dateTime` INTEGER NOT NULL, `durationMinutes` INTEGER, `notes` TEXT, `outcome` TEXT, `status` TEXT NOT NULL, `notifications` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`clientId`) REFERENCES `clients`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_interactions_clientId` ON `interactions` (`clientId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_interactions_dateTime` ON `interactions` (`dateTime`)")
        // route_plans has no foreign key. appointmentOrder is a plain NOT NULL TEXT column, so
        // nothing at the database level ties its contents to rows in appointments.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `route_plans` (`id` TEXT NOT NULL, `date` INTEGER NOT NULL, `appointmentOrder` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `notes` TEXT, PRIMARY KEY(`id`))")
        // room_master_table is not one of the entity tables. It holds the identity hash that Room
        // reads back on later opens.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed id keeps exactly one row, so running this again overwrites
        // the stored hash instead of adding a second one.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '61353e49753d387cb00a01dbff771de2')")
      }

      // Drops the seven entity tables. SQLite removes each table's indexes along with it, so no
      // separate DROP INDEX is needed. room_master_table is not dropped here.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `clients`")
        connection.execSQL("DROP TABLE IF EXISTS `client_types`")
        connection.execSQL("DROP TABLE IF EXISTS `client_files`")
        connection.execSQL("DROP TABLE IF EXISTS `appointments`")
        connection.execSQL("DROP TABLE IF EXISTS `tasks`")
        connection.execSQL("DROP TABLE IF EXISTS `interactions`")
        connection.execSQL("DROP TABLE IF EXISTS `route_plans`")
      }

      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        // Starts change tracking on this connection, so writes to the tables listed in
        // createInvalidationTracker can notify observers.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
        // Runs before any migration step. It removes FTS sync triggers from the connection so that
        // migrations that alter tables are not blocked by them.
        dropFtsSyncTriggers(connection)
      }

      // No extra work is done after migrations; validation follows separately through
      // onValidateSchema.
      public override fun onPostMigrate(connection: SQLiteConnection): Unit {
      }

      // For each table in turn, builds the expected TableInfo, reads the actual one from the
      // connection and compares the two. The first mismatch returns a failure with both
      // descriptions, and later tables are not checked. The result is true only when all seven
      // tables match.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsClients: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The Column arguments are name, declared type, NOT NULL flag, primary-key position,
        // default value and origin. A position of 1 marks the first column of the primary key, and
        // 0 marks a column outside it, so only id carries 1 here.
        _columnsClients.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("phone", TableInfo.Column("phone", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("phoneType", TableInfo.Column("phoneType", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("phone2", TableInfo.Column("phone2", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("phone2Type", TableInfo.Column("phone2Type", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("phone3", TableInfo.Column("phone3", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("phone3Type", TableInfo.Column("phone3Type", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("email", TableInfo.Column("email", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("emailType", TableInfo.Column("emailType", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("email2", TableInfo.Column("email2", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("email2Type", TableInfo.Column("email2Type", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("email3", TableInfo.Column("email3", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("email3Type", TableInfo.Column("email3Type", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("company", TableInfo.Column("company", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("address", TableInfo.Column("address", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // REAL matches the latitude/longitude declaration in createAllTables. A different affinity
        // on an existing file would make the clients comparison fail.
        _columnsClients.put("latitude", TableInfo.Column("latitude", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("longitude", TableInfo.Column("longitude", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("notes", TableInfo.Column("notes", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("photoPath", TableInfo.Column("photoPath", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("clientTypes", TableInfo.Column("clientTypes", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("primaryTypeId", TableInfo.Column("primaryTypeId", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("website", TableInfo.Column("website", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("facebook", TableInfo.Column("facebook", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("instagram", TableInfo.Column("instagram", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("linkedin", TableInfo.Column("linkedin", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("addresses", TableInfo.Column("addresses", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("contactPersons", TableInfo.Column("contactPersons", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("locationNotes", TableInfo.Column("locationNotes", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("tags", TableInfo.Column("tags", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("customFields", TableInfo.Column("customFields", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The true NOT NULL flag must agree with the NOT NULL in the CREATE statement. A file
        // created with a nullable isFavorite would fail here.
        _columnsClients.put("isFavorite", TableInfo.Column("isFavorite", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("isArchived", TableInfo.Column("isArchived", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Empty sets mean the live clients table must also have no foreign keys and no indexes.
        // Adding an index to clients in createAllTables alone would make every existing file fail
        // validation.
        val _foreignKeysClients: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesClients: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoClients: TableInfo = TableInfo("clients", _columnsClients, _foreignKeysClients,
            _indicesClients)
        // read inspects the table actually present in the database file, including its columns,
        // foreign keys and indexes, so the comparison reflects the stored schema rather than the
        // code.
        val _existingClients: TableInfo = read(connection, "clients")
        // The comparison covers the whole TableInfo, so a difference in any one column, foreign
        // key or index is enough to fail.
        if (!_infoClients.equals(_existingClients)) {
          // The message gives the table name and entity class, then the expected and found
          // TableInfo text, each after its own label. This lets the differing column be spotted by
          // eye.
          return ValidationResult(false, """
              |clients(com.calvania.app.data.entities.Client).
              | Expected:
              |""".trimMargin() + _infoClients + """
              |
              | Found:
              |""".trimMargin() + _existingClients)
        }
        // client_types has five columns, all NOT NULL, with no foreign keys or indexes.
        val _columnsClientTypes: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsClientTypes.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClientTypes.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClientTypes.put("color", TableInfo.Column("color", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClientTypes.put("isDefault", TableInfo.Column("isDefault", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClientTypes.put("sortOrder", TableInfo.Column("sortOrder", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysClientTypes: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesClientTypes: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoClientTypes: TableInfo = TableInfo("client_types", _columnsClientTypes,
            _foreignKeysClientTypes, _indicesClientTypes)
        val _existingClientTypes: TableInfo = read(connection, "client_types")
        if (!_infoClientTypes.equals(_existingClientTypes)) {
          return ValidationResult(false, """
              |client_types(com.calvania.app.data.entities.ClientType).
              | Expected:
              |""".trimMargin() + _infoClientTypes + """
              |
              | Found:
              |""".trimMargin() + _existingClientTypes)
        }
        // client_files is checked with an empty foreign-key set, which matches the CREATE
        // statement that declares none for clientId.
        val _columnsClientFiles: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsClientFiles.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClientFiles.put("clientId", TableInfo.Column("clientId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClientFiles.put("fileName", TableInfo.Column("fileName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClientFiles.put("filePath", TableInfo.Column("filePath", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClientFiles.put("mimeType", TableInfo.Column("mimeType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClientFiles.put("fileSize", TableInfo.Column("fileSize", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClientFiles.put("uploadedAt", TableInfo.Column("uploadedAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysClientFiles: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesClientFiles: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoClientFiles: TableInfo = TableInfo("client_files", _columnsClientFiles,
            _foreignKeysClientFiles, _indicesClientFiles)
        val _existingClientFiles: TableInfo = read(connection, "client_files")
        if (!_infoClientFiles.equals(_existingClientFiles)) {
          return ValidationResult(false, """
              |client_files(com.calvania.app.data.entities.ClientFile).
              | Expected:
              |""".trimMargin() + _infoClientFiles + """
              |
              | Found:
              |""".trimMargin() + _existingClientFiles)
        }
        // appointments is the first table checked with non-empty foreign-key and index sets. Both
        // sets must match createAllTables entry for entry.
        val _columnsAppointments: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAppointments.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("clientId", TableInfo.Column("clientId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("dateTime", TableInfo.Column("dateTime", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("endDateTime", TableInfo.Column("endDateTime", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("durationMinutes", TableInfo.Column("durationMinutes", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("location", TableInfo.Column("location", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("notes", TableInfo.Column("notes", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("color", TableInfo.Column("color", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("reminderMinutes", TableInfo.Column("reminderMinutes", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("priority", TableInfo.Column("priority", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("amount", TableInfo.Column("amount", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("profit", TableInfo.Column("profit", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("amountPaid", TableInfo.Column("amountPaid", "REAL", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("paidStatus", TableInfo.Column("paidStatus", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("isStandalone", TableInfo.Column("isStandalone", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("latitude", TableInfo.Column("latitude", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("longitude", TableInfo.Column("longitude", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("isFlexibleTime", TableInfo.Column("isFlexibleTime", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("isAllDay", TableInfo.Column("isAllDay", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("recurrenceRule", TableInfo.Column("recurrenceRule", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("recurrenceId", TableInfo.Column("recurrenceId", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAppointments: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // ForeignKey takes the referenced table, the ON DELETE action, the ON UPDATE action, the
        // local columns and the referenced columns. These mirror FOREIGN KEY(clientId) REFERENCES
        // clients(id) ON UPDATE NO ACTION ON DELETE SET NULL.
        _foreignKeysAppointments.add(TableInfo.ForeignKey("clients", "SET NULL", "NO ACTION",
            listOf("clientId"), listOf("id")))
        val _indicesAppointments: MutableSet<TableInfo.Index> = mutableSetOf()
        // Index takes the name, a unique flag, the columns and their sort orders. false matches
        // the plain CREATE INDEX (not UNIQUE), and ASC is SQLite's default order when none is
        // written.
        _indicesAppointments.add(TableInfo.Index("index_appointments_clientId", false,
            listOf("clientId"), listOf("ASC")))
        _indicesAppointments.add(TableInfo.Index("index_appointments_dateTime", false,
            listOf("dateTime"), listOf("ASC")))
        val _infoAppointments: TableInfo = TableInfo("appointments", _columnsAppointments,
            _foreignKeysAppointments, _indicesAppointments)
        val _existingAppointments: TableInfo = read(connection, "appointments")
        if (!_infoAppointments.equals(_existingAppointments)) {
          return ValidationResult(false, """
              |appointments(com.calvania.app.data.entities.Appointment).
              | Expected:
              |""".trimMargin() + _infoAppointments + """
              |
              | Found:
              |""".trimMargin() + _existingAppointments)
        }
        // tasks expects two foreign keys and three indexes, matching the five statements for tasks
        // in createAllTables.
        val _columnsTasks: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTasks.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTasks.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTasks.put("description", TableInfo.Column("description", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTasks.put("clientId", TableInfo.Column("clientId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTasks.put("appointmentId", TableInfo.Column("appointmentId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTasks.put("dueDate", TableInfo.Column("dueDate", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTasks.put("priority", TableInfo.Column("priority", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTasks.put("isCompleted", TableInfo.Column("isCompleted", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTasks.put("completedAt", TableInfo.Column("completedAt", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTasks.put("reminderMinutes", TableInfo.Column("reminderMinutes", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTasks.put("tags", TableInfo.Column("tags", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTasks.put("amount", TableInfo.Column("amount", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTasks.put("profit", TableInfo.Column("profit", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTasks.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTasks.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTasks: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Both task links expect SET NULL on delete. Changing either one to CASCADE in the CREATE
        // statement without changing it here fails validation.
        _foreignKeysTasks.add(TableInfo.ForeignKey("clients", "SET NULL", "NO ACTION",
            listOf("clientId"), listOf("id")))
        _foreignKeysTasks.add(TableInfo.ForeignKey("appointments", "SET NULL", "NO ACTION",
            listOf("appointmentId"), listOf("id")))
        val _indicesTasks: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesTasks.add(TableInfo.Index("index_tasks_clientId", false, listOf("clientId"),
            listOf("ASC")))
        _indicesTasks.add(TableInfo.Index("index_tasks_appointmentId", false, listOf("appointmentId"),
            listOf("ASC")))
        // dueDate is nullable but indexed. The index is non-unique, so many tasks may share a due
        // date.
        _indicesTasks.add(TableInfo.Index("index_tasks_dueDate", false, listOf("dueDate"),
            listOf("ASC")))
        val _infoTasks: TableInfo = TableInfo("tasks", _columnsTasks, _foreignKeysTasks,
            _indicesTasks)
        val _existingTasks: TableInfo = read(connection, "tasks")
        if (!_infoTasks.equals(_existingTasks)) {
          return ValidationResult(false, """
              |tasks(com.calvania.app.data.entities.Task).
              | Expected:
              |""".trimMargin() + _infoTasks + """
              |
              | Found:
              |""".trimMargin() + _existingTasks)
        }
        // interactions must carry a NOT NULL clientId, consistent with the CASCADE rule below.
        val _columnsInteractions: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsInteractions.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsInteractions.put("clientId", TableInfo.Column("clientId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsInteractions.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsInteractions.put("dateTime", TableInfo.Column("dateTime", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsInteractions.put("durationMinutes", TableInfo.Column("durationMinutes", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInteractions.put("notes", TableInfo.Column("notes", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsInteractions.put("outcome", TableInfo.Column("outcome", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsInteractions.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsInteractions.put("notifications", TableInfo.Column("notifications", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInteractions.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInteractions.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysInteractions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The CASCADE action here is what makes deleting a client also remove its interactions
        // once foreign keys are on.
        _foreignKeysInteractions.add(TableInfo.ForeignKey("clients", "CASCADE", "NO ACTION",
            listOf("clientId"), listOf("id")))
        val _indicesInteractions: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesInteractions.add(TableInfo.Index("index_interactions_clientId", false,
            listOf("clientId"), listOf("ASC")))
        _indicesInteractions.add(TableInfo.Index("index_interactions_dateTime", false,
            listOf("dateTime"), listOf("ASC")))
        val _infoInteractions: TableInfo = TableInfo("interactions", _columnsInteractions,
            _foreignKeysInteractions, _indicesInteractions)
        val _existingInteractions: TableInfo = read(connection, "interactions")
        if (!_infoInteractions.equals(_existingInteractions)) {
          return ValidationResult(false, """
              |interactions(com.calvania.app.data.entities.Interaction).
              | Expected:
              |""".trimMargin() + _infoInteractions + """
              |
              | Found:
              |""".trimMargin() + _existingInteractions)
        }
        // route_plans is the last table checked. Reaching its end without a mismatch means every
        // table matched.
        val _columnsRoutePlans: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsRoutePlans.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRoutePlans.put("date", TableInfo.Column("date", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRoutePlans.put("appointmentOrder", TableInfo.Column("appointmentOrder", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoutePlans.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRoutePlans.put("notes", TableInfo.Column("notes", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRoutePlans: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRoutePlans: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRoutePlans: TableInfo = TableInfo("route_plans", _columnsRoutePlans,
            _foreignKeysRoutePlans, _indicesRoutePlans)
        val _existingRoutePlans: TableInfo = read(connection, "route_plans")
        if (!_infoRoutePlans.equals(_existingRoutePlans)) {
          return ValidationResult(false, """
              |route_plans(com.calvania.app.data.entities.RoutePlan).
              | Expected:
              |""".trimMargin() + _infoRoutePlans + """
              |
              | Found:
              |""".trimMargin() + _existingRoutePlans)
        }
        // A null message accompanies success. Failure messages are only built on the mismatch
        // paths above.
        return ValidationResult(true, null)
      }

      // No rows are inserted after table creation, so a fresh database starts with all seven
      // tables empty.
      public override fun onCreate(connection: SQLiteConnection) {
      }
    }
    return _openDelegate
  }

  /**
   * There are no FTS shadow tables and no views, so both maps stay empty. The seven names are the
   * tables whose writes the tracker reports, and a table left off this list would never notify
   * observers.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "clients", "client_types",
        "client_files", "appointments", "tasks", "interactions", "route_plans")
  }

  /**
   * The true argument tells performClear that these tables have foreign keys, which applies here
   * because appointments, tasks and interactions reference other tables.
   */
  public override fun clearAllTables() {
    super.performClear(true, "clients", "client_types", "client_files", "appointments", "tasks",
        "interactions", "route_plans")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation declares. Room uses this
   * to check that every needed converter is available when the database is built.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(ClientDao::class, ClientDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AppointmentDao::class, AppointmentDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TaskDao::class, TaskDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(InteractionDao::class, InteractionDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(RoutePlanDao::class, RoutePlanDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * The set is empty, so no AutoMigrationSpec classes are required from the builder.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      /**
       * The supplied specs map is ignored and an empty list is returned, so no automatic migration
       * steps come from this method.
       */
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor returns the lazily built instance above; the first call creates it, and every
   * later call returns the same object.
   */
  public override fun clientDao(): ClientDao = _clientDao.value

  public override fun appointmentDao(): AppointmentDao = _appointmentDao.value

  public override fun taskDao(): TaskDao = _taskDao.value

  public override fun interactionDao(): InteractionDao = _interactionDao.value

  public override fun routePlanDao(): RoutePlanDao = _routePlanDao.value
}
