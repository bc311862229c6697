/*
 * Maps three SQLite tables, clients, client_types and client_files, to and from the Client,
 * ClientType and ClientFile classes, implementing ClientDao on top of one RoomDatabase. Writes use
 * insert, delete and update adapters built once in init; each adapter pairs a fixed SQL string
 * with a bind step that copies entity properties into numbered placeholders. Reads prepare a
 * SELECT, find columns by name, step through the rows, rebuild entities field by field and close
 * the statement in a finally block. Flow-returning methods re-run their query each time Room
 * records a write to the table they name, while suspend readers run once. Every write runs in a
 * write transaction through performSuspending, and the column order in each INSERT and UPDATE
 * string must stay in step with the bind indexes below it.
 */
package com.calvania.app.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.calvania.app.data.entities.Client
import com.calvania.app.data.entities.ClientFile
import com.calvania.app.data.entities.ClientType
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * NAME_SHADOWING is needed because the constructor parameter and the stored property are both
 * called __db. UNCHECKED_CAST and DEPRECATION silence those warnings for the whole class, so new
 * warnings of those kinds added anywhere in it will not be reported.
 */
@Suppress(
  "NAME_SHADOWING",
  "UNCHECKED_CAST",
  "DEPRECATION",
)
/**
 * Keeps no mutable state of its own: every field is a val assigned once in init, and each method
 * borrows a connection from the database it was given.
 */
