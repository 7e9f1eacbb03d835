/*
 * Gson model of a block's box: top-left x and y plus width and height.
 */
package com.calvano.digital.library.mobile.android.pdf.utils

import android.graphics.RectF

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class ServerCoord(
    @SerializedName("x") val x: Float,
    @SerializedName("y") val y: Float,
    @SerializedName("width") val width: Float,
    @SerializedName("height") val height: Float
) {
    /**
     * Builds a new RectF on each read; for example, x=0.1, y=0.2, width=0.3, height=0.4 gives left
     * 0.1, top 0.2, right 0.4, bottom 0.6.
     */
    val toRectF get() = RectF(x, y, x + width, y + height)
}
