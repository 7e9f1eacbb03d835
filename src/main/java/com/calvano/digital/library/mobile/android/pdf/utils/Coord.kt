/*
 * Gson-mapped block bounds, given as four separate edges.
 */
package com.calvano.digital.library.mobile.android.pdf.utils

import android.graphics.RectF
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class Coord(
    @SerializedName("bottom") val bottom:Float,
    @SerializedName("left") val left: Float,
    @SerializedName("right") val right: Float,
    @SerializedName("top") val top: Float
){
    /**
     * RectF takes (left, top, right, bottom), so bottom 100 and top 700 become rect top 100 and
     * rect bottom 700.
     */
    val toRectF get() = RectF(left, bottom, right, top)
}
