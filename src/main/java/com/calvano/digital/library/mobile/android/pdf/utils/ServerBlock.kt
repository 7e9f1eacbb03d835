/*
 * Gson model for one block: its box, a type string and an order, which becomes the block id.
 */
package com.calvano.digital.library.mobile.android.pdf.utils

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ServerBlock(
    @SerializedName("coord") val coord: ServerCoord,
    @SerializedName("type") val type: String,
    @SerializedName("order") val order: Int
)
