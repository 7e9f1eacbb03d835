package com.pspdfkit.internal.utilities.measurements

/**
 * A collection of values used when rendering measurement annotations.
 */
internal object MeasurementRenderValueHelpers {

    /**
     * Text size in pt used for measurement labels.
     */
    const val textSizePt = 18.0f

    /**
     * The offset from the line the text should be placed when rendering a measurement line annotation.
     */
    const val lineTextOffsetPt = 14.0f

    /**
     * Nudge that needs to be applied to rendered content on the y-axis.
     */
    const val simpleShapeYAxisNudge = 3.0f

    /**
     * The amount of padding that needs to be applied to the text of simple shapes.
     */
    const val simpleShapeTextPaddingPt = 7.0f

    /**
     * Vertical nudge applied to polyline labels.
     */
    const val polylineYAxisDownNudge = -6.0f
}
