/*
 * Reads the file named by the starting intent through MapFiguresImportVM, shows the figures read
 * from it as a checkable, searchable list in TracksAdapter, and saves the checked ones into an
 * existing or a new map. onCreate wires the buttons and the observers first, then loadFile
 * dispatches on the intent. The view model reports progress, reading state, figures and one-shot
 * events through LiveData handled in observe(). The load button only asks for the user's maps. The
 * ShowMapSelection event then opens the map dialog, whose choice leads to saveToDb or save, and
 * the Success event closes the screen.
 */
package com.dallefen.haiker.view

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.GridLayoutManager

import app.core.helper.BaseActivity

import com.dallefen.haiker.R
import com.dallefen.haiker.Showcase
import com.dallefen.haiker.adapter.TracksAdapter
import com.dallefen.haiker.databinding.ChangeIconDialogBinding
import com.dallefen.haiker.databinding.MapFiguresImportActivityBinding
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.dialog.IconsAdapter
import com.dallefen.haiker.dialog.MapNameDialog
import com.dallefen.haiker.dialog.MyMapSelectionDialog
import com.dallefen.haiker.extension.setVisible
import com.dallefen.haiker.util.ReadingState
import com.dallefen.haiker.util.SelectionDialog
import com.dallefen.haiker.util.SelectionValue
import com.dallefen.haiker.util.WaypointIconUtils
import com.dallefen.haiker.vm.ImportEvent
import com.dallefen.haiker.vm.MapFiguresImportVM
import com.github.zawadz88.materialpopupmenu.popupMenu

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Reads a GPX, KML, KMZ or TRCK file, lists its figures to choose from and saves the chosen ones
 * into a map. Started with [PATH] from inside the app (the file chooser) or with a VIEW, SEND or
 * SEND_MULTIPLE intent from another app.
 */
class MapFiguresImportActivity : BaseActivity() {

    private val vm: MapFiguresImportVM by viewModel()
    private val preferences: Preferences by inject()

    private lateinit var binding: MapFiguresImportActivityBinding
    private lateinit var adapter: TracksAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MapFiguresImportActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // isCheckList = true gives every row a check box; getSelectedMapFigures later returns the
        // checked rows.
        adapter = TracksAdapter(this, preferences.onlineMapOverlay.type, preferences, isCheckList = true) {}
        binding.tracks.adapter = adapter

        // The "all" switch checks or unchecks every row through the adapter; setting it in code,
        // as the figures observer does, runs this listener too.
        binding.all.setOnCheckedChangeListener { _, checked -> adapter.selectAll(checked) }
        // A null Editable is searched as an empty query, which shows every row.
        binding.search.doAfterTextChanged { adapter.search(it?.toString() ?: "") }
        binding.more.setOnClickListener { showMoreActions() }
        binding.cancel.setOnClickListener { finish() }
        // The figures are not passed on here. showMapSelection reads the checked rows again when
        // the maps arrive, so checks changed meanwhile still count.
        binding.load.setOnClickListener {
            if (adapter.getSelectedMapFigures().isEmpty()) {
                showMessage(R.string.nothing_to_import)
            } else {
                vm.loadMyMaps()
            }
        }

        observe()

        // A recreated activity keeps its view model and so the figures already read.
        if (savedInstanceState == null) loadFile(intent)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    /**
     * An in-app PATH extra wins over any action. SEND reads its single EXTRA_STREAM and does
     * nothing when it is missing. SEND_MULTIPLE passes a list that may be empty. Any other intent
     * with a data uri, such as VIEW, passes that uri. An intent matching none of these reads
     * nothing.
     */
    private fun loadFile(intent: Intent) {
        val path = intent.getStringExtra(PATH)
        when {
            path != null -> vm.loadFile(this, path)
            intent.action == Intent.ACTION_SEND -> intent.stream()?.let { vm.loadFile(this, it) }
            intent.action == Intent.ACTION_SEND_MULTIPLE -> vm.loadFile(this, intent.streams())
            intent.data != null -> vm.loadFile(this, intent.data!!)
        }
    }

    /**
     * From API 33 the typed getParcelableExtra is used; older systems only have the untyped,
     * deprecated one, hence the suppression.
     */
    @Suppress("DEPRECATION")
    private fun Intent.stream(): Uri? =
        if (Build.VERSION.SDK_INT >= 33) getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
        else getParcelableExtra(Intent.EXTRA_STREAM)

