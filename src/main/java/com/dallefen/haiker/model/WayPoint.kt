/*
 * Turns a Room row into a MapFigure with exactly one point. The figure properties write through to
 * the entity's columns, and created_at defaults to the time the object is built.
 */
package com.dallefen.haiker.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.dallefen.haiker.Type

/**
 * icon: an asset path under icons/, "" for the default marker, "text" for the name drawn as a
 * label.
 */
@Entity
data class WayPoint(
    @PrimaryKey override var id: String,
    var name: String,
    var description: String = "",
    var coordinate: MapPoint,
    var icon: String = "",
    var groupId: Int,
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
        get() = Type.Waypoint

    /**
     * Builds a new one-element list on each read, so changing it does not move the waypoint. Only
     * assigning coordinate does that.
     */
    override val points: List<MapPoint>
        get() = listOf(coordinate)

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
}
