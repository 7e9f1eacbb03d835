package com.pspdfkit.internal.views.annotations

import android.view.MotionEvent
import com.pspdfkit.annotations.Annotation
import com.pspdfkit.configuration.PdfConfiguration
import com.pspdfkit.internal.model.PdfRect

/**
 * Implementations must handle a null MotionEvent in isContentScalingAvailable and a null
 * newBoundingBox in scale, since the types allow both. AnnotationSelectionPresenter receives a
 * null scaler when the annotation's contents shouldn't scale.
 */
internal interface AnnotationContentScaler {
    /**
     * Asks if the scaler can scale the contents of an annotation with given action on the view.
     *
     * @param annotation The annotation in question.
     * @param mode The current editing mode which caused annotation size change.
     * @param configuration Applied viewer configuration.
     * @param event MotionEvent associated with current editing action.
     * @return `true` if the scaler can and should scale the contents, otherwise `false`.
     */
    fun isContentScalingAvailable(
        annotation: Annotation,
        mode: EditMode,
        configuration: PdfConfiguration,
        event: MotionEvent?
    ): Boolean

    /**
     * Scales the contents of an annotation.
     *
     * @param annotation The annotation to scale.
     * @param originalBoundingBox Original bounding box of scaled annotation in PDF coordinates.
     * @param newBoundingBox Changed bounding box of scaled annotation in PDF coordinates.
     */
    fun scale(annotation: Annotation, originalBoundingBox: PdfRect, newBoundingBox: PdfRect?)
}
