/*
 * Extends the annotation manager with callbacks that announce creation-mode, editing-mode and
 * selection events to listeners. Nine of its ten methods are marked to run on the UI thread. The
 * editing-mode handler calls the entered, changed and exited callbacks as its selection moves, and
 * hands this dispatcher out as its AnnotationManager.
 */
package com.pspdfkit.internal.specialMode;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.ui.special_mode.controller.AnnotationCreationController;
import com.pspdfkit.ui.special_mode.controller.AnnotationEditingController;
import com.pspdfkit.ui.special_mode.controller.AnnotationSelectionController;
import com.pspdfkit.ui.special_mode.manager.AnnotationManager;

public interface AnnotationEventDispatcher extends AnnotationManager {
    @UiThread
    void notifyAnnotationCreationModeChanged(@NonNull AnnotationCreationController annotationCreationController);

    @UiThread
    void notifyAnnotationCreationModeEntered(@NonNull AnnotationCreationController annotationCreationController);

    @UiThread
    void notifyAnnotationCreationModeExited(@NonNull AnnotationCreationController annotationCreationController);

    @UiThread
    void notifyAnnotationCreationModeSettingsChanged(@NonNull AnnotationCreationController annotationCreationController);

    @UiThread
    void notifyAnnotationDeselected(@NonNull Annotation annotation, boolean flag);

    /**
     * Also sent when an inspector controller is bound after another one was already bound, or
     * after the picker was queried while none was bound.
     */
    @UiThread
    void notifyAnnotationEditingModeChanged(@NonNull AnnotationEditingController annotationEditingController);

    @UiThread
    void notifyAnnotationEditingModeEntered(@NonNull AnnotationEditingController annotationEditingController);

    @UiThread
    void notifyAnnotationEditingModeExited(@NonNull AnnotationEditingController annotationEditingController);

    /**
     * The only callback here without the UI-thread annotation.
     */
    void notifyAnnotationSelected(@NonNull Annotation annotation, boolean flag);

    @UiThread
    boolean notifyPrepareAnnotationSelection(@NonNull AnnotationSelectionController annotationSelectionController, @NonNull Annotation annotation, boolean flag);
}
