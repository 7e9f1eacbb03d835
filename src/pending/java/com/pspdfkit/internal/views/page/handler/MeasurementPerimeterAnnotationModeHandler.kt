/*
 * Creates open polyline shapes that measure perimeter, using the inherited polygon drawing
 * behaviour. Each new shape takes color, fill, thickness, alpha, border style and line ends from
 * the creation handler. Its measurement properties use PERIMETER mode with the handler's scale and
 * precision. A double tap ends the current drawing.
 */
package com.pspdfkit.internal.views.page.handler

import com.pspdfkit.annotations.measurements.MeasurementMode
import com.pspdfkit.internal.annotations.shapes.PolylineShape
import com.pspdfkit.internal.annotations.shapes.annotations.PolylineAnnotationShape
import com.pspdfkit.internal.specialMode.handler.AnnotationCreationSpecialModeHandler
import com.pspdfkit.internal.utilities.asInternalDocument
import com.pspdfkit.internal.utilities.measurements.MeasurementProperties
import com.pspdfkit.ui.special_mode.controller.AnnotationTool
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant

internal class MeasurementPerimeterAnnotationModeHandler(handler: AnnotationCreationSpecialModeHandler, toolVariant: AnnotationToolVariant) : BasePolygonAnnotationModeHandler<PolylineAnnotationShape>(handler, toolVariant) {
    override val annotationTool: AnnotationTool
        get() = AnnotationTool.MEASUREMENT_PERIMETER

    override val pageModeHandlerType: PageModeHandlerType
        get() = PageModeHandlerType.POLYLINE_ANNOTATIONS

    /**
     * Ignores the tap coordinates, finishes the shape being drawn and always reports the event as
     * handled.
     */
    override fun onDoubleTap(documentX: Float, documentY: Float): Boolean {
        finishShapeDrawing()
        return true
    }

    /**
     * Computed on every read, so each shape reflects the handler's settings at that moment.
     */
    override val newShapeInstance: PolylineAnnotationShape
        get() {
            // Unlike the area polygon, the polyline also carries the handler's line ends.
            val polylineShape = PolylineShape(
                handler.color,
                handler.fillColor,
                handler.thickness,
                handler.alpha,
                handler.borderStylePreset,
                handler.lineEnds
            )
            val measurementValueConfiguration = handler.measurementValueConfiguration
            // Secondary unit is null when the fragment has no document.
            polylineShape.measurementProperties = MeasurementProperties(
                measurementValueConfiguration.scale,
                measurementValueConfiguration.precision,
                MeasurementMode.PERIMETER,
                handler.getFragment().document?.asInternalDocument()?.secondaryMeasurementUnit
            )
            return PolylineAnnotationShape(polylineShape)
        }
}
