/*
 * Holds trace names for undo and redo and builds per-type rendering names: a type named X gives
 * annotation_rendering(X).
 */
package com.pspdfkit.internal.performanceMonitoring

import com.pspdfkit.annotations.AnnotationType

internal object PerformanceMonitoringTraceNames {

    const val UNDO = "undo"
    const val REDO = "redo"

    private const val ANNOTATION_RENDERING = "annotation_rendering"

    @JvmStatic
    fun annotationRendering(type: AnnotationType): String {
        return "$ANNOTATION_RENDERING(${type.name})"
    }
}
