package com.pspdfkit.internal.utilities.measurements

/**
 * Simple data class to store a label together with its corresponding value.
 */
internal data class MeasurementLabelValue(
    val label: String,
    val value: Float,
)
