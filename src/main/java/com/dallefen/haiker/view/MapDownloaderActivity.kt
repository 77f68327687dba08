/*
 * Renders DownloadMapsVM's state as one of three views: a progress box while loading or
 * downloading, an error view with retry, or the current folder's entries. Tapping a folder asks
 * the VM to retrieve it, and tapping a file asks it to download; the VM answers a download with a
 * Confirm event, the dialog's choice goes back through confirmDownload, and the Downloaded, Failed
 * or MeteredNotAllowed event that follows is shown as a message. The toolbar arrow always closes
 * the screen, while back first goes up a folder.
 */
package com.dallefen.haiker.view

import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import app.core.helper.BaseActivity

import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.MapDownloaderActivityBinding
import com.dallefen.haiker.databinding.MapDownloaderConfirmationBinding
import com.dallefen.haiker.databinding.MapDownloaderItemBinding
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.extension.setVisible
import com.dallefen.haiker.wrappers.mapsforge.offline.DownloadMapsVM
import com.dallefen.haiker.wrappers.mapsforge.offline.MapDownloadItem

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Offline maps download (map_downloader_activity): the download server's folders and .map files,
 * opened from the map selection's "add map". A finished download is in the offline maps folder,
 * so the map selection lists it.
 */
class MapDownloaderActivity : BaseActivity() {

    private val vm: DownloadMapsVM by viewModel()
    private val preferences: Preferences by inject()

    private lateinit var binding: MapDownloaderActivityBinding
    private val adapter = ItemsAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MapDownloaderActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.mapdownloaderList.adapter = adapter
        binding.retry.setOnClickListener { vm.retry() }

        // Back goes up the folders first.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // vm.back returns false once there is no folder to go up to, and only then does
                // the screen close.
                if (!vm.back()) finish()
            }
        })

        vm.state.observe(this) { onState(it) }
        vm.event.observe(this) { event -> event.getContentIfNotHandled()?.let { onEvent(it) } }
        // Listing starts at the server stored in preferences.
        vm.start(preferences.mapDownloadServer)
    }

    private fun onState(state: DownloadMapsVM.State) {
        // Loading and Downloading share the progress box; Error shows only the error view and
        // Folder only the list.
        binding.progress.root.setVisible(state is DownloadMapsVM.State.Loading || state is DownloadMapsVM.State.Downloading)
        binding.error.setVisible(state is DownloadMapsVM.State.Error)
        binding.mapdownloaderList.setVisible(state is DownloadMapsVM.State.Folder)
        // The progress layout's text is found by the platform id android.R.id.message rather than
        // through a binding field.
        val message = binding.progress.root.findViewById<TextView>(android.R.id.message)
        // Folder replaces the listed items, Downloading fills the message with the item's name and
        // percent, and every other state empties the message.
        when (state) {
            is DownloadMapsVM.State.Folder -> adapter.items = state.items
            is DownloadMapsVM.State.Downloading ->
                message.text = getString(R.string.map_downloading, state.item.name, state.percent)
            else -> message.text = ""
        }
    }

    private fun onEvent(event: DownloadMapsVM.DownloadEvent) {
        when (event) {
            is DownloadMapsVM.DownloadEvent.Confirm -> confirm(event.item, event.size)
            is DownloadMapsVM.DownloadEvent.Downloaded -> showMessage(getString(R.string.map_downloaded, event.item.name))
            is DownloadMapsVM.DownloadEvent.Failed -> showMessage(getString(R.string.map_download_failed, event.item.name))
            DownloadMapsVM.DownloadEvent.MeteredNotAllowed -> showMessage(R.string.map_download_metered)
        }
    }

    /**
     * The confirmation (map_downloader_confirmation): the size, and whether mobile data may be used.
     */
    private fun confirm(item: MapDownloadItem, size: Long) {
        val confirmation = MapDownloaderConfirmationBinding.inflate(layoutInflater)
        // A negative size leaves the layout's own text in place instead of a size line.
        if (size >= 0) {
            confirmation.downloadInfo.text =
                getString(R.string.map_download_size, getString(R.string.download_info), Formatter.formatFileSize(this, size))
        }
        // Cancel only closes the dialog; Download passes the checkbox state to the VM, which
        // decides whether a metered network may be used.
        AlertDialog.Builder(this)
            .setTitle(item.name)
            .setView(confirmation.root)
            .setPositiveButton(R.string.download) { _, _ ->
                vm.confirmDownload(this, item, confirmation.allowMeteredNetwork.isChecked)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private inner class ItemsAdapter : RecyclerView.Adapter<ItemsAdapter.Holder>() {

        var items: List<MapDownloadItem> = emptyList()
            set(value) {
                // Each new listing replaces the whole list and redraws all rows.
                field = value
                notifyDataSetChanged()
            }

        // The binding's field root is the inner layout; the card is the item's view.
        inner class Holder(val binding: MapDownloaderItemBinding) : RecyclerView.ViewHolder(binding.mapdownloaderItem)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(MapDownloaderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            with(holder.binding) {
                // The label drops a trailing .map, so "alps.map" reads "alps"; the full name goes
                // into info, which is shown only for files.
                label.text = item.name.removeSuffix(MAP_SUFFIX)
                info.setVisible(!item.isFolder)
                info.text = item.name
                // Folders show retrieve and files show download; a tap on the row does the same as
                // the button that is visible.
                retrieve.setVisible(item.isFolder)
                download.setVisible(!item.isFolder)
                retrieve.setOnClickListener { vm.retrieve(item.url) }
                download.setOnClickListener { vm.download(item) }
                root.setOnClickListener { if (item.isFolder) vm.retrieve(item.url) else vm.download(item) }
            }
        }
    }

    private companion object {
        const val MAP_SUFFIX = ".map"
    }
}
