/*
 * Passes a RectF's left, top, right and bottom to PdfRect in that order.
 */
@file:JvmName("RectFExtensionsKt")

package com.pspdfkit.internal.utilities

import android.graphics.RectF
import com.pspdfkit.internal.model.PdfRect

fun RectF.toPdfRect(): PdfRect {
    return PdfRect(left, top, right, bottom)
}
