/*
 * Gathers unrelated static helpers in the companion of an abstract class: hash mixing, hex
 * encoding and decoding, conditional logging under a prefixed tag, spherical area, length and
 * fixed-step sampling of MapPoint paths, JTS point and polygon tests, a reflective emoji set
 * lookup and a web feature check. The only shared state is the field a, which D, v, w and x read
 * on every call, so it must be set before any of them runs. Those four share one call sequence:
 * take a parcel from the delegate, write the arguments, call K with a code, and wrap the returned
 * binder. The class holds no instance state, and subclasses supply the abstract members declared
 * at the end.
 */
package com.bumptech.glide

import android.os.Build
import android.os.RemoteException
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView

import camera.CameraUpdateHandle
import checks.NullChecks
import com.dallefen.haiker.model.MapPoint
import com.google.android.gms.internal.ads.Qp
import com.google.android.gms.internal.ads.T6_2
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.RuntimeRemoteException
import crossing.RayCrossings
import futures.ListenerNode
import futures.PendingFuture
import futures.WaiterNode
import geo.PositionedItem
import intersect.RectangleSegmentTester
import mapdelegates.CameraFactoryDelegate
import numeric.Interpolation
import parcels.ParcelWriter
import spherical.SphericalMath
import visitors.EnvelopeVisitor
import visitors.SegmentVisitor
import webfeatures.Feature
import webfeatures.KnownFeatures
import webfeatures.WebFeature
import wrappers.ObjectWrapperStub

import java.util.Collections

import kotlin.Pair
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.Envelope
import org.locationtech.jts.geom.Geometry
import org.locationtech.jts.geom.Polygon

abstract class d_2 {

