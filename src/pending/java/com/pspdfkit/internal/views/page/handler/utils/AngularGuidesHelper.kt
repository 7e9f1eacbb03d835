/*
 * Snaps and draws guides while a line or shape is being drawn. Angle guides pass through the start
 * point at 45° steps. Self guides align the moving end point horizontally or vertically with
 * earlier points of the same shape. drawGuides and drawSelfGuides store their snapping points in
 * shared fields and write one shared guidePath. getSnappingPointForHelperLines later picks the
 * nearer stored point, and onDraw strokes the path. Every method except hideGuides and onDraw does
 * nothing when smart guides are off in preferences.
 */
package com.pspdfkit.internal.views.page.handler.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import com.pspdfkit.R
import com.pspdfkit.internal.utilities.MathUtils
import com.pspdfkit.internal.views.page.handler.styling.ShapeDrawingHelpersStyle
import com.pspdfkit.preferences.PSPDFKitPreferences
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

internal class AngularGuidesHelper(val context: Context) {
    private val shapeDrawingHelpersStyle: ShapeDrawingHelpersStyle = ShapeDrawingHelpersStyle(context)
    /**
     * Both 0 and 360 are listed because getAngle returns values in (0, 360]. A rightward line
     * reads 360, while a line at 3° only falls within the 5° window of 0.
     */
    private var supportedAngles: MutableList<Double> = mutableListOf(0.0, 45.0, 90.0, 135.0, 180.0, 225.0, 270.0, 315.0, 360.0)

    private var snappingPoint: PointF? = null
    private var selfSnappingPoint: PointF? = null
    /**
     * These are right angles only, so self guides align points horizontally or vertically.
     */
    private var selfGuideAngles = mutableListOf(0.0, 90.0, 180.0, 270.0, 360.0)
    /**
     * Guides extend this many pixels behind the start and past the end, and onDraw clips them to
     * the visible rect.
     */
    private val helperLinePadding = 2500

    /**
     * This pixel threshold is used both to decide whether a guide is drawn and whether a snap
     * point is returned.
     */
    private val guideSnapAllowance: Int = context.resources.getDimensionPixelSize(R.dimen.pspdf__measurement_snapping_threshold)
    /**
     * When false, each draw method clears its own snapping point and adds nothing to the path.
     */
    var isGuidedPathVisible: Boolean = true

    // A single path that holds all guides.
    private val guidePath: Path = Path()
    private val guidePaint: Paint = Paint().apply {
        color = shapeDrawingHelpersStyle.helperLineColor
        style = Paint.Style.STROKE
        strokeWidth = context.resources.getDimensionPixelSize(R.dimen.pspdf__shape_drawing_helpers_width).toFloat()
    }
    private val pspdfKitPreferences: PSPDFKitPreferences = PSPDFKitPreferences.get(context)

    fun getSnappingPointForHelperLines(pointF: PointF) = getSnappingPointForHelperLinesWithOffset(pointF, 0f, 0f)

    /**
     * Returns the nearest snap point within guideSnapAllowance, otherwise the input. The offset is
     * added to copies of the stored points, not to the stored points themselves.
     */
    fun getSnappingPointForHelperLinesWithOffset(pointF: PointF, left: Float, top: Float): PointF {
        if (!pspdfKitPreferences.isSmartGuidesEnabled)
            return pointF

        var closestSnappingPoint: PointF? = null

        if (snappingPoint != null && selfSnappingPoint != null) {
            val snapPoint = PointF(snappingPoint!!.x + left, snappingPoint!!.y + top)
            val selfSnapPoint = PointF(selfSnappingPoint!!.x + left, selfSnappingPoint!!.y + top)
            // Ties go to the self snap point because the comparison is strict. Only the nearer
            // point is then checked against the allowance.
            closestSnappingPoint = if (distance(snapPoint, pointF) < distance(selfSnapPoint, pointF)) snapPoint else selfSnapPoint
            if (distance(closestSnappingPoint, pointF) > guideSnapAllowance)
                return pointF
        } else if (snappingPoint != null) {
            closestSnappingPoint = PointF(snappingPoint!!.x + left, snappingPoint!!.y + top)
            if (distance(closestSnappingPoint, pointF) > guideSnapAllowance)
                return pointF
        } else if (selfSnappingPoint != null) {
            closestSnappingPoint = PointF(selfSnappingPoint!!.x + left, selfSnappingPoint!!.y + top)
            if (distance(closestSnappingPoint, pointF) > guideSnapAllowance)
                return pointF
        } else {
            return pointF
        }

        return closestSnappingPoint ?: pointF
    }

    fun hideGuides() {
        guidePath.reset()
    }

    /**
     * Returns the direction from start to end in degrees, measured clockwise on screen where y
     * grows downward. Example: from (0, 0) to (10, 10), atan2(-10, 10) is -45°, so the result is
     * 45°. A purely rightward line gives 2π minus 0, which is 360.
     */
    private fun getAngle(startPoint: PointF, endPoint: PointF): Double {
        // Check in which quadrant does the line from the start point to end point fall in.
        // We need to do this to calculate the angle in the correct direction.
        val deltaY = -(endPoint.y - startPoint.y).toDouble()
        val deltaX = (endPoint.x - startPoint.x).toDouble()

        var angle = atan2(deltaY, deltaX)
        if (angle < 0) {
            angle = abs(angle)
        } else {
            angle = 2 * Math.PI - angle
        }

        return Math.toDegrees(angle)
    }

