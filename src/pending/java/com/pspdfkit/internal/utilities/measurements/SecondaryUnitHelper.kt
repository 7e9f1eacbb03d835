package com.pspdfkit.internal.utilities.measurements

import com.pspdfkit.annotations.Annotation
import com.pspdfkit.annotations.AnnotationProvider
import com.pspdfkit.internal.utilities.asInternal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * A simple helper to group the logic of updating the secondary units on existing annotations.
 */
internal object SecondaryUnitHelper {

    private var updateJob: Job? = null

    /**
     * Updates all Measurement annotations in the provided [AnnotationProvider] to ensure their secondary unit contents are up-to-date.
     * The update stops early once the coroutine is no longer active.
     *
     * This method will cancel any previously running update job before this one is started.
     */
    fun updateMeasurementAnnotationsSecondaryUnits(annotationProvider: AnnotationProvider) {
        // Cancelling the earlier run stops two jobs from rewriting and notifying the same
        // annotations at once.
        updateJob?.takeIf { it.isActive }?.cancel()

        // Runs on Dispatchers.Default so walking every annotation stays off the calling thread.
        updateJob = CoroutineScope(Dispatchers.Default).launch {
            val measurementAnnotations = annotationProvider.getAllAnnotationsOfType(MeasurementToolsConstants.measurementAnnotationTypes)
            val updatedAnnotations = mutableListOf<Annotation>()

            for (annotation in measurementAnnotations) {
                // Cancellation is cooperative; this check per annotation lets a newer call stop
                // this loop early.
                if (!isActive) return@launch

                if (annotation.internal.updateMeasurementContentsString()) {
                    updatedAnnotations.add(annotation)
                }
            }

            // Notifications start only after every contents string is recomputed, and only for
            // annotations whose update returned true.
            for (annotation in updatedAnnotations) {
                if (!isActive) return@launch

                annotationProvider.asInternal().notifyAnnotationUpdated(annotation)
            }
        }
    }
}
