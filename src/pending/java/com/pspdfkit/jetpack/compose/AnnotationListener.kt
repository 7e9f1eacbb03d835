package com.pspdfkit.jetpack.compose

import androidx.compose.runtime.Immutable
import com.pspdfkit.annotations.Annotation
import com.pspdfkit.ui.special_mode.controller.AnnotationSelectionController

/**
 * Wrapper for annotation selection callbacks, simplifying configuration.
 */
@Immutable
class AnnotationListener(
    /**
     * Callback called when an annotation is about to be selected.
     *
     * @return True if the annotation should be selected, false otherwise.
     */
    val onPrepareAnnotationSelection: (
        (
        annotationSelectionController: AnnotationSelectionController,
        annotation: Annotation,
        isTransforming: Boolean,
    ) -> Boolean
    )? = null,

    /**
     * Callback called when an annotation is selected.
     *
     * @param annotation The newly selected annotation.
     * @param isTransforming  [java.lang.Boolean]#TRUE if the annotation is being transformed
     */
    val onAnnotationSelected: ((annotation: Annotation, isTransforming: Boolean) -> Unit)? = null,

    /**
     * Callback called when an annotation is deselected.
     *
     * @param annotation   The deselected annotation.
     * @param isTransforming  [java.lang.Boolean]#TRUE if the annotation is about to be transformed
     */
    val onAnnotationDeselected: ((annotation: Annotation, isTransforming: Boolean) -> Unit)? = null,
)
