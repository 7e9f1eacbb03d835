/*
 * Supplies the property inspector with a page-to-view matrix that has the current zoom divided
 * out, and resolves the inspector's styled attributes and style resource from the theme.
 */
package com.pspdfkit.internal.views.inspector

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Matrix
import androidx.annotation.StyleRes
import com.pspdfkit.R
import com.pspdfkit.internal.utilities.ThemeUtils
import com.pspdfkit.ui.PdfFragment

internal object PropertyInspectorViewHelper {

    private val ATTRS = R.styleable.pspdf__PropertyInspector
    private val DEF_STYLE_ATTR = R.attr.pspdf__propertyInspectorStyle
    private val DEF_STYLE_RES = R.style.PSPDFKit_PropertyInspector

    /**
     * Fills reuse when one is given, otherwise allocates a new Matrix. The current page's
     * transform is then post-scaled by 1 / zoom, so at zoom 2 every mapped coordinate is halved.
     */
    @JvmStatic
    fun calculateUnscaledPageToViewTransformation(fragment: PdfFragment, reuse: Matrix?): Matrix {
        val unscaledPageToViewMatrix: Matrix

        if (reuse != null) {
            unscaledPageToViewMatrix = reuse
        } else {
            unscaledPageToViewMatrix = Matrix()
        }

        val pageIndex = fragment.pageIndex
        val zoomScale = fragment.getZoomScale(pageIndex)

        fragment.viewProjection.getPageToViewTransformation(pageIndex, unscaledPageToViewMatrix)

        val scalingFactor = 1 / zoomScale
        unscaledPageToViewMatrix.postScale(scalingFactor, scalingFactor)

        return unscaledPageToViewMatrix
    }

    /**
     * The caller owns the returned TypedArray and must recycle it after reading the values.
     */
    @JvmStatic
    fun getPropertyInspectorStyle(context: Context): TypedArray =
        context.theme.obtainStyledAttributes(null, ATTRS, DEF_STYLE_ATTR, DEF_STYLE_RES)

    @StyleRes
    @JvmStatic
    fun getPropertyInspectorStyleRes(context: Context): Int =
        ThemeUtils.getThemeResourceId(context, DEF_STYLE_ATTR, DEF_STYLE_RES)
}
