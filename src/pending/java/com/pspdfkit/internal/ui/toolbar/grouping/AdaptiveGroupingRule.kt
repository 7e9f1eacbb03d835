package com.pspdfkit.internal.ui.toolbar.grouping

/**
 * Rules passed as a non-empty set to the annotation creation grouping rule.
 */
internal enum class AdaptiveGroupingRule {
    /** A rule that groups measurement tools into a separate group. */
    MEASUREMENT_TOOLS,
}
