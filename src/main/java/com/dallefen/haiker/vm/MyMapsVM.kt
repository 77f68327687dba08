/*
 * Manages the user's saved maps. It creates, updates and deletes maps through the repository,
 * exports a map's visible figures to a file, and finds and removes duplicate figures. Every
 * operation runs on the IO dispatcher, so results never come back as return values. Instead they
 * are posted to the progress LiveData, to the one-shot action event, or through the inherited
 * showMessage. Export and duplicate handling set progress to true before their work and to false
 * after it.
 */
package com.dallefen.haiker.vm

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.core.helper.BaseAVM
import app.core.helper.LiveEvent
import app.core.helper.MutableEvent
import app.logger.Lg

import com.dallefen.haiker.FileType
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.export.exporter.ExportData
import com.dallefen.haiker.export.exporter.Exporter
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.repository.FiguresRepository
import com.dallefen.haiker.repository.MyMapsRepository
import com.dallefen.haiker.util.DuplicatesHandler

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyMapsVM(
    private val context: Context,
    private val myMapsRepository: MyMapsRepository,
    private val figuresRepository: FiguresRepository,
    private val preferences: Preferences,
    private val duplicatesHandler: DuplicatesHandler,
    val exporter: Exporter
) : BaseAVM(context) {

    /**
     * Live list from the repository. deleteMap reads its current value, which may be null or stale
     * if nothing observes it.
     */
    val myMaps = myMapsRepository.getMyMapsLive()

    private val _progress = MutableLiveData<Boolean>()
    val progress: LiveData<Boolean> get() = _progress

    private val _action = MutableEvent<MyMapsAction>()
    val action: LiveEvent<MyMapsAction> get() = _action

    fun createNewMap(name: String) {

        launch(Dispatchers.IO) {
            myMapsRepository.addMyMap(MyMap(name = name))
        }
    }

    fun deleteMap(map: MyMap) {

        launch(Dispatchers.IO) {

            // The deleted map was the last opened one: switch to any other map, or 0 if none is left
            if (map.id == preferences.lastOpenedMapId) {
                // If myMaps has no value yet, the chain falls through to 0, just as when no other
                // map exists.
                preferences.lastOpenedMapId = myMaps.value?.firstOrNull { it.id != map.id }?.id ?: 0
            }

            myMapsRepository.deleteMyMap(map)
        }
    }

    fun updateMap(map: MyMap) {

        launch(Dispatchers.IO) {
            myMapsRepository.updateMyMap(map)
        }
    }

    fun exportToFile(uri: String, name: String, fileType: FileType, mapId: Int) {

        viewModelScope.launch(Dispatchers.IO) {

            showProgress(true)

            // Hidden figures are left out of the export, so a map with only hidden figures exports
            // an empty figure list.
            val figures = figuresRepository.getFigures(mapId).filter { it.isVisible }
            val exportData = ExportData(name, fileType, figures)
            // The exporter itself chooses the message shown to the user, whether the export
            // succeeds or fails.
            val message = exporter.toFile(uri, exportData)

            showProgress(false)
            showMessage(message)
        }
    }

    /**
     * Same flow as exportToFile, but it writes to a plain file path through the exporter's legacy
     * method instead of a URI string.
     */
    fun exportToFileLegacy(path: String, name: String, fileType: FileType, mapId: Int) {

        viewModelScope.launch(Dispatchers.IO) {

            showProgress(true)

            val figures = figuresRepository.getFigures(mapId).filter { it.isVisible }
            val exportData = ExportData(name, fileType, figures)
            val message = exporter.toFileLegacy(path, exportData)

            showProgress(false)
            showMessage(message)
        }
    }

    fun findDuplicates(mapId: Int) {

        viewModelScope.launch(Dispatchers.IO) {

            showProgress(true)

            val duplicates = duplicatesHandler.find(mapId)

            // A null result means the search failed, while an empty list means no duplicates
            // exist. Each case leads to a different outcome.
            if (duplicates == null) {
                showMessage(R.string.unknown_error)
            } else if (duplicates.isNotEmpty()) {
                _action.postEvent(MyMapsAction.DuplicatesFound(duplicates))
            } else {
                _action.postEvent(MyMapsAction.DuplicatesNotFound)
            }

            showProgress(false)
        }
    }

    /**
     * The formatted finish text is built with the Context passed in here, not the one given to the
     * constructor.
     */
    fun deleteDuplicates(context: Context, duplicates: List<MapFigure>) {

        viewModelScope.launch(Dispatchers.IO) {

            showProgress(true)

            try {

                // A false result and a thrown exception both end in the generic unknown_error
                // message. The success text reports duplicates.size, which is the number of
                // figures passed in.
                if (duplicatesHandler.delete(duplicates)) {
                    showMessage(context.getString(R.string.delete_duplicates_finish_text, duplicates.size))
                } else {
                    showMessage(R.string.unknown_error)
                }

            } catch (e: Exception) {
                Lg.exception(e)
                showMessage(R.string.unknown_error)
            }

            showProgress(false)
        }
    }

    /**
     * postValue is used because every caller runs on an IO thread. LiveData.setValue is only
     * allowed on the main thread.
     */
    private fun showProgress(show: Boolean) = _progress.postValue(show)
}
