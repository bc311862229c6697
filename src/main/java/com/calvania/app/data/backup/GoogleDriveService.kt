/*
 * Backs up one JSON file to Google Drive and reads it back, keeping the signed-in email and the
 * last known backup details in PreferencesManager. Sign-in stores the account email. Each Drive
 * call then builds a client from that email through drive(), so sign-in must come before
 * uploadBackup, downloadBackup or getBackupInfo, which otherwise throw. Uploads and getBackupInfo
 * find the file by name with findBackup and copy its id, time, size and document count into
 * preferences through remember. When no file is found, or on sign-out, forgetBackup resets those
 * values.
 */
package com.calvania.app.data.backup

import android.accounts.Account
import android.content.Context
import android.content.Intent
import com.calvania.app.data.PreferencesManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.FileContent
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import com.google.api.services.drive.model.File as DriveFile

/**
 * Google Drive backup: the account comes from Google Sign-In, the one backup file lives in the app's
 * hidden appDataFolder and is created once, then updated. The Drive server is Google's unless the
 * driveServerUrl setting names another one (a replacement server, which takes no OAuth token).
 */
@Singleton
class GoogleDriveService @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val preferencesManager: PreferencesManager
) {
    companion object {
        const val BACKUP_FILE_NAME = "calvania_backup.json"
        private const val APP_DATA_FOLDER = "appDataFolder"
        private const val DOCUMENT_COUNT = "documentCount"
        private const val FIELDS = "id,name,size,modifiedTime,appProperties"
    }

    /**
     * Built on first use. It asks for the email, which handleSignInResult stores, and for the
     * DRIVE_APPDATA scope, which every drive() client requests when it uses OAuth.
     */
    private val signInClient by lazy {
        GoogleSignIn.getClient(
            context,
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(Scope(DriveScopes.DRIVE_APPDATA))
                .build()
        )
    }

    // Signed in = an account email is stored (set by handleSignInResult, removed by signOut).
    fun isSignedIn(): Boolean = runBlocking { preferencesManager.googleAccountEmail.first() } != null

    fun getSignInIntent(): Intent = signInClient.signInIntent

    suspend fun handleSignInResult(account: GoogleSignInAccount): Boolean {
        // An account without an email stores nothing and reports failure, so isSignedIn keeps its
        // previous answer.
        val email = account.email ?: return false
        preferencesManager.setGoogleAccountEmail(email)
        return true
    }

    suspend fun signOut() {
        // The returned task is not awaited. runCatching only keeps an exception thrown while
        // starting sign-out from blocking the local clean-up below.
        runCatching { signInClient.signOut() }
        preferencesManager.setGoogleAccountEmail(null)
        // Clears the stored file id, time, size and count so no backup details from this account
        // remain after sign-out.
        forgetBackup()
    }

    /** Creates the backup file on Drive, or replaces the content of the existing one. Returns its id. */
    suspend fun uploadBackup(file: File, documentCount: Int): String = withContext(Dispatchers.IO) {
        val drive = drive()
        val content = FileContent("application/json", file)
        // Drive appProperties hold string values, so the count is written as text; getBackupInfo
        // parses it back with toIntOrNull.
        val metadata = DriveFile().setAppProperties(mapOf(DOCUMENT_COUNT to documentCount.toString()))
        // Looking the file up first means repeated uploads replace one file's content instead of
        // adding copies.
        val existing = findBackup(drive)
        val request = if (existing != null) {
            drive.files().update(existing.id, metadata, content)
        } else {
            // Name and parent are set only on create; the update branch leaves the existing file's
            // name and folder as they are.
            drive.files().create(metadata.setName(BACKUP_FILE_NAME).setParents(listOf(APP_DATA_FOLDER)), content)
        }
        // Sends the content in a single request instead of the resumable upload protocol.
        request.mediaHttpUploader.isDirectUploadEnabled = true
        // FIELDS makes the response carry the id, size, modifiedTime and appProperties that
        // remember reads.
        val uploaded = request.setFields(FIELDS).execute()
        remember(uploaded, documentCount)
        uploaded.id
    }

    /** Downloads the backup file into the cache directory. */
    suspend fun downloadBackup(fileId: String): File = withContext(Dispatchers.IO) {
        // The millisecond timestamp gives each download its own cache file, so a second restore
        // does not overwrite the first; this method does not delete it afterwards.
        val target = File(context.cacheDir, "drive_restore_${System.currentTimeMillis()}.json")
        target.outputStream().use { drive().files().get(fileId).executeMediaAndDownloadTo(it) }
        target
    }

    /** The backup file on Drive, or null when there is none; the stored backup details follow Drive. */
    suspend fun getBackupInfo(): BackupInfo? = withContext(Dispatchers.IO) {
        val found = findBackup(drive())
        if (found == null) {
            forgetBackup()
            return@withContext null
        }
        // A missing or non-numeric property gives null in BackupInfo but 0 in the stored
        // preferences, for example "abc" becomes null here and 0 below.
        val documentCount = found.appProperties?.get(DOCUMENT_COUNT)?.toIntOrNull()
        remember(found, documentCount ?: 0)
        // A missing size or modification time is reported as 0L rather than null.
        BackupInfo(found.id, found.name, found.getSize() ?: 0L, found.modifiedTime?.value ?: 0L, documentCount)
    }

    /**
     * Throws IllegalStateException when no email is stored. With a driveServerUrl set, the
     * credential is null, so requests carry no OAuth token and go to that root URL. A new client
     * is built on every call, so changed settings apply at once.
     */
    private suspend fun drive(): Drive {
        val email = preferencesManager.googleAccountEmail.first() ?: throw IllegalStateException("Not signed in to Google")
        val serverUrl = preferencesManager.driveServerUrl.first()
        val credential = if (serverUrl == null) {
            GoogleAccountCredential.usingOAuth2(context, listOf(DriveScopes.DRIVE_APPDATA))
                .setSelectedAccount(Account(email, "com.google"))
        } else null
        return Drive.Builder(NetHttpTransport(), GsonFactory.getDefaultInstance(), credential)
            .setRootUrl(serverUrl ?: Drive.DEFAULT_ROOT_URL)
            .setApplicationName("CalvaNia")
            .build()
    }

    /**
     * Matches only untrashed files with BACKUP_FILE_NAME in the app data space and uses the first
     * result; an empty or missing list gives null.
     */
    private fun findBackup(drive: Drive): DriveFile? = drive.files().list()
        .setSpaces(APP_DATA_FOLDER)
        .setQ("name = '$BACKUP_FILE_NAME' and trashed = false")
        .setFields("files($FIELDS)")
        .execute()
        .files
        ?.firstOrNull()

    private suspend fun remember(file: DriveFile, documentCount: Int) {
        preferencesManager.setGoogleDriveFileId(file.id)
        // Falls back to the current time when Drive returned no modification time.
        preferencesManager.setLastBackupTime(file.modifiedTime?.value ?: System.currentTimeMillis())
        preferencesManager.setDriveBackupSize(file.getSize() ?: 0L)
        preferencesManager.setDriveBackupDocumentCount(documentCount)
    }

    /**
     * Resets every stored backup detail to null or 0, the same four values that remember writes.
     */
    private suspend fun forgetBackup() {
        preferencesManager.setGoogleDriveFileId(null)
        preferencesManager.setLastBackupTime(0L)
        preferencesManager.setDriveBackupSize(0L)
        preferencesManager.setDriveBackupDocumentCount(0)
    }
}
