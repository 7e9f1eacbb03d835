package com.pspdfkit.internal.jetpack.compose

import com.pspdfkit.annotations.Annotation
import com.pspdfkit.ui.special_mode.controller.AnnotationSelectionController
import com.pspdfkit.ui.special_mode.manager.AnnotationManager

/**
 * Houses an [AnnotationManager.OnAnnotationSelectedListener].
 *
 * @param prepareCallback The callback to be invoked when an annotation is prepared for selection.
 * @param selectionCallback The callback to be invoked when an annotation is selected.
 */
internal class OnAnnotationSelectedListenerImpl(
    val prepareCallback: ((annotationSelectionController: AnnotationSelectionController, annotation: Annotation, isCreated: Boolean) -> Boolean),
    val selectionCallback: ((Annotation, Boolean) -> Unit),
) : AnnotationManager.OnAnnotationSelectedListener {
    /**
     * Forwards the selection directly and returns nothing, unlike the prepare step.
     */
    override fun onAnnotationSelected(annotation: Annotation, isCreated: Boolean) {
        selectionCallback(annotation, isCreated)
    }

    /**
     * The callback's Boolean goes straight back to the annotation manager. The annotationCreated
     * parameter fills the callback's isCreated argument.
     */
    override fun onPrepareAnnotationSelection(
        controller: AnnotationSelectionController,
        annotation: Annotation,
        annotationCreated: Boolean,
    ): Boolean = prepareCallback(controller, annotation, annotationCreated)
}
