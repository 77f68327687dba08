/*
 * Runs backup creation and restore for a screen, each on the IO dispatcher inside viewModelScope,
 * and reports the outcome as a BackupEvent. While that background work runs, progress is set to
 * true. create writes a timestamped file into a user-picked document tree through Backup.create
 * and saves the time in Preferences. restore checks the picked document's extension before passing
 * its stream to Backup.restore. The stored last backup time is posted once, when the view model is
 * built.
 */
package com.dallefen.haiker.vm

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.helper.LiveEvent
import app.core.helper.MutableEvent
import app.logger.Lg
import com.dallefen.haiker.Config
import com.dallefen.haiker.R
import com.dallefen.haiker.backup.Backup
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.util.ImportCache
import java.io.BufferedWriter
import java.io.InputStream
import java.io.OutputStreamWriter
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.internal.closeQuietly

class BackupVM(
    private val backup : Backup,
    private val preferences : Preferences
): ViewModel() {

    private val TAG = "BackupVM"

    /**
     * True while a create or restore coroutine is working. postValue is used because it is set
     * from the IO thread.
     */
    private val _progress = MutableLiveData<Boolean>()
    val progress: LiveData<Boolean> get() = _progress

    /**
     * The screen tells success from failure by the BackupEvent subtype posted here.
     */
    private val _event = MutableEvent<BackupEvent>()
    val event: LiveEvent<BackupEvent> get() = _event


    /**
     * Lets the screen show the previous backup time before any new backup runs.
     */
    init {
        // load last backup time
        _event.postEvent(BackupEvent.LastBackupTime(preferences.getLastBackupTime()))
    }

    fun create(context: Context, uri: Uri?) {
        // A null tree Uri is reported as an error and no coroutine is started.
        if(uri==null) {
            // show error message
            showErrorMessage(context.getString(R.string.unknown_error_contact_support))
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            _progress.postValue(true)

            val folder = DocumentFile.fromTreeUri(context, uri)
            val now = Date()
            // todayTime is saved and shown, while the file name uses backupDateFormat, so the two
            // formats can differ.
            val todayTime = Config.dateFormat.format(now)
            val fileName = "Tracklia-backup-${Config.backupDateFormat.format(now)}.bak"
            val docFile = folder?.createFile("application/bak", fileName)
            // docFile is null when fromTreeUri gives no folder or createFile fails. Progress is
            // reset here because this return skips the reset at the end.
            if (docFile == null) {
                _progress.postValue(false)
                showErrorMessage(context.getString(R.string.unknown_error_contact_support))
                return@launch
            }
            var fileWriter: BufferedWriter? = null
            try {
                val outputStream = context.getContentResolver().openOutputStream(docFile.uri)
                fileWriter = BufferedWriter(OutputStreamWriter(outputStream))

                backup.create(fileWriter)

                // Saved only after backup.create returns without throwing, so a failed write keeps
                // the previous time.
                preferences.setLastBackupTime(todayTime)
                // show message file created
                val message = context.getString(R.string.backup_created, fileName)
                _event.postEvent(BackupEvent.BackupCreated(message, todayTime))

            } catch (e: Throwable) {
                // remove the incomplete backup file
                docFile.delete()

                Lg.exception(e)
                // show error message
                showErrorMessage(context.getString(R.string.unknown_error_contact_support))

            } finally {
                // The writer is flushed and closed on both the success and failure paths.
                if (fileWriter != null) {
                    // A writer that failed to write fails to flush again; that is already reported.
                    runCatching { fileWriter.flush() }
                    fileWriter.closeQuietly()
                }
            }
            _progress.postValue(false)
        }
    }

    private fun showErrorMessage(message:String) {
        _event.postEvent(BackupEvent.ErrorMessage(message))
    }

    fun restore(context: Context, uri: Uri?) {
        if(uri==null) {
            // show error message
            showErrorMessage(context.getString(R.string.unknown_error_contact_support))
            return
        }
        // Follows the same progress and event pattern as create.
        viewModelScope.launch(Dispatchers.IO) {
            _progress.postValue(true)

            var fileStream: InputStream? = null
            try {
                val contentResolver = context.contentResolver

                // A missing display name becomes empty, which fails the extension check below.
                var fileName = ImportCache.getContentName(contentResolver, uri) ?: ""
                try {
                    // Keeps the last dot and at most three characters after it. For example,
                    // "trips.old.bak" becomes ".bak", and "trip.backup" becomes ".backup" and then
                    // ".bak".
                    if(fileName.contains(".")) {
                        fileName = fileName.substring(fileName.lastIndexOf("."))
                        fileName = fileName.take(4)
                    }
                } catch (e: Exception) {
                    Lg.exception("Failed to parse file extension. File name: $fileName ", e)
                }

                // A name that is not a backup file ends the work early, with progress reset first.
                if(!fileName.contains(".bak")) {
                    _progress.postValue(false)
                    val message = context.getString(R.string.incorrect_backup_file)
                    // notify user that the file is not a backup file
                    showErrorMessage(message)
                    return@launch
                }

                // A null stream throws here and is reported below as an unknown error.
                fileStream = contentResolver.openInputStream(uri)!!
                backup.restore(fileStream)

                val message = context.getString(R.string.backup_restored)
                // notify user that backup is restored
                _event.postEvent(BackupEvent.BackupRestored(message))

            } catch (e: Exception){
                Lg.exception(e)
                showErrorMessage(context.getString(R.string.unknown_error_contact_support))
            } finally {
                if (fileStream != null) {
                    fileStream.closeQuietly()
                }
            }
            // Reached after success and after any caught Exception, but not after the early return
            // above.
            _progress.postValue(false)
        }
    }


}
