// Stand-in for BitmapDescriptor and BitmapDescriptorFactory of the Google Maps SDK for Android
// (play-services-maps), which draws only through Google Play services, absent here. A descriptor
// holds either a ready Bitmap or a drawable resource id; MapView turns the id into a bitmap when
// it draws.
package com.google.android.gms.maps.model

import android.graphics.Bitmap
import androidx.annotation.DrawableRes

class BitmapDescriptor internal constructor(
    val bitmap: Bitmap?,
    @DrawableRes val resourceId: Int,
)

object BitmapDescriptorFactory {

    fun fromBitmap(image: Bitmap) = BitmapDescriptor(image, 0)

    fun fromResource(@DrawableRes resourceId: Int) = BitmapDescriptor(null, resourceId)
}