    /**
     * A missing EXTRA_STREAM list becomes an empty list rather than null.
     */
    @Suppress("DEPRECATION")
    private fun Intent.streams(): List<Uri> =
        (if (Build.VERSION.SDK_INT >= 33) getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)
        else getParcelableArrayListExtra(Intent.EXTRA_STREAM)) ?: emptyList()

    private fun observe() {
        vm.progress.observe(this) { binding.progress.setVisible(it) }

        vm.readingState.observe(this) {
            // Only Reading and Finished carry a count; every other state shows 0.
            val parsed = when (it) {
                is ReadingState.Reading -> it.elementsParsed
                is ReadingState.Finished -> it.elementsParsed
                else -> 0
            }
            binding.elementsParsed.text = getString(R.string.elements_parsed, parsed)
        }

        vm.figures.observe(this) {
            adapter.setItems(it.figures, it.selectAll)
            // setItems shows the whole list again; keep what the search box still says.
            if (binding.search.text.isNotEmpty()) adapter.search(binding.search.text.toString())
            // The switch is only ever turned on here, never off, so a later list without selectAll
            // keeps the switch as the user left it.
            if (it.selectAll) binding.all.isChecked = true
            binding.empty.setVisible(it.figures.isEmpty())
            // Load stays disabled while no figures were read.
            binding.load.isEnabled = it.figures.isNotEmpty()
            if (it.figures.isNotEmpty() && !preferences.importMoreActionsShown) {
                // The flag is stored before the showcase runs, so it appears at most once even if
                // the figures are posted again.
                preferences.importMoreActionsShown = true
                Showcase.importMoreActions(this, binding.more)
            }
        }

        // getContentIfNotHandled yields null for an event already taken, and the null branch below
        // ignores it.
        vm.event.observe(this) { event ->
            when (val it = event.getContentIfNotHandled()) {
                is ImportEvent.Error -> showError(it)
                is ImportEvent.ShowMapSelection -> showMapSelection(it)
                ImportEvent.Success -> {
                    Toast.makeText(this, R.string.import_success, Toast.LENGTH_LONG).show()
                    // saveToDb stored the map as the last opened one, which the map screen opens.
                    // A file from another app has no map screen under this one to return to.
                    if (intent.getStringExtra(PATH) == null) {
                        // CLEAR_TOP brings an existing MainActivity to the top and drops the
                        // activities above it; NEW_TASK lets it start in a task of its own.
                        startActivity(
                            Intent(this, MainActivity::class.java)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        )
                    }
                    finish()
                }
                null -> {}
            }
        }
    }

    /**
     * The dismiss listener runs however the dialog closes, by OK or by tapping outside, so
     * backOnDismiss always ends the screen.
     */
    private fun showError(error: ImportEvent.Error) {
        AlertDialog.Builder(this)
            .setIcon(R.drawable.ic_error)
            .setMessage(error.message)
            .setPositiveButton(R.string.ok, null)
            .setOnDismissListener { if (error.backOnDismiss) finish() }
            .show()
    }

    private fun showMapSelection(event: ImportEvent.ShowMapSelection) {
        // The figures are captured when the dialog opens; checks changed while it is shown are not
        // used.
        val figures = adapter.getSelectedMapFigures()
        MyMapSelectionDialog.newInstance(event.maps).apply {
            setCallback {
                when (it) {
                    is MyMapSelectionDialog.Action.MapSelected -> vm.saveToDb(this@MapFiguresImportActivity, it.map.id, figures)
                    // Choosing to create a map asks for its name first; vm.save gets that name and
                    // the captured figures.
                    MyMapSelectionDialog.Action.CreateNew -> MapNameDialog.newInstance().also { dialog ->
                        dialog.callback = { name -> vm.save(this@MapFiguresImportActivity, name, figures) }
                    }.show(supportFragmentManager, MAP_NAME)
                }
            }
        }.show(supportFragmentManager, MAP_SELECTION)
    }

    private fun showMoreActions() {
        popupMenu {
            section {
                item {
                    labelRes = R.string.track_color
                    icon = R.drawable.ic_track
                    callback = { showColors() }
                }
                item {
                    labelRes = R.string.waypoint_icon
                    icon = R.drawable.ic_waypoint
                    callback = { showIcons() }
                }
            }
        }.show(this, binding.more)
    }

    /**
     * The names array is read by the colours' indices, so it must hold at least as many entries as
     * the colours array.
     */
    private fun showColors() {
        val colors = resources.getIntArray(R.array.import_colors)
        val names = resources.getStringArray(R.array.import_color_names)
        // The first choice has the value null and means random colours. For example, three colours
        // give four choices, with random at index 0.
        val values = listOf(SelectionValue<Int?>(null, getString(R.string.random_colors))) +
                colors.mapIndexed { i, color -> SelectionValue<Int?>(color, names[i]) }
        SelectionDialog.show(this, getString(R.string.track_color), values = values) { color ->
            if (color == null) vm.setRandomTrackColors(this) else vm.setTracksColors(color)
        }
    }

    private fun showIcons() {
        val dialogBinding = ChangeIconDialogBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(this)
            .setView(dialogBinding.root)
            .setNeutralButton(R.string.cancel, null)
            .create()
        dialogBinding.list.layoutManager = GridLayoutManager(this, ICON_COLUMNS)
        // A chosen icon is applied to the waypoints and closes the dialog; the neutral button only
        // cancels.
        dialogBinding.list.adapter = IconsAdapter(this, vm.waypointsIcon, vm.isPro(), waypointIcons(this)) {
            vm.setWaypointIcons(it)
            dialog.dismiss()
        }
        dialog.show()
    }

    companion object {
        /** Extra with the absolute path of the file to read. */
        const val PATH = "path"

        private const val MAP_SELECTION = "map_selection"
        private const val MAP_NAME = "map_name"
        private const val ICON_COLUMNS = 5

        fun start(context: Context, path: String) {
            context.startActivity(Intent(context, MapFiguresImportActivity::class.java).putExtra(PATH, path))
        }

        /** The name drawn in a box, then every icon under assets/icons/<set>/, sets by name. */
        private fun waypointIcons(context: Context): List<String> {
            // Robolectric lists a folder's files with their subfolders ("basic/basic_red.png").
            val sets = context.assets.list("icons").orEmpty().map { it.substringBefore('/') }
                .filter { !it.contains('.') }.distinct().sorted()
            // For example, assets icons/ holding "trail", "basic" and "readme.txt" give the sets
            // basic and trail; the file is dropped for its dot. The result is TEXT, then
            // icons/basic/<files sorted>, then icons/trail/<files sorted>.
            return listOf(WaypointIconUtils.TEXT) + sets.flatMap { set ->
                context.assets.list("icons/$set").orEmpty().sorted().map { "icons/$set/$it" }
            }
        }
    }
}
