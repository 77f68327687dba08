// Stand-in for the android-file-chooser library (com.obsez.android.lib.filechooser). The library
// is not served by any repository this build can reach. This keeps the builder calls
// import_.FileChooser makes and shows a platform AlertDialog that lists the folders and files
// (java.io.File) of one folder: ".." goes up, a folder opens, a file (filtered by extension) is
// chosen at once; in folder-only mode OK chooses the folder shown. With options enabled a
// "New folder" button makes a folder in the folder shown. The chosen path goes to the listener.
package com.obsez.android.lib.filechooser

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Environment
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import java.io.File
import java.util.Locale

/**
 * @param styleResId applied as an overlay on the context's theme for the dialog; 0 for none.
 */
class ChooserDialog(context: Context, @StyleRes styleResId: Int) {

    private val context: Context =
        if (styleResId != 0) ContextThemeWrapper(context, styleResId) else context

    private var startFile: File? = null
    @StringRes private var titleRes = 0
    @StringRes private var okRes = 0
    @StringRes private var cancelRes = 0
    private var dirOnly = false
    private var allowHidden = false
    private var extensions: Set<String> = emptySet()
    private var showPath = false
    private var optionsEnabled = false
    private var chosenListener: ((path: String, file: File) -> Unit)? = null

    private var dialog: AlertDialog? = null
    private lateinit var currentDir: File
    private val entries = mutableListOf<Entry>()
    private lateinit var listAdapter: ArrayAdapter<String>
    private lateinit var pathView: TextView

    private sealed class Entry(val file: File) {
        class Up(file: File) : Entry(file)
        class Dir(file: File) : Entry(file)
        class Regular(file: File) : Entry(file)
    }

    /**
     * Where the listing starts: a folder, or a file whose folder is shown. A path that does not
     * exist starts at its nearest existing parent; null starts at the shared storage folder.
     */
    fun withStartFile(path: String?): ChooserDialog = apply {
        startFile = path?.takeIf { it.isNotEmpty() }?.let { File(it) }
    }

    fun withResources(@StringRes titleRes: Int, @StringRes okRes: Int, @StringRes cancelRes: Int) =
        apply {
            this.titleRes = titleRes
            this.okRes = okRes
            this.cancelRes = cancelRes
        }

    /**
     * @param dirOnly list and choose folders only.
     * @param allowHidden also list names starting with a dot.
     * @param extensions file extensions to list (without dot, any case); none lists all files.
     */
    fun withFilter(dirOnly: Boolean, allowHidden: Boolean, vararg extensions: String) = apply {
        this.dirOnly = dirOnly
        this.allowHidden = allowHidden
        this.extensions = extensions.map { it.trimStart('.').lowercase(Locale.ROOT) }.toSet()
    }

    /** Shows the path of the folder listed above the list. */
    fun displayPath(display: Boolean) = apply { showPath = display }

    /** Adds the "New folder" button. */
    fun enableOptions(enable: Boolean) = apply { optionsEnabled = enable }

    fun withChosenListener(listener: (path: String, file: File) -> Unit) = apply {
        chosenListener = listener
    }

    fun build(): ChooserDialog = apply {
        val density = context.resources.displayMetrics.density
        pathView = TextView(context).apply {
            val pad = (16 * density).toInt()
            setPadding(pad, pad / 2, pad, pad / 2)
            visibility = if (showPath) View.VISIBLE else View.GONE
        }
        listAdapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, mutableListOf<String>())
        val listView = ListView(context).apply {
            adapter = listAdapter
            setOnItemClickListener { _, _, position, _ -> onEntryClicked(entries[position]) }
        }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(pathView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            addView(listView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }

        val builder = AlertDialog.Builder(context)
            .setView(content)
            .setNegativeButton(cancelRes.orDefault(android.R.string.cancel), null)
        if (titleRes != 0) builder.setTitle(titleRes)
        if (dirOnly) {
            builder.setPositiveButton(okRes.orDefault(android.R.string.ok)) { _, _ -> choose(currentDir) }
        }
        if (optionsEnabled) {
            // Its click is replaced once shown, so the chooser stays open.
            builder.setNeutralButton(NEW_FOLDER, null)
        }
        val dialog = builder.create()
        if (optionsEnabled) {
            dialog.setOnShowListener {
                dialog.getButton(DialogInterface.BUTTON_NEUTRAL)?.setOnClickListener { askNewFolder() }
            }
        }
        this.dialog = dialog
        open(startDir())
    }

    /** Shows the dialog, building it first if [build] was not called. */
    fun show(): ChooserDialog = apply {
        if (dialog == null) build()
        dialog!!.show()
    }

    private fun Int.orDefault(default: Int) = if (this != 0) this else default

    private fun startDir(): File {
        var file: File? = startFile?.absoluteFile
        if (file != null && file.isFile) file = file.parentFile
        while (file != null && !file.isDirectory) file = file.parentFile
        return file ?: defaultDir()
    }

    private fun defaultDir(): File {
        @Suppress("DEPRECATION")
        val shared = Environment.getExternalStorageDirectory()
        return when {
            shared != null && shared.isDirectory -> shared
            else -> context.getExternalFilesDir(null) ?: context.filesDir
        }
    }

    private fun open(dir: File) {
        currentDir = dir
        pathView.text = dir.absolutePath
        entries.clear()
        dir.parentFile?.let { entries += Entry.Up(it) }
        val children = (dir.listFiles() ?: emptyArray())
            .filter { allowHidden || !it.name.startsWith(".") }
            .sortedBy { it.name.lowercase(Locale.ROOT) }
        children.filter { it.isDirectory }.forEach { entries += Entry.Dir(it) }
        if (!dirOnly) {
            children.filter { it.isFile && accepts(it) }.forEach { entries += Entry.Regular(it) }
        }
        listAdapter.clear()
        listAdapter.addAll(entries.map { entry ->
            when (entry) {
                is Entry.Up -> ".."
                is Entry.Dir -> entry.file.name + "/"
                is Entry.Regular -> entry.file.name
            }
        })
    }

    private fun accepts(file: File) =
        extensions.isEmpty() || file.extension.lowercase(Locale.ROOT) in extensions

    private fun onEntryClicked(entry: Entry) {
        when (entry) {
            is Entry.Up, is Entry.Dir -> open(entry.file)
            is Entry.Regular -> {
                dialog?.dismiss()
                choose(entry.file)
            }
        }
    }

    private fun choose(file: File) {
        chosenListener?.invoke(file.absolutePath, file)
    }

    private fun askNewFolder() {
        val input = EditText(context).apply { setSingleLine() }
        AlertDialog.Builder(context)
            .setTitle(NEW_FOLDER)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val name = input.text.toString().trim()
                if (name.isNotEmpty() && '/' !in name && name != "." && name != "..") {
                    val folder = File(currentDir, name)
                    if (folder.isDirectory || folder.mkdir()) open(folder) else open(currentDir)
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private companion object {
        /** The library's own strings are not available, so this label is fixed. */
        const val NEW_FOLDER = "New folder"
    }
}
