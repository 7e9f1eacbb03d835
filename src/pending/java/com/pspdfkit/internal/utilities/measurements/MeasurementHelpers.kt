/*
 * Turns measurement input into label values. View points are mapped to unscaled PDF points,
 * measured by NativeMeasurementCalculator as a distance or an area according to the mode, and the
 * number is paired with text from Formatter. The remaining helpers map annotation types to
 * measurement modes, build unit suffixes, and create copies of a Scale with one field replaced.
 */
package com.pspdfkit.internal.utilities.measurements

import android.graphics.Matrix
import android.graphics.PointF
import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.annotations.measurements.MeasurementMode
import com.pspdfkit.annotations.measurements.Scale
import com.pspdfkit.internal.core.scaleToNativeMeasurementScale
import com.pspdfkit.internal.jni.NativeMeasurementCalculator
import com.pspdfkit.internal.utilities.TransformationUtils
import com.pspdfkit.internal.utilities.toArrayList
import kotlin.math.abs

internal fun viewPointsToMeasurementLabelValue(
    measurementProperties: MeasurementProperties,
    pageScale: Float,
    viewPoints: List<PointF>,
    viewPointsToPdfPointsTransformationMatrix: Matrix
): MeasurementLabelValue? {

    // No points means no label; pdfPointsToMeasurementLabelValue applies the same rule.
    if (viewPoints.isEmpty()) {
        return null
    }

    // Each view point is mapped through the matrix and pageScale by TransformationUtils before
    // measuring.
    val unscaledPdfPoints = viewPoints.map {
        TransformationUtils.getUnscaledViewPointAsPdfPoint(it, viewPointsToPdfPointsTransformationMatrix, pageScale)
    }

    return pdfPointsToMeasurementLabelValue(measurementProperties, unscaledPdfPoints)
}

internal fun pdfPointsToMeasurementLabelValue(
    measurementProperties: MeasurementProperties,
    pdfPoints: List<PointF>
): MeasurementLabelValue? {

    if (pdfPoints.isEmpty()) {
        return null
    }

    val scale = measurementProperties.scale
    val nativePdfPoints = pdfPoints.toArrayList()
    val nativeScale = scale.scaleToNativeMeasurementScale()

    // DISTANCE and PERIMETER share the native distance call, while AREA uses the native area call;
    // both receive the native form of the scale.
    val valueDouble = when (measurementProperties.mode) {
        MeasurementMode.DISTANCE, MeasurementMode.PERIMETER ->
            NativeMeasurementCalculator.getMeasurementDistance(nativePdfPoints, nativeScale)
        MeasurementMode.AREA ->
            NativeMeasurementCalculator.getMeasurementArea(nativePdfPoints, nativeScale)
    }

    // A NaN result is shown and returned as 0 instead of reaching the formatter.
    val value: Float = if (valueDouble.isNaN()) {
        0f
    } else {
        valueDouble.toFloat()
    }

    return MeasurementLabelValue(
        Formatter.format(measurementProperties, value),
        value
    )
}

/**
 * Width and height are passed as absolute values, so a size of -4 by 3 measures the same as 4 by
 * 3.
 */
internal fun circleSizeToAreaLabelValue(measurementProperties: MeasurementProperties, width: Float, height: Float): MeasurementLabelValue {
    val scale = measurementProperties.scale
    val areaValue = NativeMeasurementCalculator.getMeasurementCircularArea(
        abs(width.toDouble()),
        abs(height.toDouble()),
        scale.scaleToNativeMeasurementScale()
    ).toFloat()

    return MeasurementLabelValue(Formatter.format(measurementProperties, areaValue), areaValue)
}

/**
 * Only SQUARE and CIRCLE are measured from their bounding box; every other type returns false.
 */
internal fun isMeasurementValueBasedOnBoundingBox(annotationType: AnnotationType): Boolean {
    return when (annotationType) {
        AnnotationType.SQUARE, AnnotationType.CIRCLE -> true
        else -> false
    }
}

// region MeasurementMode

internal fun getMeasurementModeFromAnnotationType(annotationType: AnnotationType): MeasurementMode? {
    // CIRCLE and SQUARE share AREA with POLYGON; types with no measurement mode return null.
    return when (annotationType) {
        AnnotationType.LINE -> MeasurementMode.DISTANCE
        AnnotationType.POLYLINE -> MeasurementMode.PERIMETER
        AnnotationType.POLYGON, AnnotationType.CIRCLE, AnnotationType.SQUARE -> MeasurementMode.AREA
        else -> null
    }
}

internal fun getUnitString(mode: MeasurementMode, unit: Scale.UnitTo): String {
    // The unit's string form follows a thin space, and AREA also appends a superscript 2.
    val unitString = "\u2009$unit"

    return when (mode) {
        MeasurementMode.AREA -> "$unitString\u00B2" // superscript 2
        else -> unitString
    }
}

// endregion MeasurementMode

// region Scale

fun createScaleWithNewUnitFrom(unitFrom: Scale.UnitFrom, sourceScale: Scale): Scale {
    // Each createScaleWith function builds a new Scale from sourceScale with one of its four
    // values replaced; sourceScale itself is not modified here.
    return Scale(
        sourceScale.valueFrom,
        unitFrom,
        sourceScale.valueTo,
        sourceScale.unitTo
    )
}

fun createScaleWithNewUnitTo(unitTo: Scale.UnitTo, sourceScale: Scale): Scale {
    return Scale(
        sourceScale.valueFrom,
        sourceScale.unitFrom,
        sourceScale.valueTo,
        unitTo
    )
}

fun createScaleWithNewValueFrom(valueFrom: Float, sourceScale: Scale): Scale {
    return Scale(
        valueFrom,
        sourceScale.unitFrom,
        sourceScale.valueTo,
        sourceScale.unitTo
    )
}

fun createScaleWithNewValueTo(valueTo: Float, sourceScale: Scale): Scale {
    return Scale(
        sourceScale.valueFrom,
        sourceScale.unitFrom,
        valueTo,
        sourceScale.unitTo
    )
}

// endregion Scale
