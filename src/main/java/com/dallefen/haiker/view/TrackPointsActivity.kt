/*
 * Connects TrackPointsAdapter, a small Google map and TrackPointsVM. The adapter reports selection
 * and row actions through onAction, which forwards them to the view model. The view model's
 * LiveData then feed the list, the track drawn on the map and the selection dots. The map is
 * usable only after it has loaded, so showTrack and showSelection skip drawing until then, and
 * setupMap replays the current values. Saving ends through vm.event, whose Success finishes the
 * activity.
 */
package com.dallefen.haiker.view

import android.os.Bundle

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Observer

import app.core.helper.BaseActivity

import com.dallefen.haiker.R
import com.dallefen.haiker.adapter.TrackPointsAdapter
import com.dallefen.haiker.creator.models.TrackCreateMarker
import com.dallefen.haiker.creator.models.TrackPoint
import com.dallefen.haiker.databinding.TrackPointsActivityBinding
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.dialog.ProFeaturesDialog
import com.dallefen.haiker.dialog.YesNoDialog
import com.dallefen.haiker.extension.gone
import com.dallefen.haiker.extension.setVisible
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.tiles.MapTypes
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.vm.EditEvent
import com.dallefen.haiker.vm.ListTrack
import com.dallefen.haiker.vm.TrackPointsVM
import com.dallefen.haiker.wrappers.GoogleMapWrapper
import com.google.android.gms.maps.SupportMapFragment

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Edits the points of the track whose id comes in TRACK_ID: select one point (tap) or several
 * (long press, then taps; a second long press selects the range, pro only), delete, copy
 * coordinates, undo and save. Leaving with unsaved edits asks whether to save them.
 */
class TrackPointsActivity : BaseActivity() {

    companion object {
        /**
         * Intent extra that carries the track id as a String.
         */
        const val TRACK_ID = "track_id"
    }

    private val vm: TrackPointsVM by viewModel()
    private val preferences: Preferences by inject()
    private val cryptoPreferences: CryptoPreferences by inject()

    private lateinit var binding: TrackPointsActivityBinding
    private lateinit var pointsAdapter: TrackPointsAdapter
    /**
     * Null until the map has loaded. Every use either goes through ?. or returns early.
     */
    private var map: GoogleMapWrapper? = null

    /** Dots marking the selected points on the small map. */
    private var selectionMarkers: List<TrackCreateMarker> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TrackPointsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        pointsAdapter = TrackPointsAdapter(cryptoPreferences.isPro()) { onAction(it) }
        binding.list.adapter = pointsAdapter
        // The selection actions stay hidden until showSelection receives points.
        binding.actionsGroup.gone()
        setupMap()

