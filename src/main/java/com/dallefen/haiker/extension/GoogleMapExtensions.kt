/*
 * Helpers that move a GoogleMap camera at once with moveCamera, with no animation, either to one
 * point at a given zoom or to fit a set of points or a bounding box. Fitted views use 10 pixels of
 * padding.
 */
package com.dallefen.haiker.extension

import com.dallefen.haiker.model.BoundBox
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

fun GoogleMap.cameraToPoint(
    latLng: LatLng,
    zoom: Float = 17f
) {
    moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom))
}

fun GoogleMap.cameraToPoints(latlngs: List<LatLng>){
    val bounds = LatLngBounds.Builder()
    // An empty list leaves the builder empty, and build() then throws IllegalStateException.
    latlngs.forEach { bounds.include(it) }
    val padding = 10

    moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), padding))
}

fun GoogleMap.cameraToBBox(boundingBox: BoundBox){
    // The x fields are placed in the latitude slot and the y fields in the longitude slot.
    val bounds = LatLngBounds.Builder()
        .include(LatLng(boundingBox.xmin, boundingBox.ymin))
        .include(LatLng(boundingBox.xmax, boundingBox.ymax))
        .build()
    val padding = 10

    moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding))
}
