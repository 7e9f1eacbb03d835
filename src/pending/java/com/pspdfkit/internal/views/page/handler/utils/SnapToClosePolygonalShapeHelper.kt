package com.pspdfkit.internal.views.page.handler.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import com.pspdfkit.R
import com.pspdfkit.internal.utilities.DrawingUtils
import com.pspdfkit.internal.views.page.handler.styling.ShapeDrawingHelpersStyle
import com.pspdfkit.preferences.PSPDFKitPreferences

/**
 * A helper for geometric shape tools that snap to close a polygonal shape.
 * It respects the [PSPDFKitPreferences.isSnapToSelfEnabled] preference and, if it's enabled,
 * draws a cross hint at a given point.
 *
 * > [!note]
 * > This class is internal and it’s not part of the public API.
 */
internal class SnapToClosePolygonalShapeHelper(context: Context) {

    /** The cross size represents half of a full cross side length. */
    private val crossShapeSize = context.resources.getDimensionPixelSize(R.dimen.pspdf__measurement_snapping_cross_size)

    /**
     * The specific distance when the snapping mechanism should be triggered. It represents the
     * distance between the two points in pixels.
     */
    val snappingThreshold: Int = context.resources.getDimensionPixelSize(R.dimen.pspdf__measurement_snapping_threshold)

    // Paint responsible for drawing the cross shapes.
    private val crossHintPaint: Paint = Paint()
    /**
     * Reused in every onDraw to avoid allocating while drawing.
     */
    private val crossHintPath: Path = Path()
    private val transformationMatrix = Matrix()
    private val crossScaledPath = Path()

    private val shapeDrawingHelpersStyle = ShapeDrawingHelpersStyle(context)
    private val pspdfKitPreferences: PSPDFKitPreferences = PSPDFKitPreferences.get(context)
    val isSnapToSelfEnabled
        get() = pspdfKitPreferences.isSnapToSelfEnabled

    init {
        crossHintPaint.color = shapeDrawingHelpersStyle.helperLineColor
        crossHintPaint.strokeWidth = context.resources
            .getDimensionPixelSize(R.dimen.pspdf__shape_drawing_helpers_width).toFloat()
        // Stroke only, because the cross is two open line segments with no area to fill.
        crossHintPaint.style = Paint.Style.STROKE
    }

    /**
     * Draws a cross hint centred at the given point.
     *
     * @param canvas the canvas on which this cross is drawn
     * @param point current point position
     * @param currentZoomScale the current zoom scale in decimal number
     */
    fun onDraw(canvas: Canvas, point: PointF, currentZoomScale: Float) {
        // The preference is read on each draw, so toggling it takes effect without recreating the
        // helper.
        if (!pspdfKitPreferences.isSnapToSelfEnabled) {
            return
        }

        // Paths are reused across draws, so old segments must be cleared first.
        crossHintPath.reset()
        crossScaledPath.reset()
        // Divided by the zoom and then scaled back by the matrix, so the cross stays
        // crossShapeSize pixels on screen. At zoom 2, 10 px becomes 5 and then 10 again.
        val crossSize = (crossShapeSize / currentZoomScale)

        // Draw lines in X shapes.
        crossHintPath.moveTo(point.x - crossSize, point.y - crossSize)
        crossHintPath.lineTo(point.x + crossSize, point.y + crossSize)

        crossHintPath.moveTo(point.x + crossSize, point.y - crossSize)
        crossHintPath.lineTo(point.x - crossSize, point.y + crossSize)
        when (currentZoomScale) {
            // At zoom 1 scaling would change nothing, so the path is drawn directly.
            1f -> canvas.drawPath(crossHintPath, crossHintPaint)
            else -> {
                // Scaling also moves the centre, so point is expected in unscaled (zoom 1)
                // coordinates.
                transformationMatrix.setScale(currentZoomScale, currentZoomScale)
                DrawingUtils.transformPath(crossHintPath, crossScaledPath, transformationMatrix)
                canvas.drawPath(crossScaledPath, crossHintPaint)
            }
        }
    }
}
