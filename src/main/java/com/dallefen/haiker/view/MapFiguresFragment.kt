/*
 * Lists one map's figures from MapFiguresVM and keeps the view state (sort, type filter, search
 * text and selection mode) in the fragment, rebuilding the adapter's list in showFigures whenever
 * the figures or any of these change. Options items change sort or filter or toggle selection
 * mode. In selection mode the actions popup works on the adapter's selected figures: show, hide,
 * delete and export go to the VM, copying goes through the repositories directly, and merging is
 * handed to another activity by class name. Copies and map lookups run on a scope that lasts until
 * onDestroy.
 */
package com.dallefen.haiker.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.FragmentManager

import app.core.helper.BaseFragment

import com.dallefen.haiker.FileType
import com.dallefen.haiker.R
import com.dallefen.haiker.Type
import com.dallefen.haiker.adapter.TracksAdapter
import com.dallefen.haiker.databinding.MapFiguresFragmentBinding
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.dialog.CopyFigureDialog
import com.dallefen.haiker.dialog.ExportNameDialog
import com.dallefen.haiker.dialog.ExportTypeDialog
import com.dallefen.haiker.dialog.YesNoDialog
import com.dallefen.haiker.export.exporter.ExportData
import com.dallefen.haiker.extension.setVisible
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.repository.FiguresRepository
import com.dallefen.haiker.repository.MyMapsRepository
import com.dallefen.haiker.util.ListController
import com.dallefen.haiker.util.ListSortType
import com.dallefen.haiker.util.Util
import com.dallefen.haiker.vm.MapFiguresVM

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The tracks and waypoints of one map: search, filter, sort, visibility, and for the selected
 * ones show, hide, delete, export, copy or move and merge. A click opens the figure's map on the
 * map screen.
 */
class MapFiguresFragment : BaseFragment() {

    private val vm: MapFiguresVM by viewModel()
    private val preferences: Preferences by inject()
    private val figuresRepository: FiguresRepository by inject()
    private val myMapsRepository: MyMapsRepository by inject()

    private var _binding: MapFiguresFragmentBinding? = null
    private val binding get() = _binding!!

    /**
     * Built in onViewCreated because it needs the view's context; onCreateOptionsMenu checks
     * isInitialized before reading it.
     */
    private lateinit var adapter: TracksAdapter
    /**
     * Lasts until onDestroy, longer than the view, which is why copyTo checks _binding before it
     * touches views.
     */
    private val scope = MainScope()

    /**
     * Read from the arguments on every access; requireArguments throws for a fragment made without
     * the arguments that newInstance sets.
     */
    private val map get() = requireArguments().getSerializable(MAP) as MyMap

    /**
     * Sort and filter live only in these fields and are not saved in the instance state.
     */
    private var sortType = ListSortType.SORT_NEW_FIRST
    private var filterType: Type? = null

    /** The type and figures waiting for the system picker's document. */
    private var pendingExport: Pair<FileType, List<MapFigure>>? = null

    /**
     * Every result clears pendingExport; an export runs only on RESULT_OK with a returned URI and
     * a waiting request. The export data keeps the map's name, whatever name was chosen in the
     * picker.
     */
    private val createDocument = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val export = pendingExport
        pendingExport = null
        val uri = result.data?.data
        if (result.resultCode == Activity.RESULT_OK && uri != null && export != null) {
            vm.exportToFile(uri.toString(), ExportData(map.name, export.first, export.second))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Called in onCreate rather than per view, so a view rebuilt from the back stack does not
        // ask the VM to load again.
        vm.init(map)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = MapFiguresFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Built again for every view, with the online map overlay type read from preferences at
        // that moment.
        adapter = TracksAdapter(
            requireContext(),
            preferences.onlineMapOverlay.type,
            preferences,
            isCheckList = false,
            actionCallback = ::onAction
        )
        binding.tracks.adapter = adapter

        // Every text change rebuilds the whole list from vm.figures.
        binding.search.doAfterTextChanged { showFigures() }
        binding.all.setOnClickListener { adapter.selectAll(binding.all.isChecked) }
        binding.actionButton.setText(R.string.actions)
        binding.actionButton.setOnClickListener { showActions(it) }
        // Each new view starts outside selection mode with nothing selected.
        setSelectionMode(false)

        vm.figures.observe(viewLifecycleOwner) { showFigures() }
        vm.progress.observe(viewLifecycleOwner) { binding.progress.setVisible(it) }
        observeUiEvents(vm)
    }

