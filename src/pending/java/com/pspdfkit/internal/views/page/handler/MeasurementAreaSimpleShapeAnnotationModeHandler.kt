/*
 * Creates rectangle or ellipse shapes that measure area, chosen by the SimpleShape type given at
 * construction. That single type decides the reported tool, the page mode handler type and whether
 * a magnifier is offered. Each shape is built from the creation handler's current color, fill,
 * thickness, alpha and border style. Its measurement properties use AREA mode and the handler's
 * scale and precision.
 */
package com.pspdfkit.internal.views.page.handler

import com.pspdfkit.annotations.measurements.MeasurementMode
import com.pspdfkit.internal.annotations.shapes.SimpleShape
import com.pspdfkit.internal.annotations.shapes.annotations.SimpleAnnotationShape
import com.pspdfkit.internal.specialMode.handler.AnnotationCreationSpecialModeHandler
import com.pspdfkit.internal.utilities.asInternalDocument
import com.pspdfkit.internal.utilities.measurements.MeasurementProperties
import com.pspdfkit.ui.special_mode.controller.AnnotationTool
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant

/**
 * type is fixed per instance, so one handler never switches between ellipse and rectangle.
 */
internal class MeasurementAreaSimpleShapeAnnotationModeHandler(
    handler: AnnotationCreationSpecialModeHandler,
    toolVariant: AnnotationToolVariant,
    val type: SimpleShape.Type
) : VariantAwareBaseShapeAnnotationModeHandler<SimpleAnnotationShape>(handler, toolVariant) {
    /**
     * Only CIRCLE maps to the ellipse tool; every other SimpleShape type is reported as the
     * rectangle tool.
     */
    override val annotationTool: AnnotationTool
        get() = if (type == SimpleShape.Type.CIRCLE) AnnotationTool.MEASUREMENT_AREA_ELLIPSE
        else AnnotationTool.MEASUREMENT_AREA_RECT

    override val pageModeHandlerType: PageModeHandlerType
        get() = if (type == SimpleShape.Type.CIRCLE) PageModeHandlerType.CIRCLE_ANNOTATIONS
        else PageModeHandlerType.SQUARE_ANNOTATIONS

    /**
     * Circles never show the magnifier; other types defer to the inherited decision.
     */
    override fun shouldShowMagnifier(): Boolean {
        return if (type == SimpleShape.Type.CIRCLE) false else super.shouldShowMagnifier()
    }

    /**
     * Builds a fresh shape on every call, so settings changed on the handler affect only shapes
     * created afterwards.
     */
    public override fun createNewDrawnShape(): SimpleAnnotationShape {
        val newShape = SimpleShape(
            handler.color, handler.fillColor, handler.thickness, handler.alpha,
            handler.borderStylePreset, type
        )
        val measurementValueConfiguration = handler.measurementValueConfiguration
        // Secondary unit is null when the fragment has no document.
        newShape.measurementProperties = MeasurementProperties(
            measurementValueConfiguration.scale,
            measurementValueConfiguration.precision,
            MeasurementMode.AREA,
            handler.getFragment().document?.asInternalDocument()?.secondaryMeasurementUnit
        )
        return SimpleAnnotationShape(newShape)
    }
}
