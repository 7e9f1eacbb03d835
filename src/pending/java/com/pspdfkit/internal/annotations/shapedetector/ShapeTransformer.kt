/*
 * Converts a drawn ink annotation into a new shape annotation on the same page, picked by a shape
 * template identifier. transformInkAnnotation sends rectangle and circle templates to
 * transformSimpleShape and the three line templates to transformLine; any other template yields
 * null. Each path returns null when the strokes don't fit the template, and the ink annotation's
 * strokes are only read.
 */
@file:JvmName("ShapeTransformer")

package com.pspdfkit.internal.annotations.shapedetector

import android.graphics.PointF
import com.pspdfkit.annotations.CircleAnnotation
import com.pspdfkit.annotations.InkAnnotation
import com.pspdfkit.annotations.LineAnnotation
import com.pspdfkit.annotations.LineEndType
import com.pspdfkit.annotations.ShapeAnnotation
import com.pspdfkit.annotations.SquareAnnotation

fun transformInkAnnotation(annotation: InkAnnotation, shapeTemplateIdentifier: ShapeTemplateIdentifier): ShapeAnnotation? {
    if (shapeTemplateIdentifier != ShapeTemplateIdentifier.RECTANGLE && shapeTemplateIdentifier != ShapeTemplateIdentifier.CIRCLE) {
        if (shapeTemplateIdentifier == ShapeTemplateIdentifier.LINE || shapeTemplateIdentifier == ShapeTemplateIdentifier.LINE_ARROW_END || shapeTemplateIdentifier == ShapeTemplateIdentifier.LINE_ARROW_START) {
            return transformLine(annotation, shapeTemplateIdentifier)
        }
        return null
    }
    return transformSimpleShape(annotation, shapeTemplateIdentifier)
}

private fun transformLine(inkAnnotation: InkAnnotation, shapeTemplateIdentifier: ShapeTemplateIdentifier): LineAnnotation? {
    val lines: List<List<PointF>> = inkAnnotation.lines
    if (lines.isEmpty()) {
        return null
    }
    // Arrow heads need at least two strokes, so one stroke with an arrow template falls to the
    // plain-line path and becomes a line without arrow ends.
    val hasMultipleLines = lines.size >= 2
    val endArrow = hasMultipleLines && shapeTemplateIdentifier == ShapeTemplateIdentifier.LINE_ARROW_END
    val startArrow = hasMultipleLines && shapeTemplateIdentifier == ShapeTemplateIdentifier.LINE_ARROW_START
    if (lines.first().isNotEmpty()) {
        if (lines.last().isNotEmpty()) {
            var startPoint: PointF = lines.first().first()
            var endPoint: PointF = lines.last().last()
            // For a plain line, start and end are the first and last points of the single stroke,
            // even when that stroke has only one point.
            if (!endArrow && !startArrow) {
                // A plain line must be drawn as a single stroke.
                if (lines.size != 1) {
                    return null
                }
            } else {
                // With an arrow, the line itself is taken from a single stroke.
                val line = if (endArrow) lines.first() else lines.last()
                // A stroke needs two points here, so a one-point stroke is rejected rather than
                // giving a zero-length line.
                if (line.size < 2) {
                    return null
                }
                startPoint = line.first()
                endPoint = line.last()
            }
            val lineAnnotation = LineAnnotation(inkAnnotation.pageIndex, startPoint, endPoint)
            // A plain line gets no setLineEnds call.
            if (endArrow) {
                lineAnnotation.setLineEnds(LineEndType.NONE, LineEndType.OPEN_ARROW)
            } else if (startArrow) {
                lineAnnotation.setLineEnds(LineEndType.OPEN_ARROW, LineEndType.NONE)
            }
            return lineAnnotation
        }
    }
    return null
}

private fun transformSimpleShape(inkAnnotation: InkAnnotation, shapeTemplateIdentifier: ShapeTemplateIdentifier): ShapeAnnotation? {
    val lines: List<List<PointF>> = inkAnnotation.lines
    var shapeAnnotation: ShapeAnnotation? = null
    // Exactly one stroke is required; two strokes drawn as a box, for example, give null.
    if (lines.size != 1) {
        return null
    }
    val firstLine = lines.firstOrNull()
    if (firstLine != null && firstLine.size >= 2) {
        if (shapeTemplateIdentifier == ShapeTemplateIdentifier.RECTANGLE) {
            // The ink's bounding box becomes the shape's bounds, so the drawn extent sets the
            // rectangle or ellipse size.
            shapeAnnotation = SquareAnnotation(inkAnnotation.pageIndex, inkAnnotation.boundingBox)
        } else if (shapeTemplateIdentifier == ShapeTemplateIdentifier.CIRCLE) {
            shapeAnnotation = CircleAnnotation(inkAnnotation.pageIndex, inkAnnotation.boundingBox)
        }
    }
    // Stays null when the single stroke has fewer than two points.
    return shapeAnnotation
}