    override fun onResume() {
        super.onResume()
        // The toolbar shows the map's name only while this screen is resumed; onPause puts the app
        // name back.
        requireActivity().title = map.name
    }

    override fun onPause() {
        super.onPause()
        requireActivity().setTitle(R.string.app_name)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any copy or map lookup still running in scope.
        scope.cancel()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.map_figures, menu)
        inflater.inflate(R.menu.list_sort, menu)
        // Mirrors the adapter's mode, and is unchecked before the adapter exists.
        menu.findItem(R.id.select)?.isChecked = ::adapter.isInitialized && adapter.isCheckList
        // Sort item ids come from MyMapsFragment, so both screens share one mapping.
        menu.findItem(MyMapsFragment.sortMenuId(sortType))?.isChecked = true
        // Exactly one filter item is checked, chosen from filterType.
        menu.findItem(
            when (filterType) {
                Type.Track -> R.id.filter_tracks
                Type.Waypoint -> R.id.filter_waypoints
                null -> R.id.filter_all
            }
        )?.isChecked = true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // sortTypeOf returns null for ids that are not sort items, so sort is tried before the
        // filter and select ids.
        val sort = MyMapsFragment.sortTypeOf(item.itemId)
        when {
            sort != null -> sortType = sort
            item.itemId == R.id.filter_all -> filterType = null
            item.itemId == R.id.filter_tracks -> filterType = Type.Track
            item.itemId == R.id.filter_waypoints -> filterType = Type.Waypoint
            // Selection mode returns early: its check follows the adapter's new mode instead of
            // being set to true, and the list is not rebuilt.
            item.itemId == R.id.select -> {
                setSelectionMode(!adapter.isCheckList)
                item.isChecked = adapter.isCheckList
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // A sort or filter item is checked and the list rebuilt with the new setting.
        item.isChecked = true
        showFigures()
        return true
    }

    /**
     * The loaded figures, sorted, then narrowed by the type filter and the search text (the
     * adapter's search starts again from all of them, so a search replaces the filter).
     */
    private fun showFigures() {
        // Does nothing until the VM has delivered figures.
        val figures = vm.figures.value ?: return
        adapter.setItems(ListController.sort(figures, sortType))
        if (filterType != null) adapter.filter(filterType)
        val text = binding.search.text.toString()
        if (text.isNotEmpty()) adapter.search(text)
        // Depends on the loaded figures, not on what the filter or search leaves, so a search with
        // no hits shows an empty list without the empty view.
        binding.empty.setVisible(figures.isEmpty())
    }

    private fun setSelectionMode(on: Boolean) {
        // Clears the selection in both directions, so re-entering selection mode always starts
        // with nothing selected.
        adapter.selectAll(false)
        adapter.isCheckList = on
        binding.all.isChecked = false
        binding.all.setVisible(on)
        binding.actionButton.setVisible(on)
    }

    private fun onAction(action: TracksAdapter.Action) {
        when (action) {
            is TracksAdapter.Action.Click -> {
                // Stores the figure's group as the map to open, then clears the back stack to
                // return to the map screen.
                preferences.lastOpenedMapId = action.figure.group
                parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
            is TracksAdapter.Action.LongClick -> {
                // The adapter has added the figure to its selection already.
                adapter.isCheckList = true
                binding.all.setVisible(true)
                binding.actionButton.setVisible(true)
                // Rebuilds the options menu so that the select item shows as checked.
                activity?.invalidateOptionsMenu()
            }
            is TracksAdapter.Action.Visibility -> vm.updateFigure(action.updatedFigure)
            is TracksAdapter.Action.Selection -> Unit
        }
    }

    private fun showActions(anchor: View) {
        PopupMenu(requireContext(), anchor).apply {
            inflate(R.menu.map_figures_actions)
            setOnMenuItemClickListener { onSelectedAction(it.itemId) }
        }.show()
    }

    private fun onSelectedAction(itemId: Int): Boolean {
        // Every action works on the adapter's current selection; with nothing selected a message
        // is shown, and the click still counts as handled.
        val selected = adapter.getSelectedMapFigures()
        if (selected.isEmpty()) {
            showMessage(R.string.nothing_selected)
            return true
        }
        when (itemId) {
            R.id.action_show -> vm.setVisibility(selected, true)
            R.id.action_hide -> vm.setVisibility(selected, false)
            R.id.action_delete ->
                YesNoDialog.show(
                    requireContext(),
                    getString(R.string.delete),
                    getString(R.string.delete_figures_question, selected.size)
                ) { yes ->
                    if (yes) {
                        vm.deleteMapFigures(selected)
                        // Selection mode ends only after yes; answering no keeps the selection.
                        setSelectionMode(false)
                    }
                }
            R.id.action_export -> export(selected)
            R.id.action_copy -> copy(selected)
            R.id.action_merge -> merge(selected)
            else -> return false
        }
        return true
    }

    private fun export(selected: List<MapFigure>) {
        // With the old file explorer, a folder and name come from ExportNameDialog; otherwise the
        // system's create-document picker opens, and the selection waits in pendingExport until
        // its result arrives.
        ExportTypeDialog.show(requireContext()) { type ->
            if (preferences.useOldFileExplorer) {
                ExportNameDialog.show(requireContext(), map.name) { dir, name ->
                    vm.exportToFileLegacy(dir, ExportData(name, type, selected))
                }
            } else {
                pendingExport = type to selected
                // The intent is built by MyMapsFragment from the map's name and the chosen type.
                createDocument.launch(MyMapsFragment.createDocumentIntent(map.name, type))
            }
        }
    }

    /**
     * Copies into the chosen map under new ids; a move then deletes the originals.
     */
    private fun copy(selected: List<MapFigure>) {
        scope.launch {
            // The map list is read on IO and the current map is left out; if no other map remains,
            // the user is told to create one first.
            val maps = withContext(Dispatchers.IO) { myMapsRepository.getMyMaps() }.filter { it.id != map.id }
            if (maps.isEmpty()) {
                showMessage(R.string.create_map_first)
                return@launch
            }
            // The dialog reports the target map and whether the originals are deleted afterwards.
            CopyFigureDialog.newInstance(maps).apply {
                setCallback { target, deleteAfter -> copyTo(selected, target, deleteAfter) }
            }.show(childFragmentManager, "copy_figure")
        }
    }

    private fun copyTo(selected: List<MapFigure>, target: MyMap, deleteAfter: Boolean) {
        // Each track or waypoint gets a fresh id and the target's id as its group; a track's
        // coordinates go into a new list, so the copy does not share the original's list. Any
        // other figure type passes through as it is.
        val copies = selected.map {
            when (it) {
                is Track -> it.copy(id = Util.getId(), groupId = target.id, coordinates = it.coordinates.toMutableList())
                is WayPoint -> it.copy(id = Util.getId(), groupId = target.id)
                else -> it
            }
        }
        scope.launch {
            // Originals are deleted only after the insert reports success, so a failed move keeps
            // them.
            val inserted = withContext(Dispatchers.IO) { figuresRepository.insertFigures(copies) }
            if (!inserted) {
                showMessage(R.string.failed_to_insert)
            } else if (deleteAfter) {
                vm.deleteMapFigures(selected)
            }
            // The view can be gone by the time the insert finishes, so selection mode is reset
            // only while a binding exists.
            if (_binding != null) setSelectionMode(false)
        }
    }

    private fun merge(selected: List<MapFigure>) {
        // Waypoints in the selection are ignored, and at least two tracks are required.
        val tracks = selected.filterIsInstance<Track>()
        if (tracks.size < 2) {
            showMessage(R.string.select_two_tracks_to_merge)
            return
        }
        // Track ids are UUID strings.
        startActivity(
            Intent().setClassName(requireContext(), MERGE_TRACKS_ACTIVITY)
                .putExtra(TRACK_IDS, tracks.map { it.id }.toTypedArray())
        )
        // Selection mode ends as soon as the merge activity is started.
        setSelectionMode(false)
    }

    companion object {
        private const val MAP = "map"
        /**
         * The merge activity is started by this class name, without a compile-time reference to
         * its class.
         */
        const val MERGE_TRACKS_ACTIVITY = "com.dallefen.haiker.view.MergeTracksActivity"
        const val TRACK_IDS = "track_ids"

        /**
         * The map is passed as a Serializable argument and read back through the map property.
         */
        fun newInstance(map: MyMap) = MapFiguresFragment().apply {
            arguments = Bundle().apply { putSerializable(MAP, map) }
        }
    }
}
