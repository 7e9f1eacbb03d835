/*
 * Builds the drawing pieces used by eraser tools. The first is a filled, anti-aliased paint in the
 * themed eraser outline color, for the eraser circle. The second is a shape annotation view
 * created from the handler's context and configuration.
 */
package com.pspdfkit.internal.views.page.handler.utils

import android.graphics.Paint
import com.pspdfkit.internal.specialMode.handler.AnnotationCreationSpecialModeHandler
import com.pspdfkit.internal.ui.inspector.EraserThemeConfiguration
import com.pspdfkit.internal.utilities.DrawingUtils
import com.pspdfkit.internal.views.annotations.ShapeAnnotationView

/** Utils to initialize eraser tools. */
internal object EraserToolsProvider {

    /** Get [Paint] used for drawing the eraser circle. */
    @JvmStatic
    fun getEraserCirclePaint(handler: AnnotationCreationSpecialModeHandler): Paint {
        val paint = Paint()
        paint.style = Paint.Style.FILL
        paint.color = EraserThemeConfiguration(handler.context).eraserOutlineColor
        paint.isAntiAlias = true
        paint.isDither = true
        // Applies the grayscale and inverted-colors settings from the handler's configuration to
        // the circle.
        paint.colorFilter = DrawingUtils.getColorFilter(
            handler.configuration.isToGrayscale,
            handler.configuration.isInvertColors,
        )
        return paint
    }

    /**
     * Creates a new view on each call, with null passed as its third argument.
     */
    @JvmStatic
    fun getExtractedAnnotationsView(handler: AnnotationCreationSpecialModeHandler) = ShapeAnnotationView(
        handler.context,
        handler.configuration,
        null,
    )
}
