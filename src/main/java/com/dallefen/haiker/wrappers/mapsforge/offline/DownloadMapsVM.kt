package com.dallefen.haiker.wrappers.mapsforge.offline

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.helper.LiveEvent
import app.core.helper.MutableEvent
import app.logger.Lg
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The map downloader: browses the download server's folders (retrieve opens one, back returns to
 * the one before), asks for confirmation with the file's size, and downloads a .map file into the
 * offline maps folder, where the map selection lists it.
 */
class DownloadMapsVM : ViewModel() {

    private val TAG = "DownloadMapsVM"

    sealed class State {
        object Loading : State()
        data class Folder(val items: List<MapDownloadItem>) : State()
        /** The folder could not be read; retry reads it again. */
        object Error : State()
        data class Downloading(val item: MapDownloadItem, val percent: Int) : State()
    }

    sealed class DownloadEvent {
        /** The size is -1 when the server does not give it. */
        data class Confirm(val item: MapDownloadItem, val size: Long) : DownloadEvent()
        data class Downloaded(val item: MapDownloadItem) : DownloadEvent()
        data class Failed(val item: MapDownloadItem) : DownloadEvent()
        /** Metered network without the user's leave. */
        object MeteredNotAllowed : DownloadEvent()
    }

    private val _state = MutableLiveData<State>()
    val state: LiveData<State> get() = _state

    private val _event = MutableEvent<DownloadEvent>()
    val event: LiveEvent<DownloadEvent> get() = _event

    /** The folders opened, the server's own first. */
    private val folders = mutableListOf<String>()

    /**
     * Opens the server's folder, once per view model.
     */
    fun start(serverUrl: String) {
        if (folders.isEmpty()) retrieve(serverUrl)
    }

    fun retrieve(url: String) {
        folders.add(url)
        load()
    }

    /**
     * Back to the folder before; false when this is the first one.
     */
    fun back(): Boolean {
        if (folders.size <= 1) return false
        folders.removeAt(folders.lastIndex)
        load()
        return true
    }

    fun retry() = load()

    private fun load() {
        val url = folders.last()
        _state.value = State.Loading
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _state.postValue(State.Folder(MapDownloadUtils.readFolder(url)))
            } catch (e: Exception) {
                Lg.exception("Folder not read: $url", e)
                _state.postValue(State.Error)
            }
        }
    }

    /**
     * Asks the server for the file's size, then for the user's confirmation.
     */
    fun download(item: MapDownloadItem) {
        viewModelScope.launch(Dispatchers.IO) {
            val size = try {
                MapDownloadUtils.getSize(item.url)
            } catch (e: Exception) {
                Lg.exception("Size not read: ${item.url}", e)
                -1L
            }
            _event.postEvent(DownloadEvent.Confirm(item, size))
        }
    }

    /**
     * Downloads the confirmed file. It runs on beyond this screen (downloadScope); the list comes
     * back when it ends.
     */
    fun confirmDownload(context: Context, item: MapDownloadItem, allowMeteredNetwork: Boolean) {
        val appContext = context.applicationContext
        val connectivity = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (!allowMeteredNetwork && connectivity.isActiveNetworkMetered) {
            _event.setEvent(DownloadEvent.MeteredNotAllowed)
            return
        }
        val folder = _state.value
        _state.value = State.Downloading(item, 0)
        downloadScope.launch {
            try {
                MapDownloadUtils.download(appContext, item) { _state.postValue(State.Downloading(item, it)) }
                _event.postEvent(DownloadEvent.Downloaded(item))
            } catch (e: Exception) {
                Lg.exception("Download failed: ${item.url}", e)
                _event.postEvent(DownloadEvent.Failed(item))
            }
            _state.postValue(folder)
        }
    }

    companion object {
        /** Downloads are not tied to the screen that started them. */
        private val downloadScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }
}
