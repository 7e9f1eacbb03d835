/*
 * Creates line shapes that measure distance, and also serves scale calibration when constructed
 * with MEASUREMENT_SCALE_CALIBRATION. The tool passed in is kept and decides, once, which of the
 * two behaviours applies. Ordinary measurement lines use the handler's own scale and precision.
 * Calibration lines instead take the theme's primary color and the default measurement
 * configuration. They are wrapped so that the finished annotation is created as a calibration
 * line. Calibration lines can also be dragged outside the page bounds and are selected as soon as
 * they are created.
 */
package com.pspdfkit.internal.views.page.handler

import android.graphics.PointF
import android.util.TypedValue
import com.pspdfkit.R
import com.pspdfkit.annotations.LineAnnotation
import com.pspdfkit.annotations.measurements.MeasurementMode
import com.pspdfkit.annotations.measurements.MeasurementValueConfiguration
import com.pspdfkit.internal.annotations.shapes.LineShape
import com.pspdfkit.internal.annotations.shapes.annotations.LineAnnotationShape
import com.pspdfkit.internal.specialMode.handler.AnnotationCreationSpecialModeHandler
import com.pspdfkit.internal.utilities.asInternalDocument
import com.pspdfkit.internal.utilities.measurements.MeasurementProperties
import com.pspdfkit.ui.special_mode.controller.AnnotationTool
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant

internal class MeasurementDistanceAnnotationModeHandler(
    handler: AnnotationCreationSpecialModeHandler,
    toolVariant: AnnotationToolVariant,
    override val annotationTool: AnnotationTool
) : BaseShapeAnnotationModeHandler<LineAnnotationShape>(handler, toolVariant) {

    /**
     * Evaluated once from the constructor argument; every calibration-specific branch below reads
     * this flag.
     */
    private val isCalibration = annotationTool == AnnotationTool.MEASUREMENT_SCALE_CALIBRATION

    /**
     * Angular guides are drawn only when both points are known; if either is null nothing is
     * drawn.
     */
    override fun drawExtendedGuideLines(startPoint: PointF?, endPoint: PointF?) {
        if (startPoint != null && endPoint != null) {
            angularGuides.drawGuides(startPoint, endPoint)
        }
    }

    override val pageModeHandlerType: PageModeHandlerType
        get() = PageModeHandlerType.LINE_ANNOTATIONS

    public override fun createNewDrawnShape(): LineAnnotationShape {
        val lineShape = LineShape(
            handler.color, handler.fillColor, handler.thickness, handler.alpha,
            handler.borderStylePreset, handler.lineEnds
        )
        // Both branches start from the same handler-styled line and differ only in color,
        // measurement configuration and wrapper type.
        return if (isCalibration) {
            val typedValue = TypedValue()
            // The theme's colorPrimary is resolved with reference following enabled, and its
            // resolved data replaces the handler's color on the line.
            handler.context.theme.resolveAttribute(R.attr.colorPrimary, typedValue, true)
            lineShape.color = typedValue.data
            // Calibration ignores the user's current scale and precision and measures with the
            // default configuration instead.
            val configuration = MeasurementValueConfiguration.defaultConfiguration()
            lineShape.measurementProperties = MeasurementProperties(
                configuration.scale,
                configuration.precision,
                MeasurementMode.DISTANCE,
                handler.getFragment().document?.asInternalDocument()?.secondaryMeasurementUnit
            )
            CalibrationLineAnnotationShape(lineShape)
        } else {
            val measurementValueConfiguration = handler.measurementValueConfiguration
            lineShape.measurementProperties = MeasurementProperties(
                measurementValueConfiguration.scale,
                measurementValueConfiguration.precision,
                MeasurementMode.DISTANCE,
                handler.getFragment().document?.asInternalDocument()?.secondaryMeasurementUnit
            )
            LineAnnotationShape(lineShape)
        }
    }

    /**
     * Out-of-page dragging is enabled only for calibration lines.
     */
    override fun allowOutOfPageBoundsDragOperation(): Boolean {
        return isCalibration
    }

    /**
     * Only calibration lines are selected immediately after creation.
     */
    override fun shouldSelectCreatedAnnotationImmediately(): Boolean {
        return isCalibration
    }

    /**
     * The only difference from LineAnnotationShape is the factory: given the page index and the
     * two endpoints, it produces a calibration line annotation.
     */
    class CalibrationLineAnnotationShape(shape: LineShape) : LineAnnotationShape(shape) {
        override fun createLineAnnotation(pageIndex: Int, start: PointF, end: PointF): LineAnnotation {
            return LineAnnotation.createCalibrationLineAnnotation(pageIndex, start, end)
        }
    }
}
