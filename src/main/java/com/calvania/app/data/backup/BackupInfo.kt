package com.calvania.app.data.backup

/**
 * Information about a backup file
 */
data class BackupInfo(
    val fileId: String,
    val fileName: String,
    val size: Long,
    val modifiedDate: Long,
    val documentCount: Int?
)
