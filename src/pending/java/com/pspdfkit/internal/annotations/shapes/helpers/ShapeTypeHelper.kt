/*
 * Top-level predicates that sort annotation types into line-based shapes (line, polygon, polyline)
 * and tools into the five measurement tools.
 */
package com.pspdfkit.internal.annotations.shapes.helpers

import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.ui.special_mode.controller.AnnotationTool

fun isBaseLineAnnotation(type: AnnotationType): Boolean {
    return type == AnnotationType.LINE || type == AnnotationType.POLYGON || type == AnnotationType.POLYLINE
}

/**
 * Any tool not listed falls through to false.
 */
fun isMeasurementTool(tool: AnnotationTool): Boolean {
    return when (tool) {
        AnnotationTool.MEASUREMENT_DISTANCE,
        AnnotationTool.MEASUREMENT_PERIMETER,
        AnnotationTool.MEASUREMENT_AREA_RECT,
        AnnotationTool.MEASUREMENT_AREA_ELLIPSE,
        AnnotationTool.MEASUREMENT_AREA_POLYGON,
        -> true
        else -> false
    }
}
