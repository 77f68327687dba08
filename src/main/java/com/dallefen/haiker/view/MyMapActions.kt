package com.dallefen.haiker.view

import android.app.Activity

import androidx.activity.result.contract.ActivityResultContracts

import app.core.helper.BaseFragment

import com.dallefen.haiker.FileType
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.dialog.DeleteDuplicatesDialog
import com.dallefen.haiker.dialog.ExportNameDialog
import com.dallefen.haiker.dialog.ExportTypeDialog
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.vm.MyMapsAction
import com.dallefen.haiker.vm.MyMapsVM

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A map's export and duplicates through MyMapsVM, for the My maps screen's rows and the map
 * screen's more actions: the export goes to a document of the system picker, or to a folder of
 * the file chooser when the old-file-explorer setting is on; duplicates found are deleted after
 * asking. Made with its fragment (it registers the picker's result); [observe] once the view is.
 */
class MyMapActions(private val fragment: BaseFragment) {

    private val vm: MyMapsVM by fragment.viewModel()
    private val preferences: Preferences by fragment.inject()

    /** The map and type waiting for the system picker's document. */
    private var pendingExport: Pair<MyMap, FileType>? = null

    private val createDocument = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val export = pendingExport
        pendingExport = null
        val uri = result.data?.data
        if (result.resultCode == Activity.RESULT_OK && uri != null && export != null) {
            vm.exportToFile(uri.toString(), export.first.name, export.second, export.first.id)
        }
    }

    /**
     * Shows the progress through [onProgress], the messages, and asks before deleting the
     * duplicates found.
     */
    fun observe(onProgress: (Boolean) -> Unit) {
        val owner = fragment.viewLifecycleOwner
        vm.progress.observe(owner) { onProgress(it) }
        vm.message.observe(owner) { event -> event?.getContentIfNotHandled()?.let { fragment.showMessage(it) } }
        vm.action.observe(owner) { event ->
            val context = fragment.requireContext()
            when (val action = event.getContentIfNotHandled()) {
                is MyMapsAction.DuplicatesFound ->
                    DeleteDuplicatesDialog.showDuplicatesFound(context, action.duplicates) {
                        vm.deleteDuplicates(context, action.duplicates)
                    }
                MyMapsAction.DuplicatesNotFound -> DeleteDuplicatesDialog.showNotFound(context)
                null -> Unit
            }
        }
    }

    fun findDuplicates(map: MyMap) = vm.findDuplicates(map.id)

    fun export(map: MyMap) {
        val context = fragment.requireContext()
        ExportTypeDialog.show(context) { type ->
            if (preferences.useOldFileExplorer) {
                ExportNameDialog.show(context, map.name) { dir, name ->
                    vm.exportToFileLegacy(dir, name, type, map.id)
                }
            } else {
                pendingExport = map to type
                createDocument.launch(MyMapsFragment.createDocumentIntent(map.name, type))
            }
        }
    }
}