public class ClientDao_Impl(
  __db: RoomDatabase,
) : ClientDao {
  /**
   * Source of connections for performSuspending and createFlow. It also carries the change
   * tracking that makes the Flow readers re-run after writes made through any method here.
   */
  private val __db: RoomDatabase

  /**
   * Writes a whole Client row. It is shared by insertClient and insertClients, so the 35-column
   * binding lives in one place for both.
   */
  private val __insertAdapterOfClient: EntityInsertAdapter<Client>

  /**
   * Writes a ClientType row. It is used by insertClientType and insertClientTypes.
   */
  private val __insertAdapterOfClientType: EntityInsertAdapter<ClientType>

  /**
   * Writes a ClientFile row. Only insertClientFile uses it, so files are inserted one at a time.
   */
  private val __insertAdapterOfClientFile: EntityInsertAdapter<ClientFile>

  /**
   * Deletes a client row by id alone, so the other properties of the Client passed in play no part
   * in which row goes.
   */
  private val __deleteAdapterOfClient: EntityDeleteOrUpdateAdapter<Client>

  /**
   * Deletes a client_types row by id, with the same id-only matching as the client delete.
   */
  private val __deleteAdapterOfClientType: EntityDeleteOrUpdateAdapter<ClientType>

  /**
   * Deletes a client_files row by id. deleteClientFileById reaches the same result through a raw
   * statement without needing the entity.
   */
  private val __deleteAdapterOfClientFile: EntityDeleteOrUpdateAdapter<ClientFile>

  /**
   * Rewrites every column of the client row whose id matches. It is used only by updateClient.
   */
  private val __updateAdapterOfClient: EntityDeleteOrUpdateAdapter<Client>

  /**
   * Rewrites all five columns of the client_types row whose id matches. It is used only by
   * updateClientType.
   */
  private val __updateAdapterOfClientType: EntityDeleteOrUpdateAdapter<ClientType>
  /**
   * Assigns __db first, then builds every adapter. The adapters only hold SQL text and binding
   * code, so building them runs no SQL.
   */
  init {
    this.__db = __db
    // Each call binds one Client into the prepared INSERT; for a list the same statement is reused
    // once per element.
    this.__insertAdapterOfClient = object : EntityInsertAdapter<Client>() {
      // Lists 35 columns and 35 placeholders, and placeholder n receives the value bound at index
      // n in bind. Adding a column means adding its name here, adding a ? and adding a bind call
      // at the matching index. OR REPLACE means that when the new row clashes with a unique or
      // primary-key constraint, SQLite deletes the old row and inserts this one, so inserting a
      // client whose key already exists overwrites it instead of failing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `clients` (`id`,`name`,`phone`,`phoneType`,`phone2`,`phone2Type`,`phone3`,`phone3Type`,`email`,`emailType`,`email2`,`email2Type`,`email3`,`email3Type`,`company`,`address`,`latitude`,`longitude`,`notes`,`photoPath`,`clientTypes`,`primaryTypeId`,`website`,`facebook`,`instagram`,`linkedin`,`addresses`,`contactPersons`,`locationNotes`,`tags`,`customFields`,`isFavorite`,`isArchived`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // SQLite placeholder indexes start at 1, so index 1 receives id and index 35 receives
      // updatedAt, following the column list above.
      protected override fun bind(statement: SQLiteStatement, entity: Client) {
        // id and name are non-null in Client, so they are bound directly with no null branch.
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        // Each nullable property follows the same two paths: Kotlin null becomes SQL NULL through
        // bindNull, and any other value is bound as text. The readers below reverse this with
        // isNull, so a null survives a round trip as null.
        val _tmpPhone: String? = entity.phone
        if (_tmpPhone == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpPhone)
        }
        val _tmpPhoneType: String? = entity.phoneType
        if (_tmpPhoneType == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpPhoneType)
        }
        val _tmpPhone2: String? = entity.phone2
        if (_tmpPhone2 == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpPhone2)
        }
        val _tmpPhone2Type: String? = entity.phone2Type
        if (_tmpPhone2Type == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpPhone2Type)
        }
        val _tmpPhone3: String? = entity.phone3
        if (_tmpPhone3 == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpPhone3)
        }
        val _tmpPhone3Type: String? = entity.phone3Type
        if (_tmpPhone3Type == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpPhone3Type)
        }
        val _tmpEmail: String? = entity.email
        if (_tmpEmail == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpEmail)
        }
        val _tmpEmailType: String? = entity.emailType
        if (_tmpEmailType == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpEmailType)
        }
        val _tmpEmail2: String? = entity.email2
        if (_tmpEmail2 == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpEmail2)
        }
        val _tmpEmail2Type: String? = entity.email2Type
        if (_tmpEmail2Type == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpEmail2Type)
        }
        val _tmpEmail3: String? = entity.email3
        if (_tmpEmail3 == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpEmail3)
        }
        val _tmpEmail3Type: String? = entity.email3Type
        if (_tmpEmail3Type == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpEmail3Type)
        }
        val _tmpCompany: String? = entity.company
        if (_tmpCompany == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpCompany)
        }
        val _tmpAddress: String? = entity.address
        if (_tmpAddress == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpAddress)
        }
        // latitude and longitude go in as REAL values through bindDouble. A null in either one is
        // stored as NULL, and that alone keeps the client out of getClientsWithLocation.
        val _tmpLatitude: Double? = entity.latitude
        if (_tmpLatitude == null) {
          statement.bindNull(17)
        } else {
          statement.bindDouble(17, _tmpLatitude)
        }
        val _tmpLongitude: Double? = entity.longitude
        if (_tmpLongitude == null) {
          statement.bindNull(18)
        } else {
          statement.bindDouble(18, _tmpLongitude)
        }
        val _tmpNotes: String? = entity.notes
        if (_tmpNotes == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpNotes)
        }
        val _tmpPhotoPath: String? = entity.photoPath
        if (_tmpPhotoPath == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpPhotoPath)
        }
        // clientTypes is a single text column. Whatever structure it holds is already encoded by
        // the caller, and this code stores it exactly as given.
        val _tmpClientTypes: String? = entity.clientTypes
        if (_tmpClientTypes == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpClientTypes)
        }
        // primaryTypeId is stored as plain text, and getClientsByPrimaryType matches it by exact
        // equality.
        val _tmpPrimaryTypeId: String? = entity.primaryTypeId
        if (_tmpPrimaryTypeId == null) {
          statement.bindNull(22)
        } else {
          statement.bindText(22, _tmpPrimaryTypeId)
        }
        val _tmpWebsite: String? = entity.website
        if (_tmpWebsite == null) {
          statement.bindNull(23)
        } else {
          statement.bindText(23, _tmpWebsite)
        }
        val _tmpFacebook: String? = entity.facebook
        if (_tmpFacebook == null) {
          statement.bindNull(24)
        } else {
          statement.bindText(24, _tmpFacebook)
        }
        val _tmpInstagram: String? = entity.instagram
        if (_tmpInstagram == null) {
          statement.bindNull(25)
        } else {
          statement.bindText(25, _tmpInstagram)
        }
        val _tmpLinkedin: String? = entity.linkedin
        if (_tmpLinkedin == null) {
          statement.bindNull(26)
        } else {
          statement.bindText(26, _tmpLinkedin)
        }
        // addresses, contactPersons, locationNotes, tags and customFields are each one TEXT value.
        // Any list or map they carry must already be encoded into a string before it reaches this
        // adapter.
        val _tmpAddresses: String? = entity.addresses
        if (_tmpAddresses == null) {
          statement.bindNull(27)
        } else {
          statement.bindText(27, _tmpAddresses)
        }
        val _tmpContactPersons: String? = entity.contactPersons
        if (_tmpContactPersons == null) {
          statement.bindNull(28)
        } else {
          statement.bindText(28, _tmpContactPersons)
        }
        val _tmpLocationNotes: String? = entity.locationNotes
        if (_tmpLocationNotes == null) {
          statement.bindNull(29)
        } else {
          statement.bindText(29, _tmpLocationNotes)
        }
        val _tmpTags: String? = entity.tags
        if (_tmpTags == null) {
          statement.bindNull(30)
        } else {
          statement.bindText(30, _tmpTags)
        }
        val _tmpCustomFields: String? = entity.customFields
        if (_tmpCustomFields == null) {
          statement.bindNull(31)
        } else {
          statement.bindText(31, _tmpCustomFields)
        }
        // SQLite has no boolean type, so isFavorite and isArchived are stored as the integers 1 or
        // 0. The filters isArchived = 0, isArchived = 1 and isFavorite = 1 in the queries below
        // rely on exactly these two values.
        val _tmp: Int = if (entity.isFavorite) 1 else 0
        statement.bindLong(32, _tmp.toLong())
        val _tmp_1: Int = if (entity.isArchived) 1 else 0
        statement.bindLong(33, _tmp_1.toLong())
        // createdAt and updatedAt are stored as given. This code sets neither one, so whatever the
        // caller put in the Client is what lands in the row.
        statement.bindLong(34, entity.createdAt)
        statement.bindLong(35, entity.updatedAt)
      }
    }
    // Writes ClientType rows with the same overwrite-on-clash rule as the client insert.
    this.__insertAdapterOfClientType = object : EntityInsertAdapter<ClientType>() {
      // Five columns and five placeholders, bound in this order by the method below.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `client_types` (`id`,`name`,`color`,`isDefault`,`sortOrder`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ClientType) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.color)
        // isDefault is stored as 1 or 0, in the same way as the client flags.
        val _tmp: Int = if (entity.isDefault) 1 else 0
        statement.bindLong(4, _tmp.toLong())
        // sortOrder is an Int widened to Long for bindLong. getAllClientTypes sorts on this column
        // ascending, so lower values come first.
        statement.bindLong(5, entity.sortOrder.toLong())
      }
    }
    // Writes file records. Their clientId is the value that getClientFiles, getFileCount and
    // deleteClientFiles filter on.
    this.__insertAdapterOfClientFile = object : EntityInsertAdapter<ClientFile>() {
      // Seven columns, all bound without null branches because every ClientFile property used here
      // is non-null. OR REPLACE overwrites an existing row on a key clash.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `client_files` (`id`,`clientId`,`fileName`,`filePath`,`mimeType`,`fileSize`,`uploadedAt`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ClientFile) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.clientId)
        statement.bindText(3, entity.fileName)
        statement.bindText(4, entity.filePath)
        statement.bindText(5, entity.mimeType)
        // fileSize and uploadedAt are Long values stored as SQLite integers. uploadedAt drives the
        // newest-first order in getClientFiles.
        statement.bindLong(6, entity.fileSize)
        statement.bindLong(7, entity.uploadedAt)
      }
    }
    // Removes one client row, matched by the id taken from the entity.
    this.__deleteAdapterOfClient = object : EntityDeleteOrUpdateAdapter<Client>() {
      // Matches on id only. If no row has that id, the statement changes nothing and raises no
      // error.
      protected override fun createQuery(): String = "DELETE FROM `clients` WHERE `id` = ?"

      // Only the id is read from the entity, so a Client whose other fields are out of date still
      // deletes the right row as long as its id is current.
      protected override fun bind(statement: SQLiteStatement, entity: Client) {
        statement.bindText(1, entity.id)
      }
    }
    // Removes one client_types row by id, using the same pattern as the client delete.
    this.__deleteAdapterOfClientType = object : EntityDeleteOrUpdateAdapter<ClientType>() {
      protected override fun createQuery(): String = "DELETE FROM `client_types` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ClientType) {
        statement.bindText(1, entity.id)
      }
    }
    // Removes one client_files row by id, using the same pattern as the other deletes.
    this.__deleteAdapterOfClientFile = object : EntityDeleteOrUpdateAdapter<ClientFile>() {
      protected override fun createQuery(): String = "DELETE FROM `client_files` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ClientFile) {
        statement.bindText(1, entity.id)
      }
    }
    // Full-row update for Client, keyed on the entity's id.
    this.__updateAdapterOfClient = object : EntityDeleteOrUpdateAdapter<Client>() {
      // Sets all 35 columns, including id itself, and finds the row through a 36th placeholder in
      // WHERE. OR ABORT makes a constraint failure stop this statement, undo its change and raise
      // an error, instead of replacing another row as the insert does. A Client whose id matches
      // no row updates nothing and raises no error.
      protected override fun createQuery(): String = "UPDATE OR ABORT `clients` SET `id` = ?,`name` = ?,`phone` = ?,`phoneType` = ?,`phone2` = ?,`phone2Type` = ?,`phone3` = ?,`phone3Type` = ?,`email` = ?,`emailType` = ?,`email2` = ?,`email2Type` = ?,`email3` = ?,`email3Type` = ?,`company` = ?,`address` = ?,`latitude` = ?,`longitude` = ?,`notes` = ?,`photoPath` = ?,`clientTypes` = ?,`primaryTypeId` = ?,`website` = ?,`facebook` = ?,`instagram` = ?,`linkedin` = ?,`addresses` = ?,`contactPersons` = ?,`locationNotes` = ?,`tags` = ?,`customFields` = ?,`isFavorite` = ?,`isArchived` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?"

      // Indexes 1 to 35 mirror the insert adapter's bind exactly, and only index 36 is added.
      // Changing one block without the other makes inserts and updates write different columns.
      protected override fun bind(statement: SQLiteStatement, entity: Client) {
        // Index 1 and index 36 both receive entity.id, so SET id = ? always writes back the id it
        // matched on. For id "c1" the statement acts as SET id = 'c1', ... WHERE id = 'c1', which
        // means updateClient cannot change a client's id.
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        val _tmpPhone: String? = entity.phone
        if (_tmpPhone == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpPhone)
        }
        val _tmpPhoneType: String? = entity.phoneType
        if (_tmpPhoneType == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpPhoneType)
        }
        val _tmpPhone2: String? = entity.phone2
        if (_tmpPhone2 == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpPhone2)
        }
        val _tmpPhone2Type: String? = entity.phone2Type
        if (_tmpPhone2Type == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpPhone2Type)
        }
        val _tmpPhone3: String? = entity.phone3
        if (_tmpPhone3 == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpPhone3)
        }
        val _tmpPhone3Type: String? = entity.phone3Type
        if (_tmpPhone3Type == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpPhone3Type)
        }
        val _tmpEmail: String? = entity.email
        if (_tmpEmail == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpEmail)
        }
        val _tmpEmailType: String? = entity.emailType
        if (_tmpEmailType == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpEmailType)
        }
        val _tmpEmail2: String? = entity.email2
        if (_tmpEmail2 == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpEmail2)
        }
        val _tmpEmail2Type: String? = entity.email2Type
        if (_tmpEmail2Type == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpEmail2Type)
        }
        val _tmpEmail3: String? = entity.email3
        if (_tmpEmail3 == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpEmail3)
        }
        val _tmpEmail3Type: String? = entity.email3Type
        if (_tmpEmail3Type == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpEmail3Type)
        }
        val _tmpCompany: String? = entity.company
        if (_tmpCompany == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpCompany)
        }
        val _tmpAddress: String? = entity.address
        if (_tmpAddress == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpAddress)
        }
        val _tmpLatitude: Double? = entity.latitude
        if (_tmpLatitude == null) {
          statement.bindNull(17)
        } else {
          statement.bindDouble(17, _tmpLatitude)
        }
        val _tmpLongitude: Double? = entity.longitude
        if (_tmpLongitude == null) {
          statement.bindNull(18)
        } else {
          statement.bindDouble(18, _tmpLongitude)
        }
        val _tmpNotes: String? = entity.notes
        if (_tmpNotes == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpNotes)
        }
        val _tmpPhotoPath: String? = entity.photoPath
        if (_tmpPhotoPath == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpPhotoPath)
        }
        val _tmpClientTypes: String? = entity.clientTypes
        if (_tmpClientTypes == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpClientTypes)
        }
        val _tmpPrimaryTypeId: String? = entity.primaryTypeId
        if (_tmpPrimaryTypeId == null) {
          statement.bindNull(22)
        } else {
          statement.bindText(22, _tmpPrimaryTypeId)
        }
        val _tmpWebsite: String? = entity.website
        if (_tmpWebsite == null) {
          statement.bindNull(23)
        } else {
          statement.bindText(23, _tmpWebsite)
        }
        val _tmpFacebook: String? = entity.facebook
        if (_tmpFacebook == null) {
          statement.bindNull(24)
        } else {
          statement.bindText(24, _tmpFacebook)
        }
        val _tmpInstagram: String? = entity.instagram
        if (_tmpInstagram == null) {
          statement.bindNull(25)
        } else {
          statement.bindText(25, _tmpInstagram)
        }
        val _tmpLinkedin: String? = entity.linkedin
        if (_tmpLinkedin == null) {
          statement.bindNull(26)
        } else {
          statement.bindText(26, _tmpLinkedin)
        }
        val _tmpAddresses: String? = entity.addresses
        if (_tmpAddresses == null) {
          statement.bindNull(27)
        } else {
          statement.bindText(27, _tmpAddresses)
        }
        val _tmpContactPersons: String? = entity.contactPersons
        if (_tmpContactPersons == null) {
          statement.bindNull(28)
        } else {
          statement.bindText(28, _tmpContactPersons)
        }
        val _tmpLocationNotes: String? = entity.locationNotes
        if (_tmpLocationNotes == null) {
          statement.bindNull(29)
        } else {
          statement.bindText(29, _tmpLocationNotes)
        }
        val _tmpTags: String? = entity.tags
        if (_tmpTags == null) {
          statement.bindNull(30)
        } else {
          statement.bindText(30, _tmpTags)
        }
        val _tmpCustomFields: String? = entity.customFields
        if (_tmpCustomFields == null) {
          statement.bindNull(31)
        } else {
          statement.bindText(31, _tmpCustomFields)
        }
        val _tmp: Int = if (entity.isFavorite) 1 else 0
        statement.bindLong(32, _tmp.toLong())
        val _tmp_1: Int = if (entity.isArchived) 1 else 0
        statement.bindLong(33, _tmp_1.toLong())
        statement.bindLong(34, entity.createdAt)
        statement.bindLong(35, entity.updatedAt)
        // This WHERE placeholder picks the row to rewrite by the entity's id.
        statement.bindText(36, entity.id)
      }
    }
    // Full-row update for ClientType, keyed on the entity's id.
    this.__updateAdapterOfClientType = object : EntityDeleteOrUpdateAdapter<ClientType>() {
      // Six placeholders, five SET values plus the id in WHERE, with the same abort-on-constraint
      // rule as the client update.
      protected override fun createQuery(): String = "UPDATE OR ABORT `client_types` SET `id` = ?,`name` = ?,`color` = ?,`isDefault` = ?,`sortOrder` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ClientType) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.color)
        val _tmp: Int = if (entity.isDefault) 1 else 0
        statement.bindLong(4, _tmp.toLong())
        statement.bindLong(5, entity.sortOrder.toLong())
        // Index 6 repeats the id from index 1, so, as with clients, the row keeps its id and is
        // found by it.
        statement.bindText(6, entity.id)
      }
    }
  }

  /**
   * Runs the insert in a write transaction (isReadOnly false, inTransaction true) on a suspending
   * call. Any exception from the insert reaches the caller.
   */
  public override suspend fun insertClient(client: Client): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfClient.insert(_connection, client)
  }

  /**
   * All clients go in within one transaction, so a failure on any element rolls back the rows
   * written before it. An empty list writes no rows.
   */
  public override suspend fun insertClients(clients: List<Client>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfClient.insert(_connection, clients)
  }

  /**
   * Inserts one client type, overwriting an existing row on a key clash.
   */
  public override suspend fun insertClientType(clientType: ClientType): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfClientType.insert(_connection, clientType)
  }

  /**
   * Inserts the whole list of client types in one transaction, with the same all-or-nothing
   * rollback as insertClients.
   */
  public override suspend fun insertClientTypes(clientTypes: List<ClientType>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfClientType.insert(_connection, clientTypes)
  }

  /**
   * Inserts one file record. Afterwards the getClientFiles Flow for every client re-runs, because
   * each one watches the whole client_files table.
   */
  public override suspend fun insertClientFile(file: ClientFile): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfClientFile.insert(_connection, file)
  }

  /**
   * handle runs the id-only DELETE. Its affected-row count is not passed back, so callers cannot
   * tell whether a row was removed.
   */
  public override suspend fun deleteClient(client: Client): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfClient.handle(_connection, client)
  }

  /**
   * Deletes one client type by id; like deleteClient, it reports nothing about whether a row
   * matched.
   */
  public override suspend fun deleteClientType(clientType: ClientType): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfClientType.handle(_connection, clientType)
  }

  /**
   * Deletes one file record by id. Only the database row goes; this code does nothing with the
   * file at filePath.
   */
  public override suspend fun deleteClientFile(file: ClientFile): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfClientFile.handle(_connection, file)
  }

  /**
   * Rewrites the full row keyed on client.id inside a write transaction. A client that was never
   * inserted stays absent, because UPDATE never inserts.
   */
  public override suspend fun updateClient(client: Client): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfClient.handle(_connection, client)
  }

  /**
   * Rewrites the full client type row keyed on its id; an unknown id changes nothing.
   */
  public override suspend fun updateClientType(clientType: ClientType): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfClientType.handle(_connection, clientType)
  }

  /**
   * Emits every unarchived client, sorted by name, and emits again after each write to clients.
   */
  public override fun getAllClients(): Flow<List<Client>> {
    // Returns only rows stored with isArchived 0, ordered by name ascending. getArchivedClients is
    // the matching query with isArchived = 1.
    val _sql: String = "SELECT * FROM clients WHERE isArchived = 0 ORDER BY name ASC"
    // createFlow, with inTransaction false, runs the block when the Flow is collected and again
    // each time Room records a write to clients, emitting a fresh list every time. A write to
    // client_types or client_files does not trigger it.
    return createFlow(__db, false, arrayOf("clients")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The try/finally pairs every prepare with a close, so the statement is released even if a
      // column lookup or a row read throws.
      try {
        // Columns are found by name rather than by position because SELECT * returns them in table
        // order. A renamed or missing column makes getColumnIndexOrThrow throw here, before any
        // row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfPhoneType: Int = getColumnIndexOrThrow(_stmt, "phoneType")
        val _columnIndexOfPhone2: Int = getColumnIndexOrThrow(_stmt, "phone2")
        val _columnIndexOfPhone2Type: Int = getColumnIndexOrThrow(_stmt, "phone2Type")
        val _columnIndexOfPhone3: Int = getColumnIndexOrThrow(_stmt, "phone3")
        val _columnIndexOfPhone3Type: Int = getColumnIndexOrThrow(_stmt, "phone3Type")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfEmailType: Int = getColumnIndexOrThrow(_stmt, "emailType")
        val _columnIndexOfEmail2: Int = getColumnIndexOrThrow(_stmt, "email2")
        val _columnIndexOfEmail2Type: Int = getColumnIndexOrThrow(_stmt, "email2Type")
        val _columnIndexOfEmail3: Int = getColumnIndexOrThrow(_stmt, "email3")
        val _columnIndexOfEmail3Type: Int = getColumnIndexOrThrow(_stmt, "email3Type")
        val _columnIndexOfCompany: Int = getColumnIndexOrThrow(_stmt, "company")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfPhotoPath: Int = getColumnIndexOrThrow(_stmt, "photoPath")
        val _columnIndexOfClientTypes: Int = getColumnIndexOrThrow(_stmt, "clientTypes")
        val _columnIndexOfPrimaryTypeId: Int = getColumnIndexOrThrow(_stmt, "primaryTypeId")
        val _columnIndexOfWebsite: Int = getColumnIndexOrThrow(_stmt, "website")
        val _columnIndexOfFacebook: Int = getColumnIndexOrThrow(_stmt, "facebook")
        val _columnIndexOfInstagram: Int = getColumnIndexOrThrow(_stmt, "instagram")
        val _columnIndexOfLinkedin: Int = getColumnIndexOrThrow(_stmt, "linkedin")
        val _columnIndexOfAddresses: Int = getColumnIndexOrThrow(_stmt, "addresses")
        val _columnIndexOfContactPersons: Int = getColumnIndexOrThrow(_stmt, "contactPersons")
        val _columnIndexOfLocationNotes: Int = getColumnIndexOrThrow(_stmt, "locationNotes")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfCustomFields: Int = getColumnIndexOrThrow(_stmt, "customFields")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfIsArchived: Int = getColumnIndexOrThrow(_stmt, "isArchived")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        // Starts empty, so when no rows match, the Flow emits an empty list rather than null.
        val _result: MutableList<Client> = mutableListOf()
        // step moves to the next result row and returns false after the last one, so the loop body
        // runs once for each matching client.
        while (_stmt.step()) {
          val _item: Client
          val _tmpId: String
          // id and name are read without a NULL check because the Client constructor takes them as
          // non-null String values.
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          // Each nullable column is tested with isNull first, so a stored NULL becomes Kotlin null
          // instead of being passed to getText.
          val _tmpPhone: String?
          if (_stmt.isNull(_columnIndexOfPhone)) {
            _tmpPhone = null
          } else {
            _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          }
          val _tmpPhoneType: String?
          if (_stmt.isNull(_columnIndexOfPhoneType)) {
            _tmpPhoneType = null
          } else {
            _tmpPhoneType = _stmt.getText(_columnIndexOfPhoneType)
          }
          val _tmpPhone2: String?
          if (_stmt.isNull(_columnIndexOfPhone2)) {
            _tmpPhone2 = null
          } else {
            _tmpPhone2 = _stmt.getText(_columnIndexOfPhone2)
          }
          val _tmpPhone2Type: String?
          if (_stmt.isNull(_columnIndexOfPhone2Type)) {
            _tmpPhone2Type = null
          } else {
            _tmpPhone2Type = _stmt.getText(_columnIndexOfPhone2Type)
          }
          val _tmpPhone3: String?
          if (_stmt.isNull(_columnIndexOfPhone3)) {
            _tmpPhone3 = null
          } else {
            _tmpPhone3 = _stmt.getText(_columnIndexOfPhone3)
          }
          val _tmpPhone3Type: String?
          if (_stmt.isNull(_columnIndexOfPhone3Type)) {
            _tmpPhone3Type = null
          } else {
            _tmpPhone3Type = _stmt.getText(_columnIndexOfPhone3Type)
          }
          val _tmpEmail: String?
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          }
          val _tmpEmailType: String?
          if (_stmt.isNull(_columnIndexOfEmailType)) {
            _tmpEmailType = null
          } else {
            _tmpEmailType = _stmt.getText(_columnIndexOfEmailType)
          }
          val _tmpEmail2: String?
          if (_stmt.isNull(_columnIndexOfEmail2)) {
            _tmpEmail2 = null
          } else {
            _tmpEmail2 = _stmt.getText(_columnIndexOfEmail2)
          }
          val _tmpEmail2Type: String?
          if (_stmt.isNull(_columnIndexOfEmail2Type)) {
            _tmpEmail2Type = null
          } else {
            _tmpEmail2Type = _stmt.getText(_columnIndexOfEmail2Type)
          }
          val _tmpEmail3: String?
          if (_stmt.isNull(_columnIndexOfEmail3)) {
            _tmpEmail3 = null
          } else {
            _tmpEmail3 = _stmt.getText(_columnIndexOfEmail3)
          }
          val _tmpEmail3Type: String?
          if (_stmt.isNull(_columnIndexOfEmail3Type)) {
            _tmpEmail3Type = null
          } else {
            _tmpEmail3Type = _stmt.getText(_columnIndexOfEmail3Type)
          }
          val _tmpCompany: String?
          if (_stmt.isNull(_columnIndexOfCompany)) {
            _tmpCompany = null
          } else {
            _tmpCompany = _stmt.getText(_columnIndexOfCompany)
          }
          val _tmpAddress: String?
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          }
          // latitude and longitude are read with getDouble, matching the REAL values that
          // bindDouble wrote.
          val _tmpLatitude: Double?
          if (_stmt.isNull(_columnIndexOfLatitude)) {
            _tmpLatitude = null
          } else {
            _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          }
          val _tmpLongitude: Double?
          if (_stmt.isNull(_columnIndexOfLongitude)) {
            _tmpLongitude = null
          } else {
            _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpPhotoPath: String?
          if (_stmt.isNull(_columnIndexOfPhotoPath)) {
            _tmpPhotoPath = null
          } else {
            _tmpPhotoPath = _stmt.getText(_columnIndexOfPhotoPath)
          }
          val _tmpClientTypes: String?
          if (_stmt.isNull(_columnIndexOfClientTypes)) {
            _tmpClientTypes = null
          } else {
            _tmpClientTypes = _stmt.getText(_columnIndexOfClientTypes)
          }
          val _tmpPrimaryTypeId: String?
          if (_stmt.isNull(_columnIndexOfPrimaryTypeId)) {
            _tmpPrimaryTypeId = null
          } else {
            _tmpPrimaryTypeId = _stmt.getText(_columnIndexOfPrimaryTypeId)
          }
          val _tmpWebsite: String?
          if (_stmt.isNull(_columnIndexOfWebsite)) {
            _tmpWebsite = null
          } else {
            _tmpWebsite = _stmt.getText(_columnIndexOfWebsite)
          }
          val _tmpFacebook: String?
          if (_stmt.isNull(_columnIndexOfFacebook)) {
            _tmpFacebook = null
          } else {
            _tmpFacebook = _stmt.getText(_columnIndexOfFacebook)
          }
          val _tmpInstagram: String?
          if (_stmt.isNull(_columnIndexOfInstagram)) {
            _tmpInstagram = null
          } else {
            _tmpInstagram = _stmt.getText(_columnIndexOfInstagram)
          }
          val _tmpLinkedin: String?
          if (_stmt.isNull(_columnIndexOfLinkedin)) {
            _tmpLinkedin = null
          } else {
            _tmpLinkedin = _stmt.getText(_columnIndexOfLinkedin)
          }
          val _tmpAddresses: String?
          if (_stmt.isNull(_columnIndexOfAddresses)) {
            _tmpAddresses = null
          } else {
            _tmpAddresses = _stmt.getText(_columnIndexOfAddresses)
          }
          val _tmpContactPersons: String?
          if (_stmt.isNull(_columnIndexOfContactPersons)) {
            _tmpContactPersons = null
          } else {
            _tmpContactPersons = _stmt.getText(_columnIndexOfContactPersons)
          }
          val _tmpLocationNotes: String?
          if (_stmt.isNull(_columnIndexOfLocationNotes)) {
            _tmpLocationNotes = null
          } else {
            _tmpLocationNotes = _stmt.getText(_columnIndexOfLocationNotes)
          }
          val _tmpTags: String?
          if (_stmt.isNull(_columnIndexOfTags)) {
            _tmpTags = null
          } else {
            _tmpTags = _stmt.getText(_columnIndexOfTags)
          }
          val _tmpCustomFields: String?
          if (_stmt.isNull(_columnIndexOfCustomFields)) {
            _tmpCustomFields = null
          } else {
            _tmpCustomFields = _stmt.getText(_columnIndexOfCustomFields)
          }
          // Flags come back as integers. The != 0 test turns 1 into true, 0 into false, and any
          // other nonzero integer into true.
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpIsArchived: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsArchived).toInt()
          _tmpIsArchived = _tmp_1 != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          // The arguments are positional, so they must follow the Client constructor's parameter
          // order: 35 values from id to updatedAt, the same order that the insert and update binds
          // use.
          _item = Client(_tmpId,_tmpName,_tmpPhone,_tmpPhoneType,_tmpPhone2,_tmpPhone2Type,_tmpPhone3,_tmpPhone3Type,_tmpEmail,_tmpEmailType,_tmpEmail2,_tmpEmail2Type,_tmpEmail3,_tmpEmail3Type,_tmpCompany,_tmpAddress,_tmpLatitude,_tmpLongitude,_tmpNotes,_tmpPhotoPath,_tmpClientTypes,_tmpPrimaryTypeId,_tmpWebsite,_tmpFacebook,_tmpInstagram,_tmpLinkedin,_tmpAddresses,_tmpContactPersons,_tmpLocationNotes,_tmpTags,_tmpCustomFields,_tmpIsFavorite,_tmpIsArchived,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        // The list is the block's result, and createFlow emits it as the next List<Client>.
        _result
      } finally {
        // Runs after the result is produced or after an exception, so no prepared statement
        // outlives the block.
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same mapping as getAllClients but returns archived rows. Because both watch clients,
   * archiving a client through updateClient makes both Flows emit, with the client moved from one
   * list to the other.
   */
  public override fun getArchivedClients(): Flow<List<Client>> {
    // Written flags are only ever 1 or 0, so = 1 here and = 0 in getAllClients together cover
    // every row this DAO inserts.
    val _sql: String = "SELECT * FROM clients WHERE isArchived = 1 ORDER BY name ASC"
    return createFlow(__db, false, arrayOf("clients")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfPhoneType: Int = getColumnIndexOrThrow(_stmt, "phoneType")
        val _columnIndexOfPhone2: Int = getColumnIndexOrThrow(_stmt, "phone2")
        val _columnIndexOfPhone2Type: Int = getColumnIndexOrThrow(_stmt, "phone2Type")
        val _columnIndexOfPhone3: Int = getColumnIndexOrThrow(_stmt, "phone3")
        val _columnIndexOfPhone3Type: Int = getColumnIndexOrThrow(_stmt, "phone3Type")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfEmailType: Int = getColumnIndexOrThrow(_stmt, "emailType")
        val _columnIndexOfEmail2: Int = getColumnIndexOrThrow(_stmt, "email2")
        val _columnIndexOfEmail2Type: Int = getColumnIndexOrThrow(_stmt, "email2Type")
        val _columnIndexOfEmail3: Int = getColumnIndexOrThrow(_stmt, "email3")
        val _columnIndexOfEmail3Type: Int = getColumnIndexOrThrow(_stmt, "email3Type")
        val _columnIndexOfCompany: Int = getColumnIndexOrThrow(_stmt, "company")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfPhotoPath: Int = getColumnIndexOrThrow(_stmt, "photoPath")
        val _columnIndexOfClientTypes: Int = getColumnIndexOrThrow(_stmt, "clientTypes")
        val _columnIndexOfPrimaryTypeId: Int = getColumnIndexOrThrow(_stmt, "primaryTypeId")
        val _columnIndexOfWebsite: Int = getColumnIndexOrThrow(_stmt, "website")
        val _columnIndexOfFacebook: Int = getColumnIndexOrThrow(_stmt, "facebook")
        val _columnIndexOfInstagram: Int = getColumnIndexOrThrow(_stmt, "instagram")
        val _columnIndexOfLinkedin: Int = getColumnIndexOrThrow(_stmt, "linkedin")
        val _columnIndexOfAddresses: Int = getColumnIndexOrThrow(_stmt, "addresses")
        val _columnIndexOfContactPersons: Int = getColumnIndexOrThrow(_stmt, "contactPersons")
        val _columnIndexOfLocationNotes: Int = getColumnIndexOrThrow(_stmt, "locationNotes")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfCustomFields: Int = getColumnIndexOrThrow(_stmt, "customFields")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfIsArchived: Int = getColumnIndexOrThrow(_stmt, "isArchived")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        // The row-to-Client mapping below appears unchanged in eight readers in this class, so a
        // change to Client's columns must be made in each of them as well as in both bind blocks.
        val _result: MutableList<Client> = mutableListOf()
        while (_stmt.step()) {
          val _item: Client
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPhone: String?
          if (_stmt.isNull(_columnIndexOfPhone)) {
            _tmpPhone = null
          } else {
            _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          }
          val _tmpPhoneType: String?
          if (_stmt.isNull(_columnIndexOfPhoneType)) {
            _tmpPhoneType = null
          } else {
            _tmpPhoneType = _stmt.getText(_columnIndexOfPhoneType)
          }
          val _tmpPhone2: String?
          if (_stmt.isNull(_columnIndexOfPhone2)) {
            _tmpPhone2 = null
          } else {
            _tmpPhone2 = _stmt.getText(_columnIndexOfPhone2)
          }
          val _tmpPhone2Type: String?
          if (_stmt.isNull(_columnIndexOfPhone2Type)) {
            _tmpPhone2Type = null
          } else {
            _tmpPhone2Type = _stmt.getText(_columnIndexOfPhone2Type)
          }
          val _tmpPhone3: String?
          if (_stmt.isNull(_columnIndexOfPhone3)) {
            _tmpPhone3 = null
          } else {
            _tmpPhone3 = _stmt.getText(_columnIndexOfPhone3)
          }
          val _tmpPhone3Type: String?
          if (_stmt.isNull(_columnIndexOfPhone3Type)) {
            _tmpPhone3Type = null
          } else {
            _tmpPhone3Type = _stmt.getText(_columnIndexOfPhone3Type)
          }
          val _tmpEmail: String?
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          }
          val _tmpEmailType: String?
          if (_stmt.isNull(_columnIndexOfEmailType)) {
            _tmpEmailType = null
          } else {
            _tmpEmailType = _stmt.getText(_columnIndexOfEmailType)
          }
          val _tmpEmail2: String?
          if (_stmt.isNull(_columnIndexOfEmail2)) {
            _tmpEmail2 = null
          } else {
            _tmpEmail2 = _stmt.getText(_columnIndexOfEmail2)
          }
          val _tmpEmail2Type: String?
          if (_stmt.isNull(_columnIndexOfEmail2Type)) {
            _tmpEmail2Type = null
          } else {
            _tmpEmail2Type = _stmt.getText(_columnIndexOfEmail2Type)
          }
          val _tmpEmail3: String?
          if (_stmt.isNull(_columnIndexOfEmail3)) {
            _tmpEmail3 = null
          } else {
            _tmpEmail3 = _stmt.getText(_columnIndexOfEmail3)
          }
          val _tmpEmail3Type: String?
          if (_stmt.isNull(_columnIndexOfEmail3Type)) {
            _tmpEmail3Type = null
          } else {
            _tmpEmail3Type = _stmt.getText(_columnIndexOfEmail3Type)
          }
          val _tmpCompany: String?
          if (_stmt.isNull(_columnIndexOfCompany)) {
            _tmpCompany = null
          } else {
            _tmpCompany = _stmt.getText(_columnIndexOfCompany)
          }
          val _tmpAddress: String?
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          }
          val _tmpLatitude: Double?
          if (_stmt.isNull(_columnIndexOfLatitude)) {
            _tmpLatitude = null
          } else {
            _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          }
          val _tmpLongitude: Double?
          if (_stmt.isNull(_columnIndexOfLongitude)) {
            _tmpLongitude = null
          } else {
            _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpPhotoPath: String?
          if (_stmt.isNull(_columnIndexOfPhotoPath)) {
            _tmpPhotoPath = null
          } else {
            _tmpPhotoPath = _stmt.getText(_columnIndexOfPhotoPath)
          }
          val _tmpClientTypes: String?
          if (_stmt.isNull(_columnIndexOfClientTypes)) {
            _tmpClientTypes = null
          } else {
            _tmpClientTypes = _stmt.getText(_columnIndexOfClientTypes)
          }
          val _tmpPrimaryTypeId: String?
          if (_stmt.isNull(_columnIndexOfPrimaryTypeId)) {
            _tmpPrimaryTypeId = null
          } else {
            _tmpPrimaryTypeId = _stmt.getText(_columnIndexOfPrimaryTypeId)
          }
          val _tmpWebsite: String?
          if (_stmt.isNull(_columnIndexOfWebsite)) {
            _tmpWebsite = null
          } else {
            _tmpWebsite = _stmt.getText(_columnIndexOfWebsite)
          }
          val _tmpFacebook: String?
          if (_stmt.isNull(_columnIndexOfFacebook)) {
            _tmpFacebook = null
          } else {
            _tmpFacebook = _stmt.getText(_columnIndexOfFacebook)
          }
          val _tmpInstagram: String?
          if (_stmt.isNull(_columnIndexOfInstagram)) {
            _tmpInstagram = null
          } else {
            _tmpInstagram = _stmt.getText(_columnIndexOfInstagram)
          }
          val _tmpLinkedin: String?
          if (_stmt.isNull(_columnIndexOfLinkedin)) {
            _tmpLinkedin = null
          } else {
            _tmpLinkedin = _stmt.getText(_columnIndexOfLinkedin)
          }
          val _tmpAddresses: String?
          if (_stmt.isNull(_columnIndexOfAddresses)) {
            _tmpAddresses = null
          } else {
            _tmpAddresses = _stmt.getText(_columnIndexOfAddresses)
          }
          val _tmpContactPersons: String?
          if (_stmt.isNull(_columnIndexOfContactPersons)) {
            _tmpContactPersons = null
          } else {
            _tmpContactPersons = _stmt.getText(_columnIndexOfContactPersons)
          }
          val _tmpLocationNotes: String?
          if (_stmt.isNull(_columnIndexOfLocationNotes)) {
            _tmpLocationNotes = null
          } else {
            _tmpLocationNotes = _stmt.getText(_columnIndexOfLocationNotes)
          }
          val _tmpTags: String?
          if (_stmt.isNull(_columnIndexOfTags)) {
            _tmpTags = null
          } else {
            _tmpTags = _stmt.getText(_columnIndexOfTags)
          }
          val _tmpCustomFields: String?
          if (_stmt.isNull(_columnIndexOfCustomFields)) {
            _tmpCustomFields = null
          } else {
            _tmpCustomFields = _stmt.getText(_columnIndexOfCustomFields)
          }
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpIsArchived: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsArchived).toInt()
          _tmpIsArchived = _tmp_1 != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = Client(_tmpId,_tmpName,_tmpPhone,_tmpPhoneType,_tmpPhone2,_tmpPhone2Type,_tmpPhone3,_tmpPhone3Type,_tmpEmail,_tmpEmailType,_tmpEmail2,_tmpEmail2Type,_tmpEmail3,_tmpEmail3Type,_tmpCompany,_tmpAddress,_tmpLatitude,_tmpLongitude,_tmpNotes,_tmpPhotoPath,_tmpClientTypes,_tmpPrimaryTypeId,_tmpWebsite,_tmpFacebook,_tmpInstagram,_tmpLinkedin,_tmpAddresses,_tmpContactPersons,_tmpLocationNotes,_tmpTags,_tmpCustomFields,_tmpIsFavorite,_tmpIsArchived,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits unarchived clients marked as favourites, sorted by name.
   */
  public override fun getFavoriteClients(): Flow<List<Client>> {
    // Both conditions must hold. A client with isFavorite 1 and isArchived 1 is left out, so
    // archiving hides a client from favourites without clearing its flag, and restoring it brings
    // it back.
    val _sql: String = "SELECT * FROM clients WHERE isFavorite = 1 AND isArchived = 0 ORDER BY name ASC"
    return createFlow(__db, false, arrayOf("clients")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfPhoneType: Int = getColumnIndexOrThrow(_stmt, "phoneType")
        val _columnIndexOfPhone2: Int = getColumnIndexOrThrow(_stmt, "phone2")
        val _columnIndexOfPhone2Type: Int = getColumnIndexOrThrow(_stmt, "phone2Type")
        val _columnIndexOfPhone3: Int = getColumnIndexOrThrow(_stmt, "phone3")
        val _columnIndexOfPhone3Type: Int = getColumnIndexOrThrow(_stmt, "phone3Type")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfEmailType: Int = getColumnIndexOrThrow(_stmt, "emailType")
        val _columnIndexOfEmail2: Int = getColumnIndexOrThrow(_stmt, "email2")
        val _columnIndexOfEmail2Type: Int = getColumnIndexOrThrow(_stmt, "email2Type")
        val _columnIndexOfEmail3: Int = getColumnIndexOrThrow(_stmt, "email3")
        val _columnIndexOfEmail3Type: Int = getColumnIndexOrThrow(_stmt, "email3Type")
        val _columnIndexOfCompany: Int = getColumnIndexOrThrow(_stmt, "company")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfPhotoPath: Int = getColumnIndexOrThrow(_stmt, "photoPath")
        val _columnIndexOfClientTypes: Int = getColumnIndexOrThrow(_stmt, "clientTypes")
        val _columnIndexOfPrimaryTypeId: Int = getColumnIndexOrThrow(_stmt, "primaryTypeId")
        val _columnIndexOfWebsite: Int = getColumnIndexOrThrow(_stmt, "website")
        val _columnIndexOfFacebook: Int = getColumnIndexOrThrow(_stmt, "facebook")
        val _columnIndexOfInstagram: Int = getColumnIndexOrThrow(_stmt, "instagram")
        val _columnIndexOfLinkedin: Int = getColumnIndexOrThrow(_stmt, "linkedin")
        val _columnIndexOfAddresses: Int = getColumnIndexOrThrow(_stmt, "addresses")
        val _columnIndexOfContactPersons: Int = getColumnIndexOrThrow(_stmt, "contactPersons")
        val _columnIndexOfLocationNotes: Int = getColumnIndexOrThrow(_stmt, "locationNotes")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfCustomFields: Int = getColumnIndexOrThrow(_stmt, "customFields")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfIsArchived: Int = getColumnIndexOrThrow(_stmt, "isArchived")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        // Only the WHERE clause differs from getAllClients; the loop below builds the list in the
        // name order that the query fixes.
        val _result: MutableList<Client> = mutableListOf()
        while (_stmt.step()) {
          val _item: Client
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPhone: String?
          if (_stmt.isNull(_columnIndexOfPhone)) {
            _tmpPhone = null
          } else {
            _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          }
          val _tmpPhoneType: String?
          if (_stmt.isNull(_columnIndexOfPhoneType)) {
            _tmpPhoneType = null
          } else {
            _tmpPhoneType = _stmt.getText(_columnIndexOfPhoneType)
          }
          val _tmpPhone2: String?
          if (_stmt.isNull(_columnIndexOfPhone2)) {
            _tmpPhone2 = null
          } else {
            _tmpPhone2 = _stmt.getText(_columnIndexOfPhone2)
          }
          val _tmpPhone2Type: String?
          if (_stmt.isNull(_columnIndexOfPhone2Type)) {
            _tmpPhone2Type = null
          } else {
            _tmpPhone2Type = _stmt.getText(_columnIndexOfPhone2Type)
          }
          val _tmpPhone3: String?
          if (_stmt.isNull(_columnIndexOfPhone3)) {
            _tmpPhone3 = null
          } else {
            _tmpPhone3 = _stmt.getText(_columnIndexOfPhone3)
          }
          val _tmpPhone3Type: String?
          if (_stmt.isNull(_columnIndexOfPhone3Type)) {
            _tmpPhone3Type = null
          } else {
            _tmpPhone3Type = _stmt.getText(_columnIndexOfPhone3Type)
          }
          val _tmpEmail: String?
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          }
          val _tmpEmailType: String?
          if (_stmt.isNull(_columnIndexOfEmailType)) {
            _tmpEmailType = null
          } else {
            _tmpEmailType = _stmt.getText(_columnIndexOfEmailType)
          }
          val _tmpEmail2: String?
          if (_stmt.isNull(_columnIndexOfEmail2)) {
            _tmpEmail2 = null
          } else {
            _tmpEmail2 = _stmt.getText(_columnIndexOfEmail2)
          }
          val _tmpEmail2Type: String?
          if (_stmt.isNull(_columnIndexOfEmail2Type)) {
            _tmpEmail2Type = null
          } else {
            _tmpEmail2Type = _stmt.getText(_columnIndexOfEmail2Type)
          }
          val _tmpEmail3: String?
          if (_stmt.isNull(_columnIndexOfEmail3)) {
            _tmpEmail3 = null
          } else {
            _tmpEmail3 = _stmt.getText(_columnIndexOfEmail3)
          }
          val _tmpEmail3Type: String?
          if (_stmt.isNull(_columnIndexOfEmail3Type)) {
            _tmpEmail3Type = null
          } else {
            _tmpEmail3Type = _stmt.getText(_columnIndexOfEmail3Type)
          }
          val _tmpCompany: String?
          if (_stmt.isNull(_columnIndexOfCompany)) {
            _tmpCompany = null
          } else {
            _tmpCompany = _stmt.getText(_columnIndexOfCompany)
          }
          val _tmpAddress: String?
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          }
          val _tmpLatitude: Double?
          if (_stmt.isNull(_columnIndexOfLatitude)) {
            _tmpLatitude = null
          } else {
            _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          }
          val _tmpLongitude: Double?
          if (_stmt.isNull(_columnIndexOfLongitude)) {
            _tmpLongitude = null
          } else {
            _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpPhotoPath: String?
          if (_stmt.isNull(_columnIndexOfPhotoPath)) {
            _tmpPhotoPath = null
          } else {
            _tmpPhotoPath = _stmt.getText(_columnIndexOfPhotoPath)
          }
          val _tmpClientTypes: String?
          if (_stmt.isNull(_columnIndexOfClientTypes)) {
            _tmpClientTypes = null
          } else {
            _tmpClientTypes = _stmt.getText(_columnIndexOfClientTypes)
          }
          val _tmpPrimaryTypeId: String?
          if (_stmt.isNull(_columnIndexOfPrimaryTypeId)) {
            _tmpPrimaryTypeId = null
          } else {
            _tmpPrimaryTypeId = _stmt.getText(_columnIndexOfPrimaryTypeId)
          }
          val _tmpWebsite: String?
          if (_stmt.isNull(_columnIndexOfWebsite)) {
            _tmpWebsite = null
          } else {
            _tmpWebsite = _stmt.getText(_columnIndexOfWebsite)
          }
          val _tmpFacebook: String?
          if (_stmt.isNull(_columnIndexOfFacebook)) {
            _tmpFacebook = null
          } else {
            _tmpFacebook = _stmt.getText(_columnIndexOfFacebook)
          }
          val _tmpInstagram: String?
          if (_stmt.isNull(_columnIndexOfInstagram)) {
            _tmpInstagram = null
          } else {
            _tmpInstagram = _stmt.getText(_columnIndexOfInstagram)
          }
          val _tmpLinkedin: String?
          if (_stmt.isNull(_columnIndexOfLinkedin)) {
            _tmpLinkedin = null
          } else {
            _tmpLinkedin = _stmt.getText(_columnIndexOfLinkedin)
          }
          val _tmpAddresses: String?
          if (_stmt.isNull(_columnIndexOfAddresses)) {
            _tmpAddresses = null
          } else {
            _tmpAddresses = _stmt.getText(_columnIndexOfAddresses)
          }
          val _tmpContactPersons: String?
          if (_stmt.isNull(_columnIndexOfContactPersons)) {
            _tmpContactPersons = null
          } else {
            _tmpContactPersons = _stmt.getText(_columnIndexOfContactPersons)
          }
          val _tmpLocationNotes: String?
          if (_stmt.isNull(_columnIndexOfLocationNotes)) {
            _tmpLocationNotes = null
          } else {
            _tmpLocationNotes = _stmt.getText(_columnIndexOfLocationNotes)
          }
          val _tmpTags: String?
          if (_stmt.isNull(_columnIndexOfTags)) {
            _tmpTags = null
          } else {
            _tmpTags = _stmt.getText(_columnIndexOfTags)
          }
          val _tmpCustomFields: String?
          if (_stmt.isNull(_columnIndexOfCustomFields)) {
            _tmpCustomFields = null
          } else {
            _tmpCustomFields = _stmt.getText(_columnIndexOfCustomFields)
          }
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpIsArchived: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsArchived).toInt()
          _tmpIsArchived = _tmp_1 != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = Client(_tmpId,_tmpName,_tmpPhone,_tmpPhoneType,_tmpPhone2,_tmpPhone2Type,_tmpPhone3,_tmpPhone3Type,_tmpEmail,_tmpEmailType,_tmpEmail2,_tmpEmail2Type,_tmpEmail3,_tmpEmail3Type,_tmpCompany,_tmpAddress,_tmpLatitude,_tmpLongitude,_tmpNotes,_tmpPhotoPath,_tmpClientTypes,_tmpPrimaryTypeId,_tmpWebsite,_tmpFacebook,_tmpInstagram,_tmpLinkedin,_tmpAddresses,_tmpContactPersons,_tmpLocationNotes,_tmpTags,_tmpCustomFields,_tmpIsFavorite,_tmpIsArchived,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up one client by id on a single suspending read.
   */
  public override suspend fun getClientById(id: String): Client? {
    val _sql: String = "SELECT * FROM clients WHERE id = ?"
    // Unlike the Flow readers, this runs once in read-only mode (isReadOnly true) without a
    // transaction and hands its result straight back to the suspended caller.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // _argIndex starts at 1 because SQLite placeholders are 1-based; here there is only one.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfPhoneType: Int = getColumnIndexOrThrow(_stmt, "phoneType")
        val _columnIndexOfPhone2: Int = getColumnIndexOrThrow(_stmt, "phone2")
        val _columnIndexOfPhone2Type: Int = getColumnIndexOrThrow(_stmt, "phone2Type")
        val _columnIndexOfPhone3: Int = getColumnIndexOrThrow(_stmt, "phone3")
        val _columnIndexOfPhone3Type: Int = getColumnIndexOrThrow(_stmt, "phone3Type")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfEmailType: Int = getColumnIndexOrThrow(_stmt, "emailType")
        val _columnIndexOfEmail2: Int = getColumnIndexOrThrow(_stmt, "email2")
        val _columnIndexOfEmail2Type: Int = getColumnIndexOrThrow(_stmt, "email2Type")
        val _columnIndexOfEmail3: Int = getColumnIndexOrThrow(_stmt, "email3")
        val _columnIndexOfEmail3Type: Int = getColumnIndexOrThrow(_stmt, "email3Type")
        val _columnIndexOfCompany: Int = getColumnIndexOrThrow(_stmt, "company")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfPhotoPath: Int = getColumnIndexOrThrow(_stmt, "photoPath")
        val _columnIndexOfClientTypes: Int = getColumnIndexOrThrow(_stmt, "clientTypes")
        val _columnIndexOfPrimaryTypeId: Int = getColumnIndexOrThrow(_stmt, "primaryTypeId")
        val _columnIndexOfWebsite: Int = getColumnIndexOrThrow(_stmt, "website")
        val _columnIndexOfFacebook: Int = getColumnIndexOrThrow(_stmt, "facebook")
        val _columnIndexOfInstagram: Int = getColumnIndexOrThrow(_stmt, "instagram")
        val _columnIndexOfLinkedin: Int = getColumnIndexOrThrow(_stmt, "linkedin")
        val _columnIndexOfAddresses: Int = getColumnIndexOrThrow(_stmt, "addresses")
        val _columnIndexOfContactPersons: Int = getColumnIndexOrThrow(_stmt, "contactPersons")
        val _columnIndexOfLocationNotes: Int = getColumnIndexOrThrow(_stmt, "locationNotes")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfCustomFields: Int = getColumnIndexOrThrow(_stmt, "customFields")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfIsArchived: Int = getColumnIndexOrThrow(_stmt, "isArchived")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        // At most one row is read: the single step takes the first match, and any further rows are
        // ignored.
        val _result: Client?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPhone: String?
          if (_stmt.isNull(_columnIndexOfPhone)) {
            _tmpPhone = null
          } else {
            _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          }
          val _tmpPhoneType: String?
          if (_stmt.isNull(_columnIndexOfPhoneType)) {
            _tmpPhoneType = null
          } else {
            _tmpPhoneType = _stmt.getText(_columnIndexOfPhoneType)
          }
          val _tmpPhone2: String?
          if (_stmt.isNull(_columnIndexOfPhone2)) {
            _tmpPhone2 = null
          } else {
            _tmpPhone2 = _stmt.getText(_columnIndexOfPhone2)
          }
          val _tmpPhone2Type: String?
          if (_stmt.isNull(_columnIndexOfPhone2Type)) {
            _tmpPhone2Type = null
          } else {
            _tmpPhone2Type = _stmt.getText(_columnIndexOfPhone2Type)
          }
          val _tmpPhone3: String?
          if (_stmt.isNull(_columnIndexOfPhone3)) {
            _tmpPhone3 = null
          } else {
            _tmpPhone3 = _stmt.getText(_columnIndexOfPhone3)
          }
          val _tmpPhone3Type: String?
          if (_stmt.isNull(_columnIndexOfPhone3Type)) {
            _tmpPhone3Type = null
          } else {
            _tmpPhone3Type = _stmt.getText(_columnIndexOfPhone3Type)
          }
          val _tmpEmail: String?
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          }
          val _tmpEmailType: String?
          if (_stmt.isNull(_columnIndexOfEmailType)) {
            _tmpEmailType = null
          } else {
            _tmpEmailType = _stmt.getText(_columnIndexOfEmailType)
          }
          val _tmpEmail2: String?
          if (_stmt.isNull(_columnIndexOfEmail2)) {
            _tmpEmail2 = null
          } else {
            _tmpEmail2 = _stmt.getText(_columnIndexOfEmail2)
          }
          val _tmpEmail2Type: String?
          if (_stmt.isNull(_columnIndexOfEmail2Type)) {
            _tmpEmail2Type = null
          } else {
            _tmpEmail2Type = _stmt.getText(_columnIndexOfEmail2Type)
          }
          val _tmpEmail3: String?
          if (_stmt.isNull(_columnIndexOfEmail3)) {
            _tmpEmail3 = null
          } else {
            _tmpEmail3 = _stmt.getText(_columnIndexOfEmail3)
          }
          val _tmpEmail3Type: String?
          if (_stmt.isNull(_columnIndexOfEmail3Type)) {
            _tmpEmail3Type = null
          } else {
            _tmpEmail3Type = _stmt.getText(_columnIndexOfEmail3Type)
          }
          val _tmpCompany: String?
          if (_stmt.isNull(_columnIndexOfCompany)) {
            _tmpCompany = null
          } else {
            _tmpCompany = _stmt.getText(_columnIndexOfCompany)
          }
          val _tmpAddress: String?
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          }
          val _tmpLatitude: Double?
          if (_stmt.isNull(_columnIndexOfLatitude)) {
            _tmpLatitude = null
          } else {
            _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          }
          val _tmpLongitude: Double?
          if (_stmt.isNull(_columnIndexOfLongitude)) {
            _tmpLongitude = null
          } else {
            _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpPhotoPath: String?
          if (_stmt.isNull(_columnIndexOfPhotoPath)) {
            _tmpPhotoPath = null
          } else {
            _tmpPhotoPath = _stmt.getText(_columnIndexOfPhotoPath)
          }
          val _tmpClientTypes: String?
          if (_stmt.isNull(_columnIndexOfClientTypes)) {
            _tmpClientTypes = null
          } else {
            _tmpClientTypes = _stmt.getText(_columnIndexOfClientTypes)
          }
          val _tmpPrimaryTypeId: String?
          if (_stmt.isNull(_columnIndexOfPrimaryTypeId)) {
            _tmpPrimaryTypeId = null
          } else {
            _tmpPrimaryTypeId = _stmt.getText(_columnIndexOfPrimaryTypeId)
          }
          val _tmpWebsite: String?
          if (_stmt.isNull(_columnIndexOfWebsite)) {
            _tmpWebsite = null
          } else {
            _tmpWebsite = _stmt.getText(_columnIndexOfWebsite)
          }
          val _tmpFacebook: String?
          if (_stmt.isNull(_columnIndexOfFacebook)) {
            _tmpFacebook = null
          } else {
            _tmpFacebook = _stmt.getText(_columnIndexOfFacebook)
          }
          val _tmpInstagram: String?
          if (_stmt.isNull(_columnIndexOfInstagram)) {
            _tmpInstagram = null
          } else {
            _tmpInstagram = _stmt.getText(_columnIndexOfInstagram)
          }
          val _tmpLinkedin: String?
          if (_stmt.isNull(_columnIndexOfLinkedin)) {
            _tmpLinkedin = null
          } else {
            _tmpLinkedin = _stmt.getText(_columnIndexOfLinkedin)
          }
          val _tmpAddresses: String?
          if (_stmt.isNull(_columnIndexOfAddresses)) {
            _tmpAddresses = null
          } else {
            _tmpAddresses = _stmt.getText(_columnIndexOfAddresses)
          }
          val _tmpContactPersons: String?
          if (_stmt.isNull(_columnIndexOfContactPersons)) {
            _tmpContactPersons = null
          } else {
            _tmpContactPersons = _stmt.getText(_columnIndexOfContactPersons)
          }
          val _tmpLocationNotes: String?
          if (_stmt.isNull(_columnIndexOfLocationNotes)) {
            _tmpLocationNotes = null
          } else {
            _tmpLocationNotes = _stmt.getText(_columnIndexOfLocationNotes)
          }
          val _tmpTags: String?
          if (_stmt.isNull(_columnIndexOfTags)) {
            _tmpTags = null
          } else {
            _tmpTags = _stmt.getText(_columnIndexOfTags)
          }
          val _tmpCustomFields: String?
          if (_stmt.isNull(_columnIndexOfCustomFields)) {
            _tmpCustomFields = null
          } else {
            _tmpCustomFields = _stmt.getText(_columnIndexOfCustomFields)
          }
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpIsArchived: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsArchived).toInt()
          _tmpIsArchived = _tmp_1 != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _result = Client(_tmpId,_tmpName,_tmpPhone,_tmpPhoneType,_tmpPhone2,_tmpPhone2Type,_tmpPhone3,_tmpPhone3Type,_tmpEmail,_tmpEmailType,_tmpEmail2,_tmpEmail2Type,_tmpEmail3,_tmpEmail3Type,_tmpCompany,_tmpAddress,_tmpLatitude,_tmpLongitude,_tmpNotes,_tmpPhotoPath,_tmpClientTypes,_tmpPrimaryTypeId,_tmpWebsite,_tmpFacebook,_tmpInstagram,_tmpLinkedin,_tmpAddresses,_tmpContactPersons,_tmpLocationNotes,_tmpTags,_tmpCustomFields,_tmpIsFavorite,_tmpIsArchived,_tmpCreatedAt,_tmpUpdatedAt)
        } else {
          // No row for the id gives null, which tells the caller that no client with that id
          // exists.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same lookup as getClientById, but as a Flow that follows later changes.
   */
  public override fun getClientByIdFlow(id: String): Flow<Client?> {
    val _sql: String = "SELECT * FROM clients WHERE id = ?"
    // Watches the whole clients table, not just this id, so a write to any client makes it query
    // again and emit, possibly the same Client value as before. Once the row is deleted, the next
    // emission is null.
    return createFlow(__db, false, arrayOf("clients")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The id is bound once, when the block first runs; later re-runs execute the same block
        // and bind the same id again.
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfPhoneType: Int = getColumnIndexOrThrow(_stmt, "phoneType")
        val _columnIndexOfPhone2: Int = getColumnIndexOrThrow(_stmt, "phone2")
        val _columnIndexOfPhone2Type: Int = getColumnIndexOrThrow(_stmt, "phone2Type")
        val _columnIndexOfPhone3: Int = getColumnIndexOrThrow(_stmt, "phone3")
        val _columnIndexOfPhone3Type: Int = getColumnIndexOrThrow(_stmt, "phone3Type")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfEmailType: Int = getColumnIndexOrThrow(_stmt, "emailType")
        val _columnIndexOfEmail2: Int = getColumnIndexOrThrow(_stmt, "email2")
        val _columnIndexOfEmail2Type: Int = getColumnIndexOrThrow(_stmt, "email2Type")
        val _columnIndexOfEmail3: Int = getColumnIndexOrThrow(_stmt, "email3")
        val _columnIndexOfEmail3Type: Int = getColumnIndexOrThrow(_stmt, "email3Type")
        val _columnIndexOfCompany: Int = getColumnIndexOrThrow(_stmt, "company")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfPhotoPath: Int = getColumnIndexOrThrow(_stmt, "photoPath")
        val _columnIndexOfClientTypes: Int = getColumnIndexOrThrow(_stmt, "clientTypes")
        val _columnIndexOfPrimaryTypeId: Int = getColumnIndexOrThrow(_stmt, "primaryTypeId")
        val _columnIndexOfWebsite: Int = getColumnIndexOrThrow(_stmt, "website")
        val _columnIndexOfFacebook: Int = getColumnIndexOrThrow(_stmt, "facebook")
        val _columnIndexOfInstagram: Int = getColumnIndexOrThrow(_stmt, "instagram")
        val _columnIndexOfLinkedin: Int = getColumnIndexOrThrow(_stmt, "linkedin")
        val _columnIndexOfAddresses: Int = getColumnIndexOrThrow(_stmt, "addresses")
        val _columnIndexOfContactPersons: Int = getColumnIndexOrThrow(_stmt, "contactPersons")
        val _columnIndexOfLocationNotes: Int = getColumnIndexOrThrow(_stmt, "locationNotes")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfCustomFields: Int = getColumnIndexOrThrow(_stmt, "customFields")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfIsArchived: Int = getColumnIndexOrThrow(_stmt, "isArchived")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        // A nullable result lets the Flow emit null while no row matches, and a Client once one
        // appears.
        val _result: Client?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPhone: String?
          if (_stmt.isNull(_columnIndexOfPhone)) {
            _tmpPhone = null
          } else {
            _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          }
          val _tmpPhoneType: String?
          if (_stmt.isNull(_columnIndexOfPhoneType)) {
            _tmpPhoneType = null
          } else {
            _tmpPhoneType = _stmt.getText(_columnIndexOfPhoneType)
          }
          val _tmpPhone2: String?
          if (_stmt.isNull(_columnIndexOfPhone2)) {
            _tmpPhone2 = null
          } else {
            _tmpPhone2 = _stmt.getText(_columnIndexOfPhone2)
          }
          val _tmpPhone2Type: String?
          if (_stmt.isNull(_columnIndexOfPhone2Type)) {
            _tmpPhone2Type = null
          } else {
            _tmpPhone2Type = _stmt.getText(_columnIndexOfPhone2Type)
          }
          val _tmpPhone3: String?
          if (_stmt.isNull(_columnIndexOfPhone3)) {
            _tmpPhone3 = null
          } else {
            _tmpPhone3 = _stmt.getText(_columnIndexOfPhone3)
          }
          val _tmpPhone3Type: String?
          if (_stmt.isNull(_columnIndexOfPhone3Type)) {
            _tmpPhone3Type = null
          } else {
            _tmpPhone3Type = _stmt.getText(_columnIndexOfPhone3Type)
          }
          val _tmpEmail: String?
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          }
          val _tmpEmailType: String?
          if (_stmt.isNull(_columnIndexOfEmailType)) {
            _tmpEmailType = null
          } else {
            _tmpEmailType = _stmt.getText(_columnIndexOfEmailType)
          }
          val _tmpEmail2: String?
          if (_stmt.isNull(_columnIndexOfEmail2)) {
            _tmpEmail2 = null
          } else {
            _tmpEmail2 = _stmt.getText(_columnIndexOfEmail2)
          }
          val _tmpEmail2Type: String?
          if (_stmt.isNull(_columnIndexOfEmail2Type)) {
            _tmpEmail2Type = null
          } else {
            _tmpEmail2Type = _stmt.getText(_columnIndexOfEmail2Type)
          }
          val _tmpEmail3: String?
          if (_stmt.isNull(_columnIndexOfEmail3)) {
            _tmpEmail3 = null
          } else {
            _tmpEmail3 = _stmt.getText(_columnIndexOfEmail3)
          }
          val _tmpEmail3Type: String?
          if (_stmt.isNull(_columnIndexOfEmail3Type)) {
            _tmpEmail3Type = null
          } else {
            _tmpEmail3Type = _stmt.getText(_columnIndexOfEmail3Type)
          }
          val _tmpCompany: String?
          if (_stmt.isNull(_columnIndexOfCompany)) {
            _tmpCompany = null
          } else {
            _tmpCompany = _stmt.getText(_columnIndexOfCompany)
          }
          val _tmpAddress: String?
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          }
          val _tmpLatitude: Double?
          if (_stmt.isNull(_columnIndexOfLatitude)) {
            _tmpLatitude = null
          } else {
            _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          }
          val _tmpLongitude: Double?
          if (_stmt.isNull(_columnIndexOfLongitude)) {
            _tmpLongitude = null
          } else {
            _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpPhotoPath: String?
          if (_stmt.isNull(_columnIndexOfPhotoPath)) {
            _tmpPhotoPath = null
          } else {
            _tmpPhotoPath = _stmt.getText(_columnIndexOfPhotoPath)
          }
          val _tmpClientTypes: String?
          if (_stmt.isNull(_columnIndexOfClientTypes)) {
            _tmpClientTypes = null
          } else {
            _tmpClientTypes = _stmt.getText(_columnIndexOfClientTypes)
          }
          val _tmpPrimaryTypeId: String?
          if (_stmt.isNull(_columnIndexOfPrimaryTypeId)) {
            _tmpPrimaryTypeId = null
          } else {
            _tmpPrimaryTypeId = _stmt.getText(_columnIndexOfPrimaryTypeId)
          }
          val _tmpWebsite: String?
          if (_stmt.isNull(_columnIndexOfWebsite)) {
            _tmpWebsite = null
          } else {
            _tmpWebsite = _stmt.getText(_columnIndexOfWebsite)
          }
          val _tmpFacebook: String?
          if (_stmt.isNull(_columnIndexOfFacebook)) {
            _tmpFacebook = null
          } else {
            _tmpFacebook = _stmt.getText(_columnIndexOfFacebook)
          }
          val _tmpInstagram: String?
          if (_stmt.isNull(_columnIndexOfInstagram)) {
            _tmpInstagram = null
          } else {
            _tmpInstagram = _stmt.getText(_columnIndexOfInstagram)
          }
          val _tmpLinkedin: String?
          if (_stmt.isNull(_columnIndexOfLinkedin)) {
            _tmpLinkedin = null
          } else {
            _tmpLinkedin = _stmt.getText(_columnIndexOfLinkedin)
          }
          val _tmpAddresses: String?
          if (_stmt.isNull(_columnIndexOfAddresses)) {
            _tmpAddresses = null
          } else {
            _tmpAddresses = _stmt.getText(_columnIndexOfAddresses)
          }
          val _tmpContactPersons: String?
          if (_stmt.isNull(_columnIndexOfContactPersons)) {
            _tmpContactPersons = null
          } else {
            _tmpContactPersons = _stmt.getText(_columnIndexOfContactPersons)
          }
          val _tmpLocationNotes: String?
          if (_stmt.isNull(_columnIndexOfLocationNotes)) {
            _tmpLocationNotes = null
          } else {
            _tmpLocationNotes = _stmt.getText(_columnIndexOfLocationNotes)
          }
          val _tmpTags: String?
          if (_stmt.isNull(_columnIndexOfTags)) {
            _tmpTags = null
          } else {
            _tmpTags = _stmt.getText(_columnIndexOfTags)
          }
          val _tmpCustomFields: String?
          if (_stmt.isNull(_columnIndexOfCustomFields)) {
            _tmpCustomFields = null
          } else {
            _tmpCustomFields = _stmt.getText(_columnIndexOfCustomFields)
          }
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpIsArchived: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsArchived).toInt()
          _tmpIsArchived = _tmp_1 != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _result = Client(_tmpId,_tmpName,_tmpPhone,_tmpPhoneType,_tmpPhone2,_tmpPhone2Type,_tmpPhone3,_tmpPhone3Type,_tmpEmail,_tmpEmailType,_tmpEmail2,_tmpEmail2Type,_tmpEmail3,_tmpEmail3Type,_tmpCompany,_tmpAddress,_tmpLatitude,_tmpLongitude,_tmpNotes,_tmpPhotoPath,_tmpClientTypes,_tmpPrimaryTypeId,_tmpWebsite,_tmpFacebook,_tmpInstagram,_tmpLinkedin,_tmpAddresses,_tmpContactPersons,_tmpLocationNotes,_tmpTags,_tmpCustomFields,_tmpIsFavorite,_tmpIsArchived,_tmpCreatedAt,_tmpUpdatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits unarchived clients in which any of eight text columns contains the query text.
   */
  public override fun searchClients(query: String): Flow<List<Client>> {
    // Each '%' || ? || '%' wraps the bound text in wildcards, so the query "ann" becomes the
    // pattern %ann% and matches "Joanna" in name or "Hanna Ltd" in company. SQLite's LIKE ignores
    // case for ASCII letters by default, so "ANN" matches as well. A NULL column makes its own
    // LIKE test NULL, which counts as no match for that column but does not stop the other columns
    // from matching.
    val _sql: String = """
        SELECT * FROM clients
        WHERE isArchived = 0
        AND (name LIKE '%' || ? || '%'
            OR phone LIKE '%' || ? || '%'
            OR phone2 LIKE '%' || ? || '%'
            OR phone3 LIKE '%' || ? || '%'
            OR email LIKE '%' || ? || '%'
            OR email2 LIKE '%' || ? || '%'
            OR email3 LIKE '%' || ? || '%'
            OR company LIKE '%' || ? || '%')
        ORDER BY name ASC
    """
    // The Flow re-runs the search on every write to clients, so results stay current while one
    // query string is collected; a new query string needs a new call.
    return createFlow(__db, false, arrayOf("clients")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The SQL has eight separate ? placeholders, one for each LIKE, so the same text is bound
        // at indexes 1 through 8. Removing or adding a LIKE term means removing or adding one of
        // these binds.
        var _argIndex: Int = 1
        // With an empty query every pattern is %%, which matches any non-NULL value. name is
        // always written as non-null text, so every unarchived client is returned.
        _stmt.bindText(_argIndex, query)
        _argIndex = 2
        _stmt.bindText(_argIndex, query)
        _argIndex = 3
        _stmt.bindText(_argIndex, query)
        _argIndex = 4
        _stmt.bindText(_argIndex, query)
        _argIndex = 5
        _stmt.bindText(_argIndex, query)
        _argIndex = 6
        _stmt.bindText(_argIndex, query)
        _argIndex = 7
        _stmt.bindText(_argIndex, query)
        _argIndex = 8
        // Index 8 belongs to the company term, the last one in the OR group.
        _stmt.bindText(_argIndex, query)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfPhoneType: Int = getColumnIndexOrThrow(_stmt, "phoneType")
        val _columnIndexOfPhone2: Int = getColumnIndexOrThrow(_stmt, "phone2")
        val _columnIndexOfPhone2Type: Int = getColumnIndexOrThrow(_stmt, "phone2Type")
        val _columnIndexOfPhone3: Int = getColumnIndexOrThrow(_stmt, "phone3")
        val _columnIndexOfPhone3Type: Int = getColumnIndexOrThrow(_stmt, "phone3Type")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfEmailType: Int = getColumnIndexOrThrow(_stmt, "emailType")
        val _columnIndexOfEmail2: Int = getColumnIndexOrThrow(_stmt, "email2")
        val _columnIndexOfEmail2Type: Int = getColumnIndexOrThrow(_stmt, "email2Type")
        val _columnIndexOfEmail3: Int = getColumnIndexOrThrow(_stmt, "email3")
        val _columnIndexOfEmail3Type: Int = getColumnIndexOrThrow(_stmt, "email3Type")
        val _columnIndexOfCompany: Int = getColumnIndexOrThrow(_stmt, "company")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfPhotoPath: Int = getColumnIndexOrThrow(_stmt, "photoPath")
        val _columnIndexOfClientTypes: Int = getColumnIndexOrThrow(_stmt, "clientTypes")
        val _columnIndexOfPrimaryTypeId: Int = getColumnIndexOrThrow(_stmt, "primaryTypeId")
        val _columnIndexOfWebsite: Int = getColumnIndexOrThrow(_stmt, "website")
        val _columnIndexOfFacebook: Int = getColumnIndexOrThrow(_stmt, "facebook")
        val _columnIndexOfInstagram: Int = getColumnIndexOrThrow(_stmt, "instagram")
        val _columnIndexOfLinkedin: Int = getColumnIndexOrThrow(_stmt, "linkedin")
        val _columnIndexOfAddresses: Int = getColumnIndexOrThrow(_stmt, "addresses")
        val _columnIndexOfContactPersons: Int = getColumnIndexOrThrow(_stmt, "contactPersons")
        val _columnIndexOfLocationNotes: Int = getColumnIndexOrThrow(_stmt, "locationNotes")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfCustomFields: Int = getColumnIndexOrThrow(_stmt, "customFields")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfIsArchived: Int = getColumnIndexOrThrow(_stmt, "isArchived")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<Client> = mutableListOf()
        while (_stmt.step()) {
          val _item: Client
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPhone: String?
          if (_stmt.isNull(_columnIndexOfPhone)) {
            _tmpPhone = null
          } else {
            _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          }
          val _tmpPhoneType: String?
          if (_stmt.isNull(_columnIndexOfPhoneType)) {
            _tmpPhoneType = null
          } else {
            _tmpPhoneType = _stmt.getText(_columnIndexOfPhoneType)
          }
          val _tmpPhone2: String?
          if (_stmt.isNull(_columnIndexOfPhone2)) {
            _tmpPhone2 = null
          } else {
            _tmpPhone2 = _stmt.getText(_columnIndexOfPhone2)
          }
          val _tmpPhone2Type: String?
          if (_stmt.isNull(_columnIndexOfPhone2Type)) {
            _tmpPhone2Type = null
          } else {
            _tmpPhone2Type = _stmt.getText(_columnIndexOfPhone2Type)
          }
          val _tmpPhone3: String?
          if (_stmt.isNull(_columnIndexOfPhone3)) {
            _tmpPhone3 = null
          } else {
            _tmpPhone3 = _stmt.getText(_columnIndexOfPhone3)
          }
          val _tmpPhone3Type: String?
          if (_stmt.isNull(_columnIndexOfPhone3Type)) {
            _tmpPhone3Type = null
          } else {
            _tmpPhone3Type = _stmt.getText(_columnIndexOfPhone3Type)
          }
          val _tmpEmail: String?
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          }
          val _tmpEmailType: String?
          if (_stmt.isNull(_columnIndexOfEmailType)) {
            _tmpEmailType = null
          } else {
            _tmpEmailType = _stmt.getText(_columnIndexOfEmailType)
          }
          val _tmpEmail2: String?
          if (_stmt.isNull(_columnIndexOfEmail2)) {
            _tmpEmail2 = null
          } else {
            _tmpEmail2 = _stmt.getText(_columnIndexOfEmail2)
          }
          val _tmpEmail2Type: String?
          if (_stmt.isNull(_columnIndexOfEmail2Type)) {
            _tmpEmail2Type = null
          } else {
            _tmpEmail2Type = _stmt.getText(_columnIndexOfEmail2Type)
          }
          val _tmpEmail3: String?
          if (_stmt.isNull(_columnIndexOfEmail3)) {
            _tmpEmail3 = null
          } else {
            _tmpEmail3 = _stmt.getText(_columnIndexOfEmail3)
          }
          val _tmpEmail3Type: String?
          if (_stmt.isNull(_columnIndexOfEmail3Type)) {
            _tmpEmail3Type = null
          } else {
            _tmpEmail3Type = _stmt.getText(_columnIndexOfEmail3Type)
          }
          val _tmpCompany: String?
          if (_stmt.isNull(_columnIndexOfCompany)) {
            _tmpCompany = null
          } else {
            _tmpCompany = _stmt.getText(_columnIndexOfCompany)
          }
          val _tmpAddress: String?
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          }
          val _tmpLatitude: Double?
          if (_stmt.isNull(_columnIndexOfLatitude)) {
            _tmpLatitude = null
          } else {
            _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          }
          val _tmpLongitude: Double?
          if (_stmt.isNull(_columnIndexOfLongitude)) {
            _tmpLongitude = null
          } else {
            _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpPhotoPath: String?
          if (_stmt.isNull(_columnIndexOfPhotoPath)) {
            _tmpPhotoPath = null
          } else {
            _tmpPhotoPath = _stmt.getText(_columnIndexOfPhotoPath)
          }
          val _tmpClientTypes: String?
          if (_stmt.isNull(_columnIndexOfClientTypes)) {
            _tmpClientTypes = null
          } else {
            _tmpClientTypes = _stmt.getText(_columnIndexOfClientTypes)
          }
          val _tmpPrimaryTypeId: String?
          if (_stmt.isNull(_columnIndexOfPrimaryTypeId)) {
            _tmpPrimaryTypeId = null
          } else {
            _tmpPrimaryTypeId = _stmt.getText(_columnIndexOfPrimaryTypeId)
          }
          val _tmpWebsite: String?
          if (_stmt.isNull(_columnIndexOfWebsite)) {
            _tmpWebsite = null
          } else {
            _tmpWebsite = _stmt.getText(_columnIndexOfWebsite)
          }
          val _tmpFacebook: String?
          if (_stmt.isNull(_columnIndexOfFacebook)) {
            _tmpFacebook = null
          } else {
            _tmpFacebook = _stmt.getText(_columnIndexOfFacebook)
          }
          val _tmpInstagram: String?
          if (_stmt.isNull(_columnIndexOfInstagram)) {
            _tmpInstagram = null
          } else {
            _tmpInstagram = _stmt.getText(_columnIndexOfInstagram)
          }
          val _tmpLinkedin: String?
          if (_stmt.isNull(_columnIndexOfLinkedin)) {
            _tmpLinkedin = null
          } else {
            _tmpLinkedin = _stmt.getText(_columnIndexOfLinkedin)
          }
          val _tmpAddresses: String?
          if (_stmt.isNull(_columnIndexOfAddresses)) {
            _tmpAddresses = null
          } else {
            _tmpAddresses = _stmt.getText(_columnIndexOfAddresses)
          }
          val _tmpContactPersons: String?
          if (_stmt.isNull(_columnIndexOfContactPersons)) {
            _tmpContactPersons = null
          } else {
            _tmpContactPersons = _stmt.getText(_columnIndexOfContactPersons)
          }
          val _tmpLocationNotes: String?
          if (_stmt.isNull(_columnIndexOfLocationNotes)) {
            _tmpLocationNotes = null
          } else {
            _tmpLocationNotes = _stmt.getText(_columnIndexOfLocationNotes)
          }
          val _tmpTags: String?
          if (_stmt.isNull(_columnIndexOfTags)) {
            _tmpTags = null
          } else {
            _tmpTags = _stmt.getText(_columnIndexOfTags)
          }
          val _tmpCustomFields: String?
          if (_stmt.isNull(_columnIndexOfCustomFields)) {
            _tmpCustomFields = null
          } else {
            _tmpCustomFields = _stmt.getText(_columnIndexOfCustomFields)
          }
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpIsArchived: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsArchived).toInt()
          _tmpIsArchived = _tmp_1 != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = Client(_tmpId,_tmpName,_tmpPhone,_tmpPhoneType,_tmpPhone2,_tmpPhone2Type,_tmpPhone3,_tmpPhone3Type,_tmpEmail,_tmpEmailType,_tmpEmail2,_tmpEmail2Type,_tmpEmail3,_tmpEmail3Type,_tmpCompany,_tmpAddress,_tmpLatitude,_tmpLongitude,_tmpNotes,_tmpPhotoPath,_tmpClientTypes,_tmpPrimaryTypeId,_tmpWebsite,_tmpFacebook,_tmpInstagram,_tmpLinkedin,_tmpAddresses,_tmpContactPersons,_tmpLocationNotes,_tmpTags,_tmpCustomFields,_tmpIsFavorite,_tmpIsArchived,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits unarchived clients whose primaryTypeId equals the given id, sorted by name.
   */
  public override fun getClientsByPrimaryType(typeId: String): Flow<List<Client>> {
    // primaryTypeId is matched exactly. A client whose clientTypes text mentions the type but
    // whose primaryTypeId differs is not returned, and a NULL primaryTypeId never equals the bound
    // value.
    val _sql: String = "SELECT * FROM clients WHERE primaryTypeId = ? AND isArchived = 0 ORDER BY name ASC"
    return createFlow(__db, false, arrayOf("clients")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // typeId fills the only placeholder.
        var _argIndex: Int = 1
        // The Flow watches clients but not client_types, so renaming or deleting the type itself
        // does not make it re-run.
        _stmt.bindText(_argIndex, typeId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfPhoneType: Int = getColumnIndexOrThrow(_stmt, "phoneType")
        val _columnIndexOfPhone2: Int = getColumnIndexOrThrow(_stmt, "phone2")
        val _columnIndexOfPhone2Type: Int = getColumnIndexOrThrow(_stmt, "phone2Type")
        val _columnIndexOfPhone3: Int = getColumnIndexOrThrow(_stmt, "phone3")
        val _columnIndexOfPhone3Type: Int = getColumnIndexOrThrow(_stmt, "phone3Type")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfEmailType: Int = getColumnIndexOrThrow(_stmt, "emailType")
        val _columnIndexOfEmail2: Int = getColumnIndexOrThrow(_stmt, "email2")
        val _columnIndexOfEmail2Type: Int = getColumnIndexOrThrow(_stmt, "email2Type")
        val _columnIndexOfEmail3: Int = getColumnIndexOrThrow(_stmt, "email3")
        val _columnIndexOfEmail3Type: Int = getColumnIndexOrThrow(_stmt, "email3Type")
        val _columnIndexOfCompany: Int = getColumnIndexOrThrow(_stmt, "company")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfPhotoPath: Int = getColumnIndexOrThrow(_stmt, "photoPath")
        val _columnIndexOfClientTypes: Int = getColumnIndexOrThrow(_stmt, "clientTypes")
        val _columnIndexOfPrimaryTypeId: Int = getColumnIndexOrThrow(_stmt, "primaryTypeId")
        val _columnIndexOfWebsite: Int = getColumnIndexOrThrow(_stmt, "website")
        val _columnIndexOfFacebook: Int = getColumnIndexOrThrow(_stmt, "facebook")
        val _columnIndexOfInstagram: Int = getColumnIndexOrThrow(_stmt, "instagram")
        val _columnIndexOfLinkedin: Int = getColumnIndexOrThrow(_stmt, "linkedin")
        val _columnIndexOfAddresses: Int = getColumnIndexOrThrow(_stmt, "addresses")
        val _columnIndexOfContactPersons: Int = getColumnIndexOrThrow(_stmt, "contactPersons")
        val _columnIndexOfLocationNotes: Int = getColumnIndexOrThrow(_stmt, "locationNotes")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfCustomFields: Int = getColumnIndexOrThrow(_stmt, "customFields")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfIsArchived: Int = getColumnIndexOrThrow(_stmt, "isArchived")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<Client> = mutableListOf()
        while (_stmt.step()) {
          val _item: Client
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPhone: String?
          if (_stmt.isNull(_columnIndexOfPhone)) {
            _tmpPhone = null
          } else {
            _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          }
          val _tmpPhoneType: String?
          if (_stmt.isNull(_columnIndexOfPhoneType)) {
            _tmpPhoneType = null
          } else {
            _tmpPhoneType = _stmt.getText(_columnIndexOfPhoneType)
          }
          val _tmpPhone2: String?
          if (_stmt.isNull(_columnIndexOfPhone2)) {
            _tmpPhone2 = null
          } else {
            _tmpPhone2 = _stmt.getText(_columnIndexOfPhone2)
          }
          val _tmpPhone2Type: String?
          if (_stmt.isNull(_columnIndexOfPhone2Type)) {
            _tmpPhone2Type = null
          } else {
            _tmpPhone2Type = _stmt.getText(_columnIndexOfPhone2Type)
          }
          val _tmpPhone3: String?
          if (_stmt.isNull(_columnIndexOfPhone3)) {
            _tmpPhone3 = null
          } else {
            _tmpPhone3 = _stmt.getText(_columnIndexOfPhone3)
          }
          val _tmpPhone3Type: String?
          if (_stmt.isNull(_columnIndexOfPhone3Type)) {
            _tmpPhone3Type = null
          } else {
            _tmpPhone3Type = _stmt.getText(_columnIndexOfPhone3Type)
          }
          val _tmpEmail: String?
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          }
          val _tmpEmailType: String?
          if (_stmt.isNull(_columnIndexOfEmailType)) {
            _tmpEmailType = null
          } else {
            _tmpEmailType = _stmt.getText(_columnIndexOfEmailType)
          }
          val _tmpEmail2: String?
          if (_stmt.isNull(_columnIndexOfEmail2)) {
            _tmpEmail2 = null
          } else {
            _tmpEmail2 = _stmt.getText(_columnIndexOfEmail2)
          }
          val _tmpEmail2Type: String?
          if (_stmt.isNull(_columnIndexOfEmail2Type)) {
            _tmpEmail2Type = null
          } else {
            _tmpEmail2Type = _stmt.getText(_columnIndexOfEmail2Type)
          }
          val _tmpEmail3: String?
          if (_stmt.isNull(_columnIndexOfEmail3)) {
            _tmpEmail3 = null
          } else {
            _tmpEmail3 = _stmt.getText(_columnIndexOfEmail3)
          }
          val _tmpEmail3Type: String?
          if (_stmt.isNull(_columnIndexOfEmail3Type)) {
            _tmpEmail3Type = null
          } else {
            _tmpEmail3Type = _stmt.getText(_columnIndexOfEmail3Type)
          }
          val _tmpCompany: String?
          if (_stmt.isNull(_columnIndexOfCompany)) {
            _tmpCompany = null
          } else {
            _tmpCompany = _stmt.getText(_columnIndexOfCompany)
          }
          val _tmpAddress: String?
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          }
          val _tmpLatitude: Double?
          if (_stmt.isNull(_columnIndexOfLatitude)) {
            _tmpLatitude = null
          } else {
            _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          }
          val _tmpLongitude: Double?
          if (_stmt.isNull(_columnIndexOfLongitude)) {
            _tmpLongitude = null
          } else {
            _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpPhotoPath: String?
          if (_stmt.isNull(_columnIndexOfPhotoPath)) {
            _tmpPhotoPath = null
          } else {
            _tmpPhotoPath = _stmt.getText(_columnIndexOfPhotoPath)
          }
          val _tmpClientTypes: String?
          if (_stmt.isNull(_columnIndexOfClientTypes)) {
            _tmpClientTypes = null
          } else {
            _tmpClientTypes = _stmt.getText(_columnIndexOfClientTypes)
          }
          val _tmpPrimaryTypeId: String?
          if (_stmt.isNull(_columnIndexOfPrimaryTypeId)) {
            _tmpPrimaryTypeId = null
          } else {
            _tmpPrimaryTypeId = _stmt.getText(_columnIndexOfPrimaryTypeId)
          }
          val _tmpWebsite: String?
          if (_stmt.isNull(_columnIndexOfWebsite)) {
            _tmpWebsite = null
          } else {
            _tmpWebsite = _stmt.getText(_columnIndexOfWebsite)
          }
          val _tmpFacebook: String?
          if (_stmt.isNull(_columnIndexOfFacebook)) {
            _tmpFacebook = null
          } else {
            _tmpFacebook = _stmt.getText(_columnIndexOfFacebook)
          }
          val _tmpInstagram: String?
          if (_stmt.isNull(_columnIndexOfInstagram)) {
            _tmpInstagram = null
          } else {
            _tmpInstagram = _stmt.getText(_columnIndexOfInstagram)
          }
          val _tmpLinkedin: String?
          if (_stmt.isNull(_columnIndexOfLinkedin)) {
            _tmpLinkedin = null
          } else {
            _tmpLinkedin = _stmt.getText(_columnIndexOfLinkedin)
          }
          val _tmpAddresses: String?
          if (_stmt.isNull(_columnIndexOfAddresses)) {
            _tmpAddresses = null
          } else {
            _tmpAddresses = _stmt.getText(_columnIndexOfAddresses)
          }
          val _tmpContactPersons: String?
          if (_stmt.isNull(_columnIndexOfContactPersons)) {
            _tmpContactPersons = null
          } else {
            _tmpContactPersons = _stmt.getText(_columnIndexOfContactPersons)
          }
          val _tmpLocationNotes: String?
          if (_stmt.isNull(_columnIndexOfLocationNotes)) {
            _tmpLocationNotes = null
          } else {
            _tmpLocationNotes = _stmt.getText(_columnIndexOfLocationNotes)
          }
          val _tmpTags: String?
          if (_stmt.isNull(_columnIndexOfTags)) {
            _tmpTags = null
          } else {
            _tmpTags = _stmt.getText(_columnIndexOfTags)
          }
          val _tmpCustomFields: String?
          if (_stmt.isNull(_columnIndexOfCustomFields)) {
            _tmpCustomFields = null
          } else {
            _tmpCustomFields = _stmt.getText(_columnIndexOfCustomFields)
          }
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpIsArchived: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsArchived).toInt()
          _tmpIsArchived = _tmp_1 != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = Client(_tmpId,_tmpName,_tmpPhone,_tmpPhoneType,_tmpPhone2,_tmpPhone2Type,_tmpPhone3,_tmpPhone3Type,_tmpEmail,_tmpEmailType,_tmpEmail2,_tmpEmail2Type,_tmpEmail3,_tmpEmail3Type,_tmpCompany,_tmpAddress,_tmpLatitude,_tmpLongitude,_tmpNotes,_tmpPhotoPath,_tmpClientTypes,_tmpPrimaryTypeId,_tmpWebsite,_tmpFacebook,_tmpInstagram,_tmpLinkedin,_tmpAddresses,_tmpContactPersons,_tmpLocationNotes,_tmpTags,_tmpCustomFields,_tmpIsFavorite,_tmpIsArchived,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits unarchived clients that have both coordinates stored.
   */
  public override fun getClientsWithLocation(): Flow<List<Client>> {
    // A row needs both coordinates to qualify, so a client with latitude set and longitude NULL is
    // excluded. There is no ORDER BY, so the list order is whatever SQLite returns and can differ
    // between emissions.
    val _sql: String = "SELECT * FROM clients WHERE latitude IS NOT NULL AND longitude IS NOT NULL AND isArchived = 0"
    return createFlow(__db, false, arrayOf("clients")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfPhoneType: Int = getColumnIndexOrThrow(_stmt, "phoneType")
        val _columnIndexOfPhone2: Int = getColumnIndexOrThrow(_stmt, "phone2")
        val _columnIndexOfPhone2Type: Int = getColumnIndexOrThrow(_stmt, "phone2Type")
        val _columnIndexOfPhone3: Int = getColumnIndexOrThrow(_stmt, "phone3")
        val _columnIndexOfPhone3Type: Int = getColumnIndexOrThrow(_stmt, "phone3Type")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfEmailType: Int = getColumnIndexOrThrow(_stmt, "emailType")
        val _columnIndexOfEmail2: Int = getColumnIndexOrThrow(_stmt, "email2")
        val _columnIndexOfEmail2Type: Int = getColumnIndexOrThrow(_stmt, "email2Type")
        val _columnIndexOfEmail3: Int = getColumnIndexOrThrow(_stmt, "email3")
        val _columnIndexOfEmail3Type: Int = getColumnIndexOrThrow(_stmt, "email3Type")
        val _columnIndexOfCompany: Int = getColumnIndexOrThrow(_stmt, "company")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfPhotoPath: Int = getColumnIndexOrThrow(_stmt, "photoPath")
        val _columnIndexOfClientTypes: Int = getColumnIndexOrThrow(_stmt, "clientTypes")
        val _columnIndexOfPrimaryTypeId: Int = getColumnIndexOrThrow(_stmt, "primaryTypeId")
        val _columnIndexOfWebsite: Int = getColumnIndexOrThrow(_stmt, "website")
        val _columnIndexOfFacebook: Int = getColumnIndexOrThrow(_stmt, "facebook")
        val _columnIndexOfInstagram: Int = getColumnIndexOrThrow(_stmt, "instagram")
        val _columnIndexOfLinkedin: Int = getColumnIndexOrThrow(_stmt, "linkedin")
        val _columnIndexOfAddresses: Int = getColumnIndexOrThrow(_stmt, "addresses")
        val _columnIndexOfContactPersons: Int = getColumnIndexOrThrow(_stmt, "contactPersons")
        val _columnIndexOfLocationNotes: Int = getColumnIndexOrThrow(_stmt, "locationNotes")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfCustomFields: Int = getColumnIndexOrThrow(_stmt, "customFields")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfIsArchived: Int = getColumnIndexOrThrow(_stmt, "isArchived")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<Client> = mutableListOf()
        while (_stmt.step()) {
          val _item: Client
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPhone: String?
          if (_stmt.isNull(_columnIndexOfPhone)) {
            _tmpPhone = null
          } else {
            _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          }
          val _tmpPhoneType: String?
          if (_stmt.isNull(_columnIndexOfPhoneType)) {
            _tmpPhoneType = null
          } else {
            _tmpPhoneType = _stmt.getText(_columnIndexOfPhoneType)
          }
          val _tmpPhone2: String?
          if (_stmt.isNull(_columnIndexOfPhone2)) {
            _tmpPhone2 = null
          } else {
            _tmpPhone2 = _stmt.getText(_columnIndexOfPhone2)
          }
          val _tmpPhone2Type: String?
          if (_stmt.isNull(_columnIndexOfPhone2Type)) {
            _tmpPhone2Type = null
          } else {
            _tmpPhone2Type = _stmt.getText(_columnIndexOfPhone2Type)
          }
          val _tmpPhone3: String?
          if (_stmt.isNull(_columnIndexOfPhone3)) {
            _tmpPhone3 = null
          } else {
            _tmpPhone3 = _stmt.getText(_columnIndexOfPhone3)
          }
          val _tmpPhone3Type: String?
          if (_stmt.isNull(_columnIndexOfPhone3Type)) {
            _tmpPhone3Type = null
          } else {
            _tmpPhone3Type = _stmt.getText(_columnIndexOfPhone3Type)
          }
          val _tmpEmail: String?
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          }
          val _tmpEmailType: String?
          if (_stmt.isNull(_columnIndexOfEmailType)) {
            _tmpEmailType = null
          } else {
            _tmpEmailType = _stmt.getText(_columnIndexOfEmailType)
          }
          val _tmpEmail2: String?
          if (_stmt.isNull(_columnIndexOfEmail2)) {
            _tmpEmail2 = null
          } else {
            _tmpEmail2 = _stmt.getText(_columnIndexOfEmail2)
          }
          val _tmpEmail2Type: String?
          if (_stmt.isNull(_columnIndexOfEmail2Type)) {
            _tmpEmail2Type = null
          } else {
            _tmpEmail2Type = _stmt.getText(_columnIndexOfEmail2Type)
          }
          val _tmpEmail3: String?
          if (_stmt.isNull(_columnIndexOfEmail3)) {
            _tmpEmail3 = null
          } else {
            _tmpEmail3 = _stmt.getText(_columnIndexOfEmail3)
          }
          val _tmpEmail3Type: String?
          if (_stmt.isNull(_columnIndexOfEmail3Type)) {
            _tmpEmail3Type = null
          } else {
            _tmpEmail3Type = _stmt.getText(_columnIndexOfEmail3Type)
          }
          val _tmpCompany: String?
          if (_stmt.isNull(_columnIndexOfCompany)) {
            _tmpCompany = null
          } else {
            _tmpCompany = _stmt.getText(_columnIndexOfCompany)
          }
          val _tmpAddress: String?
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          }
          // The WHERE clause rules out NULL coordinates, so in this method both values come out
          // non-null even though they pass through the same nullable reading path as elsewhere.
          val _tmpLatitude: Double?
          if (_stmt.isNull(_columnIndexOfLatitude)) {
            _tmpLatitude = null
          } else {
            _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          }
          val _tmpLongitude: Double?
          if (_stmt.isNull(_columnIndexOfLongitude)) {
            _tmpLongitude = null
          } else {
            _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpPhotoPath: String?
          if (_stmt.isNull(_columnIndexOfPhotoPath)) {
            _tmpPhotoPath = null
          } else {
            _tmpPhotoPath = _stmt.getText(_columnIndexOfPhotoPath)
          }
          val _tmpClientTypes: String?
          if (_stmt.isNull(_columnIndexOfClientTypes)) {
            _tmpClientTypes = null
          } else {
            _tmpClientTypes = _stmt.getText(_columnIndexOfClientTypes)
          }
          val _tmpPrimaryTypeId: String?
          if (_stmt.isNull(_columnIndexOfPrimaryTypeId)) {
            _tmpPrimaryTypeId = null
          } else {
            _tmpPrimaryTypeId = _stmt.getText(_columnIndexOfPrimaryTypeId)
          }
          val _tmpWebsite: String?
          if (_stmt.isNull(_columnIndexOfWebsite)) {
            _tmpWebsite = null
          } else {
            _tmpWebsite = _stmt.getText(_columnIndexOfWebsite)
          }
          val _tmpFacebook: String?
          if (_stmt.isNull(_columnIndexOfFacebook)) {
            _tmpFacebook = null
          } else {
            _tmpFacebook = _stmt.getText(_columnIndexOfFacebook)
          }
          val _tmpInstagram: String?
          if (_stmt.isNull(_columnIndexOfInstagram)) {
            _tmpInstagram = null
          } else {
            _tmpInstagram = _stmt.getText(_columnIndexOfInstagram)
          }
          val _tmpLinkedin: String?
          if (_stmt.isNull(_columnIndexOfLinkedin)) {
            _tmpLinkedin = null
          } else {
            _tmpLinkedin = _stmt.getText(_columnIndexOfLinkedin)
          }
          val _tmpAddresses: String?
          if (_stmt.isNull(_columnIndexOfAddresses)) {
            _tmpAddresses = null
          } else {
            _tmpAddresses = _stmt.getText(_columnIndexOfAddresses)
          }
          val _tmpContactPersons: String?
          if (_stmt.isNull(_columnIndexOfContactPersons)) {
            _tmpContactPersons = null
          } else {
            _tmpContactPersons = _stmt.getText(_columnIndexOfContactPersons)
          }
          val _tmpLocationNotes: String?
          if (_stmt.isNull(_columnIndexOfLocationNotes)) {
            _tmpLocationNotes = null
          } else {
            _tmpLocationNotes = _stmt.getText(_columnIndexOfLocationNotes)
          }
          val _tmpTags: String?
          if (_stmt.isNull(_columnIndexOfTags)) {
            _tmpTags = null
          } else {
            _tmpTags = _stmt.getText(_columnIndexOfTags)
          }
          val _tmpCustomFields: String?
          if (_stmt.isNull(_columnIndexOfCustomFields)) {
            _tmpCustomFields = null
          } else {
            _tmpCustomFields = _stmt.getText(_columnIndexOfCustomFields)
          }
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpIsArchived: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsArchived).toInt()
          _tmpIsArchived = _tmp_1 != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = Client(_tmpId,_tmpName,_tmpPhone,_tmpPhoneType,_tmpPhone2,_tmpPhone2Type,_tmpPhone3,_tmpPhone3Type,_tmpEmail,_tmpEmailType,_tmpEmail2,_tmpEmail2Type,_tmpEmail3,_tmpEmail3Type,_tmpCompany,_tmpAddress,_tmpLatitude,_tmpLongitude,_tmpNotes,_tmpPhotoPath,_tmpClientTypes,_tmpPrimaryTypeId,_tmpWebsite,_tmpFacebook,_tmpInstagram,_tmpLinkedin,_tmpAddresses,_tmpContactPersons,_tmpLocationNotes,_tmpTags,_tmpCustomFields,_tmpIsFavorite,_tmpIsArchived,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits how many clients are unarchived, re-counting after each write to clients.
   */
  public override fun getClientCount(): Flow<Int> {
    // Counts the same set of rows that getAllClients lists, so the two Flows agree after every
    // write.
    val _sql: String = "SELECT COUNT(*) FROM clients WHERE isArchived = 0"
    return createFlow(__db, false, arrayOf("clients")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // An aggregate without GROUP BY always yields one row, so step returns true even on an
        // empty table, and the 0 then comes from SQL itself. The else branch covers only a missing
        // row.
        if (_stmt.step()) {
          val _tmp: Int
          // Column 0 holds the COUNT(*) value; it is read as Long and narrowed to Int for
          // Flow<Int>.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          // Fallback used only if the statement produced no row at all.
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every client type in sortOrder order.
   */
  public override fun getAllClientTypes(): Flow<List<ClientType>> {
    // Sorts by sortOrder ascending. Types that share a sortOrder come back in no guaranteed order
    // relative to each other.
    val _sql: String = "SELECT * FROM client_types ORDER BY sortOrder ASC"
    // Watches client_types only, so writes to clients or client_files do not re-run this query.
    return createFlow(__db, false, arrayOf("client_types")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfIsDefault: Int = getColumnIndexOrThrow(_stmt, "isDefault")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
        val _result: MutableList<ClientType> = mutableListOf()
        while (_stmt.step()) {
          val _item: ClientType
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpColor: String
          _tmpColor = _stmt.getText(_columnIndexOfColor)
          val _tmpIsDefault: Boolean
          val _tmp: Int
          // isDefault uses the same nonzero-is-true conversion as the client flags.
          _tmp = _stmt.getLong(_columnIndexOfIsDefault).toInt()
          _tmpIsDefault = _tmp != 0
          val _tmpSortOrder: Int
          // sortOrder was written as a widened Int, so narrowing it back with toInt restores the
          // stored value.
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          // The positional order id, name, color, isDefault, sortOrder must match the ClientType
          // constructor and the column order of the insert.
          _item = ClientType(_tmpId,_tmpName,_tmpColor,_tmpIsDefault,_tmpSortOrder)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up one client type by id on a single suspending read.
   */
  public override suspend fun getClientTypeById(id: String): ClientType? {
    val _sql: String = "SELECT * FROM client_types WHERE id = ?"
    // A one-shot read-only lookup that returns the first matching type, or null when none matches.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfIsDefault: Int = getColumnIndexOrThrow(_stmt, "isDefault")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
        val _result: ClientType?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpColor: String
          _tmpColor = _stmt.getText(_columnIndexOfColor)
          val _tmpIsDefault: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDefault).toInt()
          _tmpIsDefault = _tmp != 0
          val _tmpSortOrder: Int
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          _result = ClientType(_tmpId,_tmpName,_tmpColor,_tmpIsDefault,_tmpSortOrder)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts every client type once, with no filter.
   */
  public override suspend fun getClientTypeCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM client_types"
    // Unlike getClientCount, this reads once and does not follow later changes; a new call is
    // needed for a fresh number.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the file records of one client, newest first.
   */
  public override fun getClientFiles(clientId: String): Flow<List<ClientFile>> {
    // The file with the largest uploadedAt value comes first, at index 0. A clientId with no files
    // gives an empty list.
    val _sql: String = "SELECT * FROM client_files WHERE clientId = ? ORDER BY uploadedAt DESC"
    // Watches client_files as a whole, so inserting or deleting any file re-runs this query, even
    // when the change concerned another client.
    return createFlow(__db, false, arrayOf("client_files")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // clientId fills the only placeholder and is bound again on every re-run.
        _stmt.bindText(_argIndex, clientId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfFileName: Int = getColumnIndexOrThrow(_stmt, "fileName")
        val _columnIndexOfFilePath: Int = getColumnIndexOrThrow(_stmt, "filePath")
        val _columnIndexOfMimeType: Int = getColumnIndexOrThrow(_stmt, "mimeType")
        val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
        val _columnIndexOfUploadedAt: Int = getColumnIndexOrThrow(_stmt, "uploadedAt")
        val _result: MutableList<ClientFile> = mutableListOf()
        while (_stmt.step()) {
          val _item: ClientFile
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClientId: String
          _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          val _tmpFileName: String
          _tmpFileName = _stmt.getText(_columnIndexOfFileName)
          val _tmpFilePath: String
          _tmpFilePath = _stmt.getText(_columnIndexOfFilePath)
          val _tmpMimeType: String
          _tmpMimeType = _stmt.getText(_columnIndexOfMimeType)
          val _tmpFileSize: Long
          // fileSize and uploadedAt are read back as the Long values that bindLong stored.
          _tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
          val _tmpUploadedAt: Long
          _tmpUploadedAt = _stmt.getLong(_columnIndexOfUploadedAt)
          // The positional order must follow the ClientFile constructor, which matches the seven
          // columns of the insert.
          _item = ClientFile(_tmpId,_tmpClientId,_tmpFileName,_tmpFilePath,_tmpMimeType,_tmpFileSize,_tmpUploadedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up one file record by id on a single read-only call.
   */
  public override suspend fun getClientFileById(id: String): ClientFile? {
    val _sql: String = "SELECT * FROM client_files WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfFileName: Int = getColumnIndexOrThrow(_stmt, "fileName")
        val _columnIndexOfFilePath: Int = getColumnIndexOrThrow(_stmt, "filePath")
        val _columnIndexOfMimeType: Int = getColumnIndexOrThrow(_stmt, "mimeType")
        val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
        val _columnIndexOfUploadedAt: Int = getColumnIndexOrThrow(_stmt, "uploadedAt")
        // Only the first matching row is used; no match leaves the result null.
        val _result: ClientFile?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClientId: String
          _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          val _tmpFileName: String
          _tmpFileName = _stmt.getText(_columnIndexOfFileName)
          val _tmpFilePath: String
          _tmpFilePath = _stmt.getText(_columnIndexOfFilePath)
          val _tmpMimeType: String
          _tmpMimeType = _stmt.getText(_columnIndexOfMimeType)
          val _tmpFileSize: Long
          _tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
          val _tmpUploadedAt: Long
          _tmpUploadedAt = _stmt.getLong(_columnIndexOfUploadedAt)
          _result = ClientFile(_tmpId,_tmpClientId,_tmpFileName,_tmpFilePath,_tmpMimeType,_tmpFileSize,_tmpUploadedAt)
        } else {
          // null tells the caller that no file record has this id.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts the file records of one client on a single read.
   */
  public override suspend fun getFileCount(clientId: String): Int {
    // Like the other COUNT(*) queries, this yields 0 rather than no row when nothing matches.
    val _sql: String = "SELECT COUNT(*) FROM client_files WHERE clientId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // clientId is bound as text, so it must equal the stored clientId exactly to be counted.
        _stmt.bindText(_argIndex, clientId)
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          // Fallback used only if the statement returned no row.
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes a client by id alone, inside a write transaction.
   */
  public override suspend fun deleteClientById(id: String) {
    // Has the same effect as deleteClient but needs only the id, so the caller does not have to
    // load the Client first.
    val _sql: String = "DELETE FROM clients WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // A single step runs the DELETE to completion. The statement produces no rows, and the
        // number of rows removed is not read.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every client row in one statement.
   */
  public override suspend fun deleteAllClients() {
    // There is no WHERE clause, so archived and unarchived clients alike are removed, and every
    // Flow watching clients then emits empty results or null.
    val _sql: String = "DELETE FROM clients"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Empties client_types in one statement inside a write transaction. Anyone collecting
   * getAllClientTypes then receives an empty list.
   */
  public override suspend fun deleteAllClientTypes() {
    val _sql: String = "DELETE FROM client_types"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // One step runs the whole DELETE; the rows removed are not counted.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes one file record by id without needing a ClientFile instance.
   */
  public override suspend fun deleteClientFileById(id: String) {
    val _sql: String = "DELETE FROM client_files WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The id is the only bound value; an id with no row removes nothing and raises no error.
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every file record that belongs to one client.
   */
  public override suspend fun deleteClientFiles(clientId: String) {
    // Every row whose clientId matches goes in one statement. The files at their filePath values
    // are not touched by this code.
    val _sql: String = "DELETE FROM client_files WHERE clientId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, clientId)
        // A single step runs the DELETE for all matching rows at once.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Exposes the list of type converter classes this DAO depends on.
   */
  public companion object {
    /**
     * Returns an empty list because every column maps directly to String, Double, Long, Int or
     * Boolean, so this DAO needs no type converters.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
