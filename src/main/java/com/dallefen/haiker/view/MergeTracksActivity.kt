/*
 * Shows a preview and then the merge of several stored tracks, with the view model doing the work
 * and this screen relaying input and results. vm.init starts from the ids and fills initialTracks,
 * which fills the list and asks for a first preview. Each swipe or reorder sends the list's
 * current tracks back, and every new mergedTrack updates the distance and the map. The map loads
 * asynchronously, so previews that come before it show only the distance and are replayed once it
 * exists. The view model's one-shot events decide how the screen closes.
 */
package com.dallefen.haiker.view

import android.app.Activity
import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper

import app.core.helper.BaseActivity

import com.dallefen.haiker.R
import com.dallefen.haiker.adapter.MergeTracksAdapter
import com.dallefen.haiker.databinding.MergeTracksActivityBinding
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.extension.setVisible
import com.dallefen.haiker.tiles.MapTypes
import com.dallefen.haiker.util.InputDialog
import com.dallefen.haiker.vm.ListMapFigure
import com.dallefen.haiker.vm.MergeEvent
import com.dallefen.haiker.vm.MergeTracksVM
import com.dallefen.haiker.vm.MergedTrack
import com.dallefen.haiker.wrappers.GoogleMapWrapper
import com.google.android.gms.maps.SupportMapFragment
import com.thesurix.gesturerecycler.GestureAdapter
import com.thesurix.gesturerecycler.GestureManager

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Merges the tracks whose ids come in TRACK_IDS (a String array): the user orders them by drag,
 * swipes out the ones to leave, sees the merged distance on a small map and saves the merged track
 * under a name. Finishes with RESULT_OK once the merged track is stored.
 */
class MergeTracksActivity : BaseActivity() {

    companion object {
        /**
         * Read in onCreate as a String array extra; when it is absent the view model gets an empty
         * list.
         */
        const val TRACK_IDS = "track_ids"
    }

    private val vm: MergeTracksVM by viewModel()
    private val preferences: Preferences by inject()

    private lateinit var binding: MergeTracksActivityBinding
    private val tracksAdapter = MergeTracksAdapter()
    /**
     * Stays null until the map has loaded, so the zoom and figure calls through it do nothing
     * before then.
     */
    private var map: GoogleMapWrapper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MergeTracksActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupList()
        setupMap()

        binding.merge.setOnClickListener { askName() }
        binding.cancel.setOnClickListener { finish() }
        binding.zoomOut.setOnClickListener { map?.zoomOut() }

        vm.progress.observe(this, Observer { binding.progress.setVisible(it) })
        vm.initialTracks.observe(this, Observer { tracks ->
            tracksAdapter.setData(vm.getListItems(tracks))
            // This first preview follows the tracks' initial order; later edits go through
            // onItemsChanged instead.
            vm.postPreview(this, tracks)
        })
        vm.mergedTrack.observe(this, Observer { showPreview(it) })
        // An event that was already handled yields null, which the last branch ignores, so a
        // repeated delivery never finishes the screen twice.
        vm.event.observe(this, Observer { event ->
            when (val content = event.getContentIfNotHandled()) {
                is MergeEvent.FatalError -> finish()
                is MergeEvent.Error -> showMessage(content.message)
                is MergeEvent.Success -> {
                    // Only a successful merge reports RESULT_OK; a fatal error or cancel finishes
                    // with the default canceled result.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                null -> Unit
            }
        })

        vm.init(intent.getStringArrayExtra(TRACK_IDS)?.toList() ?: emptyList())
    }

    private fun setupList() {
        tracksAdapter.setDataChangeListener(object : GestureAdapter.OnDataChangeListener<ListMapFigure> {
            // Swiping one of three tracks leaves two and recomputes the preview, while swiping one
            // of two leaves one and closes the screen.
            override fun onItemRemoved(item: ListMapFigure, position: Int, direction: Int) {
                // With fewer than two tracks left there is nothing to merge.
                if (tracksAdapter.getData().size < 2) finish()
                else vm.onItemsChanged(tracksAdapter.getTracks())
            }

            override fun onItemReorder(item: ListMapFigure, fromPosition: Int, toPosition: Int) {
                vm.onItemsChanged(tracksAdapter.getTracks())
            }
        })
        binding.myTracks.adapter = tracksAdapter
        // Swipes to either side remove a row and long-press or handle drags reorder it, and both
        // reach the listener set above.
        GestureManager.Builder(binding.myTracks)
            .setSwipeEnabled(true)
            .setLongPressDragEnabled(true)
            .setManualDragEnabled(true)
            .setSwipeFlags(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)
            .build()
    }

    private fun setupMap() {
        // This reuses a map fragment already in the container, such as after recreation, and
        // otherwise adds one with commitNow so it is attached before getMapAsync.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.merge_map) as? SupportMapFragment
            ?: SupportMapFragment.newInstance().also {
                supportFragmentManager.beginTransaction().replace(R.id.merge_map, it).commitNow()
            }
        mapFragment.getMapAsync { googleMap ->
            // The camera can fit the track only once the map has a size.
            googleMap.setOnMapLoadedCallback {
                map = GoogleMapWrapper(this, googleMap, MapTypes.googleNormal, preferences)
                // This replays a preview that arrived while map was still null.
                vm.mergedTrack.value?.let { showPreview(it) }
            }
        }
    }

    private fun showPreview(mergedTrack: MergedTrack) {
        binding.mergedDistance.text = mergedTrack.distance
        map?.addFigures(listOf(mergedTrack.track), true)
    }

    private fun askName() {
        // The merge takes the tracks in the list's current order, and passes whether the
        // deleteMerged box is checked.
        InputDialog.show(
            this,
            getString(R.string.merge_tracks),
            hint = getString(R.string.name),
            positiveButtonText = getString(R.string.merge)
        ) { name ->
            vm.mergeTracks(this, tracksAdapter.getTracks(), name, binding.deleteMerged.isChecked)
        }
    }
}
