/*
 * Events for the backup screen: the last backup time, a created or restored notice, or an error
 * message.
 */
package com.dallefen.haiker.vm

sealed class BackupEvent {
    data class LastBackupTime(val time: String): BackupEvent()
    data class BackupCreated(val message: String, val time: String): BackupEvent()
    data class BackupRestored(val message: String): BackupEvent()
    data class ErrorMessage(val message: String): BackupEvent()
}
