/*
 * Holds one immutable snapshot of the backup screen: record counts, progress, message, and Google
 * Drive sign-in and backup details.
 */
package com.calvania.app.ui.viewmodels

/**
 * Defaults give an idle, signed-out state with zero counts and auto backup set to "off".
 */
data class BackupRestoreUiState(
    val clientCount: Int = 0,
    val appointmentCount: Int = 0,
    val taskCount: Int = 0,
    val interactionCount: Int = 0,
    val isProcessing: Boolean = false,
    val message: String? = null,
    
    // Google Drive State
    val isGoogleSignedIn: Boolean = false,
    val googleAccountEmail: String? = null,
    val lastDriveBackupTime: Long = 0,
    val driveBackupSize: Long = 0,
    val driveBackupDocumentCount: Int = 0,
    val autoBackupFrequency: String = "off",
    val isUploadingToDrive: Boolean = false,
    val isDownloadingFromDrive: Boolean = false,
    val showBackupConfirmation: Boolean = false
)
