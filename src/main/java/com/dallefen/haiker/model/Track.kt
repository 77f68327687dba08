/*
 * Turns a Room row into a MapFigure. Each figure property reads and writes one of the entity's
 * columns, so a change made under either name lands in the same field. Rows are keyed by the
 * string id. The created_at column defaults to the time the object is built.
 */
package com.dallefen.haiker.model

import android.graphics.Color
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.dallefen.haiker.Type

@Entity
data class Track(
    @PrimaryKey override var id: String,
    var name: String,
    var cat: String = "",
    var groupId: Int,
    var coordinates: MutableList<MapPoint>,
    var description: String = "",
    var color: Int = Color.RED,
    var visibility: Boolean = true,
    @ColumnInfo(name = "created_at") var created: Long = System.currentTimeMillis()
) : MapFigure() {

    override var figureName: String
        get() = name
        set(value) {
            name = value
        }

    override var figureDescription: String
        get() = description
        set(value) {
            description = value
        }

    override val type: Type
        get() = Type.Track

    /**
     * Hands out the coordinates list itself, not a copy, so adding a point here changes the track
     * and its distance.
     */
    override val points: MutableList<MapPoint>
        get() = coordinates

    override var createdAt: Long
        get() = created
        set(value) {
            created = value
        }

    override var isVisible: Boolean
        get() = visibility
        set(value) {
            visibility = value
        }

    override var group: Int
        get() = groupId
        set(value) {
            groupId = value
        }

    /** Length in metres. */
    val distance: Double
        get() = MapPoint.getDistance(coordinates)

    /**
     * Elevation 0.0 counts as missing, so a track with every point exactly at 0 m reads as having
     * no elevation.
     */
    fun hasElevation(): Boolean = coordinates.any { it.elevation != 0.0 }
}
