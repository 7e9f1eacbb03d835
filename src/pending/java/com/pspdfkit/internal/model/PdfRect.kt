/*
 * A mutable float rectangle that converts to a new RectF or copies from one. Height is top minus
 * bottom, so it is positive only when top lies above bottom.
 */
package com.pspdfkit.internal.model

import android.graphics.RectF

internal data class PdfRect(var left: Float = 0f, var top: Float = 0f, var right: Float = 0f, var bottom: Float = 0f) {
    fun set(left: Float, top: Float, right: Float, bottom: Float) {
        this.left = left
        this.top = top
        this.right = right
        this.bottom = bottom
    }

    fun toRectF() = RectF(left, top, right, bottom)

    fun set(src: RectF) {
        set(src.left, src.top, src.right, src.bottom)
    }

    fun height(): Float = top - bottom

    fun width(): Float = right - left
}
