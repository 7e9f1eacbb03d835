/*
 * Builds area-measuring polygon shapes for annotation creation mode, on top of the polygon drawing
 * behaviour inherited from BasePolygonAnnotationModeHandler. Each new shape copies color, fill
 * color, thickness, alpha and border style from the creation handler. It also gets measurement
 * properties in AREA mode, taken from the handler's current scale and precision. While the
 * magnifier is dismissed, the override keeps the measurement label in step with the shape's
 * drawing progress.
 */
package com.pspdfkit.internal.views.page.handler

import com.pspdfkit.annotations.measurements.MeasurementMode
import com.pspdfkit.internal.annotations.shapes.PolygonShape
import com.pspdfkit.internal.annotations.shapes.Shape
import com.pspdfkit.internal.annotations.shapes.annotations.PolygonAnnotationShape
import com.pspdfkit.internal.specialMode.handler.AnnotationCreationSpecialModeHandler
import com.pspdfkit.internal.utilities.asInternalDocument
import com.pspdfkit.internal.utilities.measurements.MeasurementProperties
import com.pspdfkit.ui.special_mode.controller.AnnotationTool
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant

internal class MeasurementAreaPolygonAnnotationModeHandler(handler: AnnotationCreationSpecialModeHandler, toolVariant: AnnotationToolVariant) : BasePolygonAnnotationModeHandler<PolygonAnnotationShape>(handler, toolVariant) {

    /**
     * After the inherited dismissal, the label is requested hidden while the shape being drawn is
     * still IN_PROGRESS and shown in any other state. With no shape being drawn, only the
     * inherited step runs.
     */
    override fun dismissMagnifierForMeasurementAnnotations() {
        super.dismissMagnifierForMeasurementAnnotations()
        currentlyDrawnShape?.run {
            this.showMeasurementText(this.drawingProgress != Shape.DrawingProgress.IN_PROGRESS)
        }
    }

    override val annotationTool: AnnotationTool
        get() = AnnotationTool.MEASUREMENT_AREA_POLYGON

    override val pageModeHandlerType: PageModeHandlerType
        get() = PageModeHandlerType.POLYGON_ANNOTATIONS

    /**
     * Computed getter: every read builds a new shape from the handler's settings at that moment,
     * so later color or scale changes apply to the next shape only.
     */
    override val newShapeInstance: PolygonAnnotationShape
        get() {
            val polygonShape = PolygonShape(
                handler.color,
                handler.fillColor,
                handler.thickness,
                handler.alpha,
                handler.borderStylePreset
            )
            // The secondary unit is null when the fragment has no document or when the internal
            // conversion yields null; the null is passed on into the measurement properties.
            val measurementValueConfiguration = handler.measurementValueConfiguration
            polygonShape.measurementProperties = MeasurementProperties(
                measurementValueConfiguration.scale,
                measurementValueConfiguration.precision,
                MeasurementMode.AREA,
                handler.getFragment().document?.asInternalDocument()?.secondaryMeasurementUnit
            )
            // The plain polygon geometry is wrapped in the annotation shape type this handler is
            // parameterised with.
            return PolygonAnnotationShape(polygonShape)
        }
}
