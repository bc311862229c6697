/*
 * Provides one access point, through ClientDao, to three kinds of records: clients, client types
 * and files attached to a client, each group in its own section. Lists, id lookups and the client
 * count are exposed as Flow streams. Single id lookups and the type and file counts are suspend
 * calls that return once. Only updateClient adds logic, stamping updatedAt with the current time,
 * while every other method hands its arguments to the DAO as given.
 */
package com.calvania.app.data.repository

import com.calvania.app.data.dao.ClientDao
import com.calvania.app.data.entities.Client
import com.calvania.app.data.entities.ClientFile
import com.calvania.app.data.entities.ClientType
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class ClientRepository @Inject constructor(
    private val clientDao: ClientDao
) {
    // Clients
    fun getAllClients(): Flow<List<Client>> = clientDao.getAllClients()

    // Property forms read by ClientsViewModel and FinanceViewModel.
    @get:JvmName("allClientsFlow")
    val allClients: Flow<List<Client>>
        get() = clientDao.getAllClients()

    /**
     * As with allClients, the JvmName keeps this getter from colliding with the
     * getAllClientTypes() function below. Each read of the property calls the DAO again and gets a
     * new Flow.
     */
    @get:JvmName("allClientTypesFlow")
    val allClientTypes: Flow<List<ClientType>>
        get() = clientDao.getAllClientTypes()

    fun getArchivedClients(): Flow<List<Client>> = clientDao.getArchivedClients()

    fun getFavoriteClients(): Flow<List<Client>> = clientDao.getFavoriteClients()

    /**
     * The result is nullable, so callers must handle a missing client.
     */
    suspend fun getClientById(id: String): Client? = clientDao.getClientById(id)

    fun getClientByIdFlow(id: String): Flow<Client?> = clientDao.getClientByIdFlow(id)

    /**
     * The query string goes to the DAO unchanged, with no trimming or wildcards added, so matching
     * rules live in the DAO query.
     */
    fun searchClients(query: String): Flow<List<Client>> = clientDao.searchClients(query)

    fun getClientsByPrimaryType(typeId: String): Flow<List<Client>> =
        clientDao.getClientsByPrimaryType(typeId)

    fun getClientsWithLocation(): Flow<List<Client>> = clientDao.getClientsWithLocation()

    fun getClientCount(): Flow<Int> = clientDao.getClientCount()

    suspend fun insertClient(client: Client) = clientDao.insertClient(client)

    suspend fun insertClients(clients: List<Client>) = clientDao.insertClients(clients)

    /**
     * Writes a copy stamped with the current time. The passed client keeps its old updatedAt.
     */
    suspend fun updateClient(client: Client) =
        clientDao.updateClient(client.copy(updatedAt = System.currentTimeMillis()))

    suspend fun deleteClient(client: Client) = clientDao.deleteClient(client)

    suspend fun deleteClientById(id: String) = clientDao.deleteClientById(id)

    suspend fun deleteAllClients() = clientDao.deleteAllClients()

    // Client Types
    fun getAllClientTypes(): Flow<List<ClientType>> = clientDao.getAllClientTypes()

    suspend fun getClientTypeById(id: String): ClientType? = clientDao.getClientTypeById(id)

    suspend fun insertClientType(clientType: ClientType) = clientDao.insertClientType(clientType)

    suspend fun insertClientTypes(clientTypes: List<ClientType>) =
        clientDao.insertClientTypes(clientTypes)

    suspend fun updateClientType(clientType: ClientType) = clientDao.updateClientType(clientType)

    suspend fun deleteClientType(clientType: ClientType) = clientDao.deleteClientType(clientType)

    suspend fun deleteAllClientTypes() = clientDao.deleteAllClientTypes()

    /**
     * A one-shot count, unlike getClientCount, which returns a Flow.
     */
    suspend fun getClientTypeCount(): Int = clientDao.getClientTypeCount()

    // Client Files
    fun getClientFiles(clientId: String): Flow<List<ClientFile>> =
        clientDao.getClientFiles(clientId)

    suspend fun getClientFileById(id: String): ClientFile? = clientDao.getClientFileById(id)

    /**
     * Counts the files for one client once at call time, without observing later changes.
     */
    suspend fun getFileCount(clientId: String): Int = clientDao.getFileCount(clientId)

    suspend fun insertClientFile(file: ClientFile) = clientDao.insertClientFile(file)

    suspend fun deleteClientFile(file: ClientFile) = clientDao.deleteClientFile(file)

    suspend fun deleteClientFileById(id: String) = clientDao.deleteClientFileById(id)

    /**
     * Removes every file record for the given clientId in one DAO call.
     */
    suspend fun deleteClientFiles(clientId: String) = clientDao.deleteClientFiles(clientId)
}
