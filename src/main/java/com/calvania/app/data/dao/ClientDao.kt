/*
 * Room data-access interface covering three tables: client_types, clients and client_files. Client
 * types are ordered by displayOrder, then name. Clients carry an isArchived flag that every list,
 * search and count query filters on, so archiving hides a client without deleting its row. Files
 * hang off a client through clientId and are listed newest first.
 */
package com.calvania.app.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.calvania.app.data.entities.Client
import com.calvania.app.data.entities.ClientFile
import com.calvania.app.data.entities.ClientType
import kotlinx.coroutines.flow.Flow

@Dao
interface ClientDao {

    // Client Types
    @Query("SELECT * FROM client_types ORDER BY displayOrder ASC, name ASC")
    fun getAllClientTypes(): Flow<List<ClientType>>

    @Query("SELECT * FROM client_types WHERE id = :id")
    suspend fun getClientTypeById(id: String): ClientType?

    @Query("SELECT COUNT(*) FROM client_types")
    suspend fun getClientTypeCount(): Int

    /**
     * REPLACE means inserting a type whose id already exists deletes the old row and writes the
     * new one in its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertClientType(clientType: ClientType)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertClientTypes(clientTypes: List<ClientType>)

    @Update
    suspend fun updateClientType(clientType: ClientType)

    @Delete
    suspend fun deleteClientType(clientType: ClientType)

    @Query("DELETE FROM client_types")
    suspend fun deleteAllClientTypes()

    // Clients
    @Query("SELECT * FROM clients WHERE isArchived = 0 ORDER BY name ASC")
    fun getAllClients(): Flow<List<Client>>

    @Query("SELECT * FROM clients WHERE isArchived = 0 AND isFavorite = 1 ORDER BY name ASC")
    fun getFavoriteClients(): Flow<List<Client>>

    /**
     * Unlike the list queries, this does not check isArchived, so an archived client is still
     * found by id.
     */
    @Query("SELECT * FROM clients WHERE id = :id")
    suspend fun getClientById(id: String): Client?

    @Query("SELECT * FROM clients WHERE id = :id")
    fun getClientByIdFlow(id: String): Flow<Client?>

    /**
     * Substring match on name, phone or email. With an empty query, every unarchived client that
     * has a non-null name, phone or email matches. A NULL column simply fails its part of the OR.
     * Characters % and _ in the query act as wildcards, and with no ORDER BY the order of results
     * is not fixed.
     */
    @Query("SELECT * FROM clients WHERE isArchived = 0 AND (name LIKE '%' || :query || '%' OR phone LIKE '%' || :query || '%' OR email LIKE '%' || :query || '%')")
    fun searchClients(query: String): Flow<List<Client>>

    @Query("SELECT * FROM clients WHERE isArchived = 0 AND primaryTypeId = :typeId ORDER BY name ASC")
    fun getClientsByPrimaryType(typeId: String): Flow<List<Client>>

    @Query("SELECT * FROM clients WHERE isArchived = 1 ORDER BY name ASC")
    fun getArchivedClients(): Flow<List<Client>>

    /**
     * Both coordinates must be non-null, so a client with only one of them set is left out.
     */
    @Query("SELECT * FROM clients WHERE locationLatitude IS NOT NULL AND locationLongitude IS NOT NULL AND isArchived = 0")
    fun getClientsWithLocation(): Flow<List<Client>>

    /**
     * Counts unarchived clients only and re-emits on every change to the clients table.
     */
    @Query("SELECT COUNT(*) FROM clients WHERE isArchived = 0")
    fun getClientCount(): Flow<Int>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertClient(client: Client)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertClients(clients: List<Client>)

    @Update
    suspend fun updateClient(client: Client)

    @Delete
    suspend fun deleteClient(client: Client)

    @Query("DELETE FROM clients WHERE id = :id")
    suspend fun deleteClientById(id: String)

    @Query("DELETE FROM clients")
    suspend fun deleteAllClients()

    // Client Files
    @Query("SELECT * FROM client_files WHERE clientId = :clientId ORDER BY createdAt DESC")
    fun getClientFiles(clientId: String): Flow<List<ClientFile>>

    @Query("SELECT * FROM client_files WHERE id = :id")
    suspend fun getClientFileById(id: String): ClientFile?

    @Query("SELECT COUNT(*) FROM client_files WHERE clientId = :clientId")
    suspend fun getFileCount(clientId: String): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertClientFile(file: ClientFile)

    @Delete
    suspend fun deleteClientFile(file: ClientFile)

    @Query("DELETE FROM client_files WHERE id = :id")
    suspend fun deleteClientFileById(id: String)

    @Query("DELETE FROM client_files WHERE clientId = :clientId")
    suspend fun deleteClientFiles(clientId: String)
}
