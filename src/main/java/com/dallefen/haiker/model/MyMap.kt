package com.dallefen.haiker.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity
data class MyMap(
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
    var name: String
) : Serializable {
    // Spinners show a map by its name.
    override fun toString(): String = name
}