    companion object {
        /**
         * Starts null and is read fresh on each camera call, so a later assignment affects only
         * calls made after it. While it is null, those calls pass null to NullChecks.checkNotNull
         * with the "not initialized" message.
         */
        @JvmField
        var a: CameraFactoryDelegate? = null

        /**
         * Int multiplication wraps on overflow, so any input gives a full 32-bit result. Zero is a
         * fixed point: 0 times the first constant is 0, rotating 0 gives 0, and 0 times the second
         * constant is 0.
         */
        @JvmStatic
        fun B(i: Int): Int {
            // function to scramble a hashed value
            return (i * -0x3361d2af).rotateLeft(15) * 0x1b873593
        }

        @JvmStatic
        fun C(o: Any?): Int {
            // Kotlin's hashCode on a nullable receiver returns 0 for null, so C(null) is B(0),
            // which is 0.
            return B(o.hashCode())
        }

        @JvmStatic
        fun D(zoom: Float): CameraUpdateHandle {
            // The parcel comes from the delegate's m0, and the reply comes from K with code 4. The
            // zoom float is the only value written.
            try {
                val factory: T6_2? = a
                NullChecks.checkNotNull(factory, "CameraUpdateFactory is not initialized")
                val parcel = factory!!.m0()
                parcel.writeFloat(zoom)
                val result = factory.K(parcel, 4)
                // The binder is read before recycle, because a recycled Parcel must not be read
                // again.
                val binder = ObjectWrapperStub.asInterface(result.readStrongBinder())
                result.recycle()
                return CameraUpdateHandle(binder)
            } catch (e: RemoteException) {
                // Rethrows as the maps library's unchecked RuntimeRemoteException, so Java callers
                // of this @JvmStatic method need not declare RemoteException.
                throw RuntimeRemoteException(e)
            }
        }

        /**
         * Only the first size slots are checked, and a size of 0 or less checks nothing. For
         * example, size 3 with [x, null, y] throws with "at index 1". A size larger than the array
         * fails with ArrayIndexOutOfBoundsException once the loop passes the end.
         */
        @JvmStatic
        fun E(size: Int, array: Array<Any?>) {
            for (i in 0..<size) {
                if (array[i] == null) {
                    throw NullPointerException("at index " + i.toString())
                }
            }
        }

        /**
         * The zoom levels must be strictly increasing, so equal values fail too. For example, (1,
         * 2, 2) passes the first test and fails the second. The minimum is checked first, so when
         * both pairs are wrong only the minimum message is thrown.
         */
        @JvmStatic
        fun d(minZoom: Float, mediumZoom: Float, maxZoom: Float) {
            if (minZoom >= mediumZoom) {
                throw IllegalArgumentException(
                    "Minimum zoom has to be less than Medium zoom. Call setMinimumZoom() with a more appropriate value")
            } else if (mediumZoom >= maxZoom) {
                throw IllegalArgumentException(
                    "Medium zoom has to be less than Maximum zoom. Call setMaximumZoom() with a more appropriate value")
            }
        }

        /**
         * The message is the single argument to String.format, so format should hold one
         * placeholder. Formatting is skipped entirely when the tag is not loggable at debug level.
         */
        @JvmStatic
        fun f(message: Any?, tag: String, format: String) {
            val name = "TRuntime.".plus(tag)
            // Older Android releases limit log tags to 23 characters, so below SDK 26 a longer
            // name is cut. The prefix is 9 characters, so a 20-character tag gives a 29-character
            // name and loses its last 6.
            val isTruncationRequired =  (Build.VERSION.SDK_INT < 26) && name.length > 23
            val logTag = if (isTruncationRequired) name.substring(0, 23) else name

            if (Log.isLoggable(logTag, Log.DEBUG)) {
                Log.d(logTag, String.format(format, message))

            }
        }

        @JvmStatic
        fun g(message: String): ByteArray {
            // convert a hex encoded string into a byte array
            require(message.length % 2 == 0) {
                // The lambda supplies the message, and require throws IllegalArgumentException
                // with it for odd lengths such as "abc".
                return@require "Expected a string of even length"
            }

            val bytes = ByteArray(message.length / 2) { i ->
                val digit1 = Character.digit(message[i * 2], 16)
                // Each output byte i is built from characters 2i (high digit) and 2i+1 (low
                // digit). Character.digit accepts both letter cases, so "0aFF" yields 0x0A and
                // 0xFF, the latter stored as -1 because Byte is signed.
                val digit2 = Character.digit(message[i * 2 + 1], 16)

                // Character.digit returns -1 for any non-hex character, so one bad pair such as
                // "zz" rejects the whole input and no partial array is returned.
                if (digit1 == -1 || digit2 == -1) {
                    throw IllegalArgumentException("input is not hexadecimal")
                }

                ((digit1 * 16) + digit2).toByte()
            }

            return bytes
        }

        @JvmStatic
        fun h(tag: String, message: String, e: Exception?) {
            // The tag is built with the same prefix and truncation as f and p, but the message is
            // logged at error level with e attached as the throwable.
            val name = "TRuntime.".plus(tag)
            val isTruncationRequired =  (Build.VERSION.SDK_INT < 26) && name.length > 23
            val logTag = if (isTruncationRequired) name.substring(0, 23) else name
            if (Log.isLoggable(logTag, Log.ERROR)) {
                Log.e(logTag, message, e)
            }
        }

        @JvmStatic
        fun i(bytes: ByteArray): String {
            val hexChars = "0123456789abcdef"
            val stringBuilder = StringBuilder(2 * bytes.size)

            for (b in bytes) {
                // Masking with 0xff undoes sign extension, so byte -1 becomes 255, which splits
                // into 15 and 15 and appends "ff". Without the mask, a negative byte would index
                // hexChars with a negative number.
                val toInt = b.toInt() and 0xff
                stringBuilder.append(hexChars[toInt / 16])
                stringBuilder.append(hexChars[toInt % 16])
            }

            return stringBuilder.toString()
        }

        @JvmStatic
        fun j(coordinates: List<MapPoint>): Double {
            // Create a list of LatLng objects from the coordinates
            val latLngs = coordinates.map { it.geoPoint }

            // Check if there are at least three points
            if (latLngs.size < 3) return 0.0

            // Initialize variables
            val earthRadius = 6371009.0 // Earth's radius in meters
            var area = 0.0
            // Starting with the last point as the previous one makes the first pass add the
            // closing edge, so the ring is treated as closed. A ring that repeats its first point
            // at the end adds a zero edge: the longitude difference is 0, sin is 0, and atan2
            // returns 0.
            val previousLatLng = latLngs.last()
            // This is the tangent of half the colatitude. At the equator the colatitude is PI/2,
            // so the value is tan(PI/4) = 1; at the north pole it is 0.
            var previousTanLat = tan((PI / 2 - Math.toRadians(previousLatLng.latitude)) / 2)
            var previousLng = Math.toRadians(previousLatLng.longitude)

            // Iterate through each point to compute the area
            for (latLng in latLngs) {
                val tanLat = tan((PI / 2 - Math.toRadians(latLng.latitude)) / 2)
                val lng = Math.toRadians(latLng.longitude)
                // Each edge adds twice the atan2 of the tangent product and the longitude
                // difference. The running sum is a signed area on the unit sphere whose sign
                // follows the winding direction.
                area += 2 * atan2(previousTanLat * tanLat * sin(lng - previousLng), 1 + previousTanLat * tanLat * cos(lng - previousLng))
                previousTanLat = tanLat
                previousLng = lng
            }

            // Multiplying the unit-sphere area by the squared radius gives square meters. The abs
            // below then removes the winding sign, so clockwise and counter-clockwise rings give
            // the same result.
            area *= earthRadius * earthRadius

            // Return the absolute value of the area
            return abs(area)
        }

        /**
         * For three points A, B and C, k returns |AB| + |BC| in meters, with no C-to-A term.
         */
        @JvmStatic
        fun k(coordinates: List<MapPoint>): Double {
            // Length of the line without the segment from the last point back to the first
            return l(coordinates, false)
        }

        @JvmStatic
        fun l(line: List<MapPoint>, isClosed: Boolean): Double {
            val pts = line.map { it.geoPoint }

            // Check if there are at least two points
            if (pts.size < 2) return 0.0

            // Initialize variables
            val earthRadius = 6371009.0 // Earth's radius in meters
            var length = 0.0
            var previousPt: LatLng? = null

            // Sum the central angles of all segments
            for (pt in pts) {
                if (previousPt != null) {
                    val prevLat = Math.toRadians(previousPt.latitude)
                    val prevLng = Math.toRadians(previousPt.longitude)
                    val curLat = Math.toRadians(pt.latitude)
                    val curLng = Math.toRadians(pt.longitude)

                    val dLat = prevLat - curLat
                    val dLng = prevLng - curLng

                    val sinHalfLat = sin(dLat * 0.5)
                    val sinHalfLng = sin(dLng * 0.5)
                    // For example, two equator points 1 degree apart give a = sin²(0.5°), an angle
                    // of PI/180 radians, and about 111,195 m after scaling.
                    val a = cos(curLat) * (cos(prevLat) * (sinHalfLng * sinHalfLng)) + sinHalfLat * sinHalfLat

                    length += asin(sqrt(a)) * 2
                }
                previousPt = pt
            }

            length *= earthRadius

            // If the line is closed, add the length from the last point to the first point
            if (isClosed && line.size > 2) {
                val firstPoint = line.first().geoPoint
                val lastPoint = line.last().geoPoint
                length += SphericalMath.angleBetween(firstPoint, lastPoint) * earthRadius
            }

            return length
        }

        @JvmStatic
        fun m(): Set<IntArray> {
            return try {
                // The class and method are looked up by reflection, so a platform without them
                // ends in the catch below instead of failing to link.
                val method =
                    Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet")
                // invoke(null) calls the method as static. A result that is not a Set becomes null
                // through as? and leads to the empty set.
                val set = method.invoke(null) as? Set<*>
                // Only accept the result when every element is an int array
                if (set != null && set.all { it is IntArray }) {
                    @Suppress("UNCHECKED_CAST") (set as Set<IntArray>)
                } else {
                    emptySet()
                }
            } catch (e: Throwable) {
                emptySet()
            }
        }

        @JvmStatic
        fun n(point: PositionedItem): MapPoint {
            // Only latitude and longitude are copied, and position() is called once for each of
            // them.
            return MapPoint(point.position().latitude, point.position().longitude)
        }

        /**
         * The sampling distance is a running total across the whole path, so a step that does not
         * fit in one segment continues into the next. With step 100 and two 150 m segments,
         * samples fall at 100 m on the first segment and at 200 m and 300 m, that is 50 m and 150
         * m into the second. The start point is never emitted, and numbering begins at 1.
         */
        @JvmStatic
        fun o(pathCoordinates: List<MapPoint>, stepMeters: Double, isLoop: Boolean): List<Pair<MapPoint, Int>> {
            // return early if the path doesn't have at least two points
            if (pathCoordinates.size < 2) return emptyList()

            // return early if the step length is not larger than 0
            if (stepMeters <= 0.0) return emptyList()

            // initialize variables
            val result = ArrayList<Pair<MapPoint, Int>>()

            // close the contour if isLoop is true
            var path = pathCoordinates
            // A loop needs at least three points to enclose anything. Appending the first point
            // makes the closing edge get sampled too, and + builds a new list, so the caller's
            // list is unchanged.
            if (isLoop && pathCoordinates.size >= 3) {
                path = pathCoordinates + pathCoordinates.first()
            }

            val lastIndex = path.size - 1
            var i = 0
            var nextSamplingDistance = stepMeters
            var traveledDistance = 0.0
            var sampleNumber = 1

            while (i < lastIndex) {
                val from = path[i].geoPoint
                // i advances between reading from and to, so each pass handles the segment from
                // index i-1 to i. The loop ends after the last pair.
                i++
                val to = path[i].geoPoint

                // calculate distance between the two path coordinates in meters
                val distance = SphericalMath.angleBetween(from, to) * 6371009.0

                // skip segments that are too short to sample
                if (!(distance < 1e-06)) {
                    // Segments shorter than 1e-06 m, such as repeated points, are skipped without
                    // advancing traveledDistance, which keeps the division by distance below away
                    // from near-zero values.
                    val segmentEnd = traveledDistance + distance

                    // sample points along the segment until its end is reached
                    while (nextSamplingDistance <= segmentEnd) {
                        // The inner loop condition keeps the fraction at most 1, and coerceAtLeast
                        // stops rounding from pushing it below 0.
                        val fraction = ((nextSamplingDistance - traveledDistance) / distance).coerceAtLeast(0.0)

                        // interpolate along the great circle between both points
                        val fromLat = Math.toRadians(from.latitude)
                        val fromLng = Math.toRadians(from.longitude)
                        val toLat = Math.toRadians(to.latitude)
                        val toLng = Math.toRadians(to.longitude)
                        val cosFromLat = cos(fromLat)
                        val cosToLat = cos(toLat)
                        val angle = SphericalMath.angleBetween(from, to)
                        val sinAngle = sin(angle)
                        val sample: LatLng
                        // When the points nearly coincide or are nearly antipodal, sin of the
                        // angle is close to zero. The spherical weights would divide by it, so
                        // Interpolation.lerp on raw degrees is used instead.
                        if (sinAngle < 1e-06) {
                            sample = LatLng(
                                Interpolation.lerp(to.latitude, from.latitude, fraction, from.latitude),
                                Interpolation.lerp(to.longitude, from.longitude, fraction, from.longitude)
                            )
                        } else {
                            // These weights are the spherical linear interpolation terms
                            // sin((1-f)θ)/sinθ and sin(fθ)/sinθ applied to the endpoints' unit
                            // vectors, so the sample lies on the great circle. A fraction of 0.5
                            // gives equal weights and the arc's midpoint.
                            val fromWeight = sin((1 - fraction) * angle) / sinAngle
                            val toWeight = sin(fraction * angle) / sinAngle
                            val fromScaled = cosFromLat * fromWeight
                            val toScaled = cosToLat * toWeight
                            val x = cos(toLng) * toScaled + cos(fromLng) * fromScaled
                            val y = sin(toLng) * toScaled + sin(fromLng) * fromScaled
                            val z = sin(toLat) * toWeight + sin(fromLat) * fromWeight
                            // The weighted vector is converted back to spherical coordinates:
                            // latitude from z against the xy length, and longitude from y against
                            // x, both through atan2.
                            val lat = atan2(z, sqrt(y * y + x * x))
                            val lng = atan2(y, x)
                            sample = LatLng(Math.toDegrees(lat), Math.toDegrees(lng))
                        }

                        val currentCoordinate = MapPoint(sample.latitude, sample.longitude)
                        result.add(Pair(currentCoordinate, sampleNumber))
                        sampleNumber++
                        nextSamplingDistance += stepMeters
                    }

                    // update travelled distance
                    traveledDistance = segmentEnd
                }
            }

            return result
        }

        @JvmStatic
        fun p(tag: String): String {
            // Gives the same tag that f and h compute inline, with the same 23-character cut below
            // SDK 26.
            val name = "TRuntime.".plus(tag)
            val isTruncationRequired =  (Build.VERSION.SDK_INT < 26) && name.length > 23
            return if (isTruncationRequired) name.substring(0, 23) else name
        }

        @JvmStatic
        fun q(polygon: Polygon, g: Geometry): Boolean {
            val env = polygon.envelopeInternal

            // Geometries whose envelopes do not overlap cannot intersect, so this cheap test runs
            // before any visitor walks g.
            if (!env.intersects(g.envelopeInternal)) {
                return false
            }

            val envelopeCheck = EnvelopeVisitor()
            // Each visitor starts with found = false and is configured before applyTo. The method
            // then reads found and returns true at the first stage that sets it.
            envelopeCheck.found = false
            envelopeCheck.envelope = env
            envelopeCheck.applyTo(g)
            if (envelopeCheck.found) {
                return true
            }

            // The two SegmentVisitor instances are set up differently: this one with 0 and the
            // exterior ring's coordinate sequence as target, the later one with 1 and a
            // RectangleSegmentTester.
            val linesIntersect = SegmentVisitor(0)
            linesIntersect.found = false
            linesIntersect.target = polygon.exteriorRing.coordinateSequence
            linesIntersect.envelope = polygon.envelopeInternal
            linesIntersect.applyTo(g)
            if (linesIntersect.found) {
                return true
            }

            val linesOverEnvelope = SegmentVisitor(1)
            linesOverEnvelope.found = false
            val rectEnv = polygon.envelopeInternal
            linesOverEnvelope.envelope = rectEnv
            // segment tester for the rectangle spanned by the envelope and its diagonals
            val cpf = RectangleSegmentTester()
            cpf.lineIntersector = Qp(2)
            cpf.rectEnvelope = rectEnv
            // The two diagonals run from the lower-left corner to the upper-right and from the
            // upper-left to the lower-right. For the envelope (0,0)-(4,2), they are (0,0)-(4,2)
            // and (0,2)-(4,0).
            cpf.diagUp0 = Coordinate(rectEnv.minX, rectEnv.minY)
            cpf.diagUp1 = Coordinate(rectEnv.maxX, rectEnv.maxY)
            cpf.diagDown0 = Coordinate(rectEnv.minX, rectEnv.maxY)
            cpf.diagDown1 = Coordinate(rectEnv.maxX, rectEnv.minY)
            linesOverEnvelope.target = cpf
            linesOverEnvelope.applyTo(g)
            // This last stage decides the result, so false here means none of the four checks
            // matched.
            return linesOverEnvelope.found
        }

        @JvmStatic
        fun r(feature: String): Boolean {
            // Reads a known feature before the feature set is used
            KnownFeatures.first
            val features = Collections.unmodifiableSet(WebFeature.all)

            val matchingFeatures = HashSet<Feature>()
            // Names are compared exactly and case-sensitively. Each element is cast to WebFeature,
            // so an element of any other type throws ClassCastException.
            for (candidate in features) {
                if ((candidate as WebFeature).name == feature) {
                    matchingFeatures.add(candidate)
                }
            }
            if (matchingFeatures.isEmpty()) {
                // An unknown name throws rather than returning false, so callers must pass a name
                // present in WebFeature.all.
                throw RuntimeException("Unknown feature $feature")
            }

            // One matching feature supported by either the framework or the WebView is enough for
            // true.
            return matchingFeatures.any { (it as WebFeature).supportedByFramework() || it.supportedByWebView() }
        }

        @JvmStatic
        fun s(point: Coordinate, line: org.locationtech.jts.geom.c_2): Boolean {
            // These two Coordinate objects are created once and handed to getCoordinate for every
            // segment, instead of allocating new ones per segment.
            val p0 = Coordinate()
            val p1 = Coordinate()

            // Each segment joins coordinates i-1 and i, and the loop returns on the first segment
            // containing the point. A sequence with fewer than two coordinates has no segments and
            // returns false.
            for (i in 1..<line.size()) {
                // Get coordinates for line segment
                line.getCoordinate(i - 1, p0)
                line.getCoordinate(i, p1)

                if (t(point, p0, p1)) {
                    return true
                }
            }

            return false
        }

        @JvmStatic
        fun t(point: Coordinate, p0: Coordinate, p1: Coordinate): Boolean {
            // A point outside the segment's bounding box cannot lie on the segment, so this test
            // rejects it before any orientation work.
            if (!Envelope.intersects(p0, p1, point)) {
                return false
            }

            // Check optimized case of the point having exactly the same coordinate as the segment's start point
            if (point.equals2D(p0)) {
                return true
            }

            // Inside the box, the point counts only when c_2.q returns 0 for (p0, p1, point). The
            // end point p1 gets no special case and is left to this check.
            val orientation = c_2.q(p0, p1, point)
            return orientation == 0
        }

        @JvmStatic
        fun u(p: Coordinate, ring: Array<Coordinate>): Int {
            // 1: on the ring, 0: inside, 2: outside
            val counter = RayCrossings(p)
            // Only consecutive pairs are used, so the ring must repeat its first coordinate at the
            // end for the closing edge to count. A ring with fewer than two coordinates gives 0
            // crossings and returns 2.
            for (j in 1 ..< ring.size) {
                counter.countSegment(ring[j], ring[j - 1])
                if (counter.onSegment) {
                    return 1 //collision occurs on a segment
                }
            }

            return if (counter.onSegment) {
                1
            } else if (counter.crossingCount % 2 == 1) {
                0
            } else {
                2
            }
        }

        @JvmStatic
        fun v(latLng: LatLng?): CameraUpdateHandle {
            // latLng is checked before the try, so a null argument fails before the delegate is
            // read.
            NullChecks.checkNotNull(latLng, "latLng must not be null")
            try {
                val factory: T6_2? = a
                NullChecks.checkNotNull(factory, "CameraUpdateFactory is not initialized")
                val parcel = factory!!.m0()
                ParcelWriter.writeParcelable(parcel, latLng)
                // This follows the same sequence as D, with the LatLng written as a parcelable and
                // code 8.
                val result = factory.K(parcel, 8)
                val binder = ObjectWrapperStub.asInterface(result.readStrongBinder())
                result.recycle()
                return CameraUpdateHandle(binder)
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }

        @JvmStatic
        fun w(bounds: LatLngBounds?, padding: Int): CameraUpdateHandle {
            try {
                val factory: T6_2? = a
                NullChecks.checkNotNull(factory, "CameraUpdateFactory is not initialized")
                val parcel = factory!!.m0()
                // Bounds are written first and padding second, and the receiving side must read
                // them in the same order.
                ParcelWriter.writeParcelable(parcel, bounds)
                parcel.writeInt(padding)
                // Code 10 selects this call on the delegate; apart from the written values, the
                // sequence matches D.
                val result = factory.K(parcel, 10)
                val binder = ObjectWrapperStub.asInterface(result.readStrongBinder())
                result.recycle()
                return CameraUpdateHandle(binder)
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }

        @JvmStatic
        fun x(latLng: LatLng?, zoom: Float): CameraUpdateHandle {
            NullChecks.checkNotNull(latLng, "latLng must not be null")
            try {
                val factory: T6_2? = a
                NullChecks.checkNotNull(factory, "CameraUpdateFactory is not initialized")
                val parcel = factory!!.m0()
                ParcelWriter.writeParcelable(parcel, latLng)
                // The zoom follows the LatLng in the parcel, and this write order must match the
                // receiving side.
                parcel.writeFloat(zoom)
                // Code 9 distinguishes this call from the LatLng-only version in v, which uses
                // code 8.
                val result = factory.K(parcel, 9)
                val binder = ObjectWrapperStub.asInterface(result.readStrongBinder())
                result.recycle()
                return CameraUpdateHandle(binder)
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }

        @JvmStatic
        fun y(attrs: EditorInfo, ic: InputConnection?, textView: TextView) {
            if (ic != null && attrs.hintText == null) {
                // Walk up through the view parents
                var parentView = textView.parent
                while (parentView != null) {
                    if (parentView is View) {
                        parentView = parentView.parent
                    }
                    else break
                }
            }
        }
    }

    /**
     * The members from here to the end of the class have no body. Nothing in this class calls
     * them, so only subclasses and their callers define how they behave.
     */
    abstract fun A(waiter: WaiterNode?, thread: Thread?)

    abstract fun a(future: PendingFuture?, expect: ListenerNode?, update: ListenerNode?): Boolean

    abstract fun b(future: PendingFuture?, expect: Any?, update: Any?): Boolean

    abstract fun c(future: PendingFuture?, expect: WaiterNode?, update: WaiterNode?): Boolean

    abstract fun e(name: String?, values: List<*>?): List<*>?

    abstract fun z(waiter: WaiterNode?, next: WaiterNode?)
}