        binding.selectAll.setOnClickListener {
            // Select all first turns multi-select on, then applies the checkbox's new checked
            // state to every point.
            pointsAdapter.multiSelect = true
            pointsAdapter.selectAll(binding.selectAll.isChecked)
        }
        binding.actions.setOnClickListener { pointsAdapter.multiSelect = !pointsAdapter.multiSelect }
        binding.primaryAction.setOnClickListener {
            // Deletes the adapter's whole current selection in one call.
            vm.deletePoints(this, pointsAdapter.selectedPoints.map { it.mapPoint })
        }
        binding.secondaryAction.setOnClickListener { pointsAdapter.multiSelect = false }
        binding.undo.setOnClickListener { vm.undo(this) }
        binding.save.setOnClickListener { vm.save() }
        binding.close.setOnClickListener { leave() }
        binding.zoomOut.setOnClickListener { map?.zoomOut() }
        // Back goes through leave, so unsaved edits prompt just as the close button does.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = leave()
        })

        vm.progress.observe(this, Observer { binding.progress.root.setVisible(it) })
        vm.listTrackPoints.observe(this, Observer {
            pointsAdapter.points = it
            // A new point list always starts with the select-all box unchecked.
            binding.selectAll.isChecked = false
        })
        vm.listTrack.observe(this, Observer { showTrack(it) })
        vm.selectedPoints.observe(this, Observer { showSelection(it) })
        // Success finishes the activity, which is how a save ends whether it was started from the
        // save button or from leave.
        vm.event.observe(this, Observer { event ->
            when (val content = event.getContentIfNotHandled()) {
                is EditEvent.Error -> showMessage(content.message)
                is EditEvent.Success -> finish()
                null -> Unit
            }
        })

        // Called after all observers are in place. A missing extra is passed on as an empty id.
        vm.init(this, intent.getStringExtra(TRACK_ID) ?: "")
    }

    private fun onAction(action: TrackPointsAdapter.Action) {
        when (action) {
            is TrackPointsAdapter.Action.SelectedPoints -> {
                vm.selectPoints(action.points.map { it.mapPoint })
                // The box is checked only when everything is selected and the list is not empty,
                // so an empty list leaves it clear.
                binding.selectAll.isChecked = action.isAllSelected && action.points.isNotEmpty()
            }
            is TrackPointsAdapter.Action.Delete -> vm.deletePoint(this, action.point.mapPoint)
            is TrackPointsAdapter.Action.Copy -> vm.copy(this, action.point)
            is TrackPointsAdapter.Action.MultiSelect -> pointsAdapter.multiSelect = action.init
            is TrackPointsAdapter.Action.NotPro ->
                ProFeaturesDialog.show(this, getString(R.string.select_range), false) {}
        }
    }

    private fun setupMap() {
        // Reuses a map fragment already in the container, for example after recreation. Otherwise
        // commitNow attaches a new one so that getMapAsync runs on an attached fragment.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.merge_map) as? SupportMapFragment
            ?: SupportMapFragment.newInstance().also {
                supportFragmentManager.beginTransaction().replace(R.id.merge_map, it).commitNow()
            }
        mapFragment.getMapAsync { googleMap ->
            // The camera can fit the track only once the map has a size.
            googleMap.setOnMapLoadedCallback {
                // map is set only here, so earlier showTrack and showSelection calls drew nothing
                // on it; the next two lines replay the current values.
                map = GoogleMapWrapper(this, googleMap, MapTypes.googleNormal, preferences)
                vm.listTrack.value?.let { showTrack(it) }
                vm.selectedPoints.value?.let { showSelection(it) }
            }
        }
    }

    private fun showTrack(listTrack: ListTrack) {
        binding.distance.text = listTrack.distance
        // The save controls follow vm.hasEdits each time a track arrives.
        binding.saveGroup.setVisible(vm.hasEdits())
        map?.addFigures(listOf(listTrack.track), true)
    }

    private fun showSelection(points: List<MapPoint>) {
        // The actions bar updates even while the map is not ready yet.
        binding.actionsGroup.setVisible(points.isNotEmpty())
        // Old dots are removed first, so a shrinking selection leaves none behind.
        selectionMarkers.forEach { it.remove() }
        selectionMarkers = emptyList()
        val wrapper = map ?: return
        // Dots are labelled by their position in the selection: three points get 0, 1 and 2.
        selectionMarkers = points.mapIndexed { index, point ->
            wrapper.addTrackDot(point, index.toString()).also {
                wrapper.createSelectedTrackPoint(TrackPoint(it.id, it, point)).select()
            }
        }
        // Only a single selected point moves the camera to itself.
        if (points.size == 1) wrapper.moveCamera(points.first(), false)
    }

    private fun leave() {
        if (vm.hasEdits()) {
            // Yes calls vm.save and leaves finishing to the EditEvent.Success handler. No finishes
            // at once without saving.
            YesNoDialog.show(this, getString(R.string.save), getString(R.string.save_changes_question)) { save ->
                if (save) vm.save() else finish()
            }
        } else {
            finish()
        }
    }
}
