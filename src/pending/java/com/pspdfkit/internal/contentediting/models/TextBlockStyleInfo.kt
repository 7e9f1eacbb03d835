/*
 * Immutable holder for a text block's alignment, optional line spacing factor, rotation and
 * vertical-flip flag.
 */
package com.pspdfkit.internal.contentediting.models

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
internal class TextBlockStyleInfo(
    val alignment: Alignment,
    val lineSpacingFactor: Float?,
    val rotation: Float,
    val flipY: Boolean,
)
