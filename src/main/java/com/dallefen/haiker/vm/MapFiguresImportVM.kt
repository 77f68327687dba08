/*
 * Reads GPX, KML, KMZ and TRCK map files, from a file path or from content URIs, and publishes the
 * parsed figures as display metadata for a preview screen. A reader is picked by path suffix, MIME
 * type or file name, and its progress reaches the UI through readingState. Results and errors
 * reach the UI through the progress and figures LiveData and one-shot ImportEvents. After the user
 * picks or names a map, save and saveToDb stamp each figure's group with that map id and insert
 * the figures. The colour and icon setters change the already published figures in place and post
 * them again.
 */
package com.dallefen.haiker.vm

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.Log
import androidx.annotation.ColorInt
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.helper.LiveEvent
import app.core.helper.MutableEvent
import app.logger.Lg
import com.dallefen.haiker.ImportFileType
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.import_.reader.FileReader
import com.dallefen.haiker.import_.reader.GpxReader
import com.dallefen.haiker.import_.reader.KmlReader
import com.dallefen.haiker.import_.reader.TrckReader
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.repository.FiguresRepository
import com.dallefen.haiker.repository.MyMapsRepository
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.util.Fa
import com.dallefen.haiker.util.ImportCache
import com.dallefen.haiker.util.MetaProvider
import com.dallefen.haiker.util.ReadingState
import java.io.BufferedInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MapFiguresImportVM(
        private val figuresRepository: FiguresRepository,
        private val mapsRepository: MyMapsRepository,
        private val preferences: Preferences,
        private val metaProvider: MetaProvider,
        private val fa: Fa,
        private val cryptoPreferences: CryptoPreferences
) : ViewModel() {
    private val TAG = "MapFiguresImportVM"

    private val _progress = MutableLiveData<Boolean>()
    val progress: LiveData<Boolean> get() = _progress

    private val _event = MutableEvent<ImportEvent>()
    val event: LiveEvent<ImportEvent> get() = _event

    private val _figures = MutableLiveData<ImportFigures>()
    val figures: LiveData<ImportFigures> get() = _figures

    private val _readingState = MutableLiveData<ReadingState>()
    val readingState: LiveData<ReadingState> get() = _readingState

    /**
     * Handed to every reader this class creates. It posts rather than sets, because the readers
     * run inside IO coroutines.
     */
    private val readingStateCallback: (ReadingState) -> Unit = { state ->
        _readingState.postValue(state)
    }

    /**
     * Starts from the saved default icon. Only setWaypointIcons changes it.
     */
    var waypointsIcon = preferences.getDefaultWaypointIcon()
        private set

    /**
     * Stays red until setTracksColors is called. setRandomTrackColors leaves it unchanged.
     */
    var tracksColor = Color.RED
        private set

    /**
     * Overwritten by every loadFile or parseFile call. In a multi-URI import only the last reader
     * stays here, and onCleared releases it.
     */
    private var reader: FileReader? = null

    private fun showProgress(show: Boolean) {
        _progress.postValue(show)
    }

    /**
     * Builds a fresh reader on each call and logs the chosen type. KML and KMZ both use KmlReader.
     * The when covers every ImportFileType, so a new type needs a new branch here.
     */
    private fun getReader(fileType: ImportFileType): FileReader {
        return when (fileType) {
            ImportFileType.GPX -> GpxReader(preferences, readingStateCallback).also { fa.logImportType("gpx") }
            ImportFileType.KML -> KmlReader(preferences, readingStateCallback).also { fa.logImportType("kml") }
            ImportFileType.KMZ -> KmlReader(preferences, readingStateCallback).also { fa.logImportType("kmz") }
            ImportFileType.TRCK -> TrckReader(preferences, readingStateCallback).also { fa.logImportType("trck") }
        }
    }

    /**
     * Picks the reader by a case-insensitive path suffix, so "Trip.GPX" gets the GPX reader. The
     * check has no dot, so any path ending in these letters matches.
     */
    fun loadFile(context: Context, path: String) {
        viewModelScope.launch(Dispatchers.IO) {
            showProgress(true)

            try {
                reader = when {
                    path.endsWith("gpx", true) -> getReader(ImportFileType.GPX)
                    path.endsWith("kml", true) -> getReader(ImportFileType.KML)
                    path.endsWith("kmz", true) -> getReader(ImportFileType.KMZ)
                    path.endsWith("trck", true) -> getReader(ImportFileType.TRCK)
                    else -> null
                }

                // The reader reads from the path first, and getFigures is queried afterwards.
                reader?.let { reader ->
                    reader.read(path)
                    val figures = reader.getFigures() ?: emptyList()

                    if (figures.isNotEmpty()) {
                        postFigures(figures)
                    } else {
                        showErrorMessage(context.getString(R.string.empty_or_unsupported), true)
                    }

                } ?: run {
                    showErrorMessage(context.getString(R.string.not_supported_file_type), true)
                    showProgress(false)
                    return@launch
                }

            } catch (e: Exception) {
                Lg.exception(e)
                showErrorMessage(context.getString(R.string.import_error), true)
            }

            showProgress(false)
        }
    }

    /**
     * Parses the URIs one at a time and tallies the failures. The checks run in a fixed order.
     * With 3 URIs that are all unsupported, only the not-supported message is shown. With 2
     * unsupported and 1 failing, neither count equals 3, so the partial message reports 3 of 3 and
     * the empty-list message follows. An empty list makes 0 == 0 true, so it shows the
     * not-supported message.
     */
    fun loadFile(context: Context, uris: List<Uri>) {
        viewModelScope.launch(Dispatchers.IO) {
            showProgress(true)

            var notSupportedFiles = 0
            var errorFiles = 0
            val figures = mutableListOf<MapFigure>()

            uris.forEach { uri ->
                when(val result = parseFile(context, uri)) {
                    is FileResult.Data -> figures.addAll(result.mapFigures)
                    FileResult.NotSupportedType -> notSupportedFiles++
                    FileResult.UnknownError ->  errorFiles++
                }
            }

            when {
                notSupportedFiles == uris.size -> showErrorMessage(context.getString(R.string.not_supported_file_type), true)
                errorFiles == uris.size -> showErrorMessage(context.getString(R.string.import_error), true)
                else -> {
                    // The partial error passes false, so the user stays on the screen. Any figures
                    // that were read are still posted below.
                    if (notSupportedFiles > 0 || errorFiles > 0) {
                        val errors = notSupportedFiles + errorFiles
                        showErrorMessage(context.getString(R.string.import_partial_error, errors, uris.size), false)
                    }

                    if (figures.isEmpty()) {
                        showErrorMessage(context.getString(R.string.empty_or_unsupported), true)
                    } else {
                        postFigures(figures)
                    }
                }
            }

            showProgress(false)
        }
    }

    fun loadFile(context: Context, uri: Uri) {
        loadFile(context, listOf(uri))
    }

    /**
     * Tries the MIME type first and falls back to the file name, using an empty name when none is
     * found. Any exception, from the resolver or the reader, becomes UnknownError. A supported
     * file with no figures still counts as Data.
     */
    private fun parseFile(context: Context, uri: Uri): FileResult {
        try {
            val contentResolver = context.contentResolver
            val fileName = ImportCache.getContentName(contentResolver, uri) ?: ""
            val mime = contentResolver.getType(uri)

            Lg.d(TAG, "Mime: $mime, fileName: $fileName")

            // Sets the shared reader field, so parsing several URIs replaces it each time.
            reader = getReaderByMime(mime) ?: getReaderByExtension(fileName)
            if (reader == null) {
                return FileResult.NotSupportedType
            }

            val input = BufferedInputStream(contentResolver.openInputStream(uri))
            reader?.readStream(input, fileName)
            val figures = reader?.getFigures() ?: emptyList()
            return FileResult.Data(figures)

        } catch (e: Exception) {
            Lg.exception(e)
            return FileResult.UnknownError
        }
    }

    /**
     * Uses contains rather than endsWith, so "route.gpx.txt" still selects the GPX reader.
     */
    private fun getReaderByExtension(fileName: String?) = when {
        fileName == null -> null
        fileName.contains(".gpx", true) -> getReader(ImportFileType.GPX)
        fileName.contains(".kml", true) -> getReader(ImportFileType.KML)
        fileName.contains(".kmz", true) -> getReader(ImportFileType.KMZ)
        fileName.contains(".trck", true) -> getReader(ImportFileType.TRCK)
        else -> null
    }

    /**
     * Checks each type's mimeType by case-insensitive containment in the order GPX, KML, KMZ,
     * TRCK, and the first match wins.
     */
    private fun getReaderByMime(mime: String?) = when {
        mime == null -> null
        mime.contains(ImportFileType.GPX.mimeType, true) -> getReader(ImportFileType.GPX)
        mime.contains(ImportFileType.KML.mimeType, true) -> getReader(ImportFileType.KML)
        mime.contains(ImportFileType.KMZ.mimeType, true) -> getReader(ImportFileType.KMZ)
        mime.contains(ImportFileType.TRCK.mimeType, true) -> getReader(ImportFileType.TRCK)
        else -> null
    }

    /**
     * Runs inside the caller's coroutine, with suspension coming from delay. It shows progress,
     * waits 1 s, converts each figure to list metadata, posts it with the flag set to true, then
     * waits 0.5 s before hiding progress.
     */
    private suspend fun postFigures(mapFigures: List<MapFigure>) {

        showProgress(true)
        delay(1000)

        val meta = mapFigures.map { metaProvider.getListMapFigure(it) }

        _figures.postValue(ImportFigures(meta, true))
        delay(500)

        showProgress(false)
    }

    /**
     * The mapId check runs on the calling thread before any coroutine starts, so -1 fails at once.
     * The group id is written into the caller's figure objects before the insert. After a
     * successful insert, the map becomes the last opened one and Success is emitted.
     */
    fun saveToDb(context: Context, mapId: Int, mapFigures: List<MapFigure>) {
        if (mapId == -1) {
            showErrorMessage(context.getString(R.string.create_map_first), true)
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            showProgress(true)

            try {
                mapFigures.forEach { figure ->
                    figure.group = mapId
                }
                val isSuccess = figuresRepository.insertFigures(mapFigures)

                if (isSuccess) {
                    preferences.setLastOpenedMapId(mapId)
                    _event.postEvent(ImportEvent.Success)

                } else {
                    showErrorMessage(context.getString(R.string.failed_to_insert), false)
                }

            } catch (e: Exception) {
                showErrorMessage(context.getString(R.string.failed_to_insert), false)
                Lg.exception("Failed to save to database", e)
            }

            showProgress(false)
        }
    }

    /**
     * The UI receives backOnDismiss, which decides whether dismissing the error leaves the screen.
     */
    private fun showErrorMessage(message: String, backOnDismiss: Boolean = false) {
        _event.postEvent(ImportEvent.Error(message, backOnDismiss))
    }

    /**
     * Sends the map list as an event rather than LiveData, so it is delivered once.
     */
    fun loadMyMaps() {
        viewModelScope.launch(Dispatchers.IO) {
            showProgress(true)
            _event.postEvent(ImportEvent.ShowMapSelection(mapsRepository.getMyMaps()))
            showProgress(false)
        }
    }

    /**
     * Creates the map, then hands off to saveToDb. saveToDb starts its own coroutine and hides
     * progress when it finishes. This coroutine only hides progress itself when creating the map
     * throws.
     */
    fun save(context: Context, newMapName: String, figures: List<MapFigure>) {
        viewModelScope.launch(Dispatchers.IO) {
            showProgress(true)

            try {
                val mapId = mapsRepository.addMyMap(MyMap(name = newMapName))
                saveToDb(context, mapId.toInt(), figures)

            } catch (e: Exception) {
                showErrorMessage(context.getString(R.string.failed_to_insert), false)
                Lg.exception(e)
                showProgress(false)
            }
        }
    }


    /**
     * Each track gets its own random colour from the resource array, and waypoints are left
     * unchanged. The current figures are changed in place and wrapped again. With nothing loaded,
     * an empty list is posted.
     */
    fun setRandomTrackColors(context: Context) {
        val colors = context.resources.getIntArray(R.array.import_colors)

        val updatedFigures = figures.value?.figures?.map { figure ->
            (figure.mapFigure as? Track)?.color = colors.random()
            figure
        } ?: emptyList()

        _figures.postValue(ImportFigures(updatedFigures))
    }

    /**
     * Stores the colour for later reads, then applies it to every track in the current figures.
     */
    fun setTracksColors(@ColorInt color: Int) {
        this.tracksColor = color
        val updatedFigures = figures.value?.figures?.map { figure ->
            (figure.mapFigure as? Track)?.color = color
            figure
        } ?: emptyList()

        _figures.postValue(ImportFigures(updatedFigures))
    }

    /**
     * Stores the icon path, then applies it to every waypoint in the current figures.
     */
    fun setWaypointIcons(iconPath: String) {
        this.waypointsIcon = iconPath
        val updatedFigures = figures.value?.figures?.map {
            (it.mapFigure as? WayPoint)?.icon = iconPath
            it
        } ?: emptyList()

        _figures.postValue(ImportFigures(updatedFigures))
    }

    fun isPro(): Boolean {
        return cryptoPreferences.isPro()
    }

    /**
     * Only the last reader assigned can be released here.
     */
    override fun onCleared() {
        Log.d(TAG, "Clearing memory..")
        reader?.clear()
        reader = null
    }

    /**
     * The per-file outcome of parseFile. loadFile counts the two failure kinds separately, and
     * Data may be empty.
     */
    sealed class FileResult {
        data class Data(val mapFigures: List<MapFigure>) : FileResult()
        object UnknownError : FileResult()
        object NotSupportedType : FileResult()
    }
}
