/*
 * Gson-mapped page block naming its chapter, id and type, with a bounding Coord.
 */
package com.calvano.digital.library.mobile.android.pdf.utils

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Block (
    @SerializedName("chapter")
    val chapter: String,
    @SerializedName("coord")
    val coord: Coord,
    @SerializedName("id")
    val id: String,
    @SerializedName("type")
    val type: String
)
