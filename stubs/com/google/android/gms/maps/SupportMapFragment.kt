// Stand-in for SupportMapFragment of the Google Maps SDK for Android (play-services-maps). The SDK
// draws only through Google Play services, which no machine running this project has. This fragment
// shows the stand-in MapView, hands it the fragment's lifecycle and answers getMapAsync through it.
// Callers: view.MergeTracksActivity and view.TrackPointsActivity (their merge_map containers).
package com.google.android.gms.maps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

class SupportMapFragment : Fragment() {

    private var mapView: MapView? = null

    /** Callbacks asked for before the view exists; handed to the MapView once it is created. */
    private val waitingCallbacks = mutableListOf<OnMapReadyCallback>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = MapView(inflater.context)
        view.onCreate(savedInstanceState)
        mapView = view
        waitingCallbacks.forEach { view.getMapAsync(it) }
        waitingCallbacks.clear()
        return view
    }

    /** Answered on the main looper once the map's view is created. */
    fun getMapAsync(callback: OnMapReadyCallback) {
        mapView?.getMapAsync(callback) ?: waitingCallbacks.add(callback)
    }

    override fun onStart() {
        super.onStart()
        mapView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        mapView?.onPause()
        super.onPause()
    }

    override fun onStop() {
        mapView?.onStop()
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        mapView?.onDestroy()
        mapView = null
        super.onDestroyView()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }

    companion object {
        @JvmStatic
        fun newInstance() = SupportMapFragment()
    }
}