    private fun distance(start: PointF, end: PointF): Double {
        return sqrt((start.x - end.x).toDouble().pow(2.0) + (start.y - end.y).toDouble().pow(2.0))
    }

    /**
     * Takes the first supported angle strictly within 5° of the start-to-end direction. It builds
     * a guide through the start at that exact angle. If the end point lies within the allowance of
     * that guide, it draws the guide and stores snappingPoint at the same distance from the start
     * along that angle. Whenever guides are enabled and visible, the path is reset here, so self
     * guides must be drawn after this call to stay visible.
     */
    fun drawGuides(startValues: PointF, endValues: PointF) {
        if (!pspdfKitPreferences.isSmartGuidesEnabled)
            return

        if (!isGuidedPathVisible) {
            snappingPoint = null
            return
        }

        // Figure out if the current point is aligned with any guide.
        val lineTipAngle = getAngle(startValues, endValues)
        for (angle in supportedAngles) {
            if (angle < lineTipAngle + 5 && angle > lineTipAngle - 5) {
                // Calculate the distance to draw the guide lines.
                val length = sqrt((endValues.x - startValues.x).toDouble().pow(2.0) + (endValues.y - startValues.y).toDouble().pow(2.0))

                val rads = Math.toRadians(angle)

                val helperStartX = startValues.x - (helperLinePadding * cos(rads)).toFloat()
                val helperStartY = startValues.y - (helperLinePadding * sin(rads)).toFloat()

                val helperEndX = startValues.x + ((helperLinePadding + length) * cos(rads)).toFloat()
                val helperEndY = startValues.y + ((helperLinePadding + length) * sin(rads)).toFloat()

                val distance = MathUtils.getDistanceBetweenPointAndLine(endValues.x, endValues.y, helperStartX, helperStartY, helperEndX, helperEndY)

                // Draw the helper line if the point is close enough to it.
                guidePath.reset()
                if (distance < guideSnapAllowance) {
                    guidePath.moveTo(helperStartX, helperStartY)
                    guidePath.lineTo(helperEndX, helperEndY)

                    val helperLineMarkX = startValues.x + (length * cos(rads)).toFloat()
                    val helperLineMarkY = startValues.y + (length * sin(rads)).toFloat()

                    // Snap the path to angles with the starting point.
                    snappingPoint = PointF(helperLineMarkX, helperLineMarkY)
                } else {
                    snappingPoint = null
                }
                break
            } else {
                snappingPoint = null
            }
            guidePath.reset()
        }
    }

    /**
     * Only the points are multiplied by the ratio; start and end are used as given. Example: a
     * ratio of 0.5 turns (200, 80) into (100, 40).
     */
    fun drawScaleAdjustedSelfGuides(startPoint: PointF, endPoint: PointF, points: List<PointF>, pixelsToResizedRatio: Float) {
        val resizedPoints = points.map {
            PointF().apply {
                x = it.x * pixelsToResizedRatio
                y = it.y * pixelsToResizedRatio
            }
        }
        drawSelfGuides(startPoint, endPoint, resizedPoints)
    }

    /**
     * First clears selfSnappingPoint. Then it checks each point except the last, skipping any
     * point equal to startPoint. The first point whose direction from endPoint is within 5° of a
     * right angle decides the result, even when its snap point is too far away. Example: point
     * (100, 0) and end (0, 3) give about 358.3°, which matches 360. The snap point is about (0,
     * 0), 3 px from the end. The line is appended to the path without a reset.
     */
    fun drawSelfGuides(startPoint: PointF, endPoint: PointF, points: List<PointF>) {
        if (!pspdfKitPreferences.isSmartGuidesEnabled)
            return

        selfSnappingPoint = null
        if (!isGuidedPathVisible)
            return

        if (points.size <= 2) {
            return
        }

        for (i in 0..points.size - 2) {
            val point = points[i]
            if (startPoint == point) continue

            val angleFromStart = getAngle(endPoint, point)
            for (angle in selfGuideAngles) {
                if (angle < angleFromStart + 5 && angle > angleFromStart - 5) {
                    val radians = Math.toRadians(angle)
                    val pointDistance = distance(endPoint, point)

                    val snapDistanceX = (pointDistance * cos(radians)).toFloat()
                    val snapDistanceY = (pointDistance * sin(radians)).toFloat()

                    val snapPoint = PointF(point.x - snapDistanceX, point.y - snapDistanceY)
                    val snapDistance = distance(snapPoint, endPoint)
                    selfSnappingPoint = if (snapDistance < guideSnapAllowance) {
                        guidePath.moveTo(point.x, point.y)
                        guidePath.lineTo(point.x - snapDistanceX, point.y - snapDistanceY)
                        PointF(point.x - snapDistanceX, point.y - snapDistanceY)
                    } else {
                        null
                    }
                    return
                }
            }
        }
    }

    /**
     * The clip is set between save and restore, so it keeps the long guides inside the visible
     * rect without affecting later drawing on the canvas.
     */
    fun onDraw(canvas: Canvas, localVisibleRect: Rect) {
        if (!guidePath.isEmpty) {
            canvas.save()
            canvas.clipRect(localVisibleRect)
            canvas.drawPath(guidePath, guidePaint)
            canvas.restore()
        }
    }
}
