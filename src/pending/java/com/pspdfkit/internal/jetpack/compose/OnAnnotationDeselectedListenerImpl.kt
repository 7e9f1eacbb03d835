package com.pspdfkit.internal.jetpack.compose

import com.pspdfkit.annotations.Annotation
import com.pspdfkit.ui.special_mode.manager.AnnotationManager

/**
 * Houses an [AnnotationManager.OnAnnotationDeselectedListener].
 *
 * @param deSelectionCallback The callback to be invoked when an annotation is deselected.
 */
internal class OnAnnotationDeselectedListenerImpl(val deSelectionCallback: ((Annotation, Boolean) -> Unit)) : AnnotationManager.OnAnnotationDeselectedListener {

    /**
     * Forwards every deselection unchanged, with isCreated passed through and no filtering.
     */
    override fun onAnnotationDeselected(annotation: Annotation, isCreated: Boolean) {
        deSelectionCallback(annotation, isCreated)
    }
}
