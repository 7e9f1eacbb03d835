/*
 * Tracks the one annotation being edited and turns actions on it into document changes, undo
 * records and mode notifications. selectAnnotationForEditing drives the state: going from no
 * annotation to one fires entered, from one to another fires changed, and to null fires exited;
 * each time it replaces or clears the property recorder built for the selection. Deletions and
 * z-index moves are sent to the edit-recorded listener as undo records, and startRecording and
 * stopRecording are forwarded to the current recorder. Sound-annotation actions and button checks
 * go to the audio mode manager, and the inspector controller is bound and unbound from outside.
 */
package com.pspdfkit.internal.specialMode.handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationProvider;
import com.pspdfkit.annotations.SoundAnnotation;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.internal.Modules;
import com.pspdfkit.internal.specialMode.AnnotationEventDispatcher;
import com.pspdfkit.internal.undo.annotations.AnnotationAddRemoveEdit;
import com.pspdfkit.internal.undo.annotations.AnnotationPropertyEditRecorder;
import com.pspdfkit.internal.undo.annotations.AnnotationZIndexEdit;
import com.pspdfkit.internal.undo.annotations.OnEditRecordedListener;
import com.pspdfkit.internal.views.document.AnnotationEditorController;
import com.pspdfkit.internal.views.document.DocumentView;
import com.pspdfkit.internal.views.page.PageLayout;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.ui.audio.AudioModeManager;
import com.pspdfkit.ui.special_mode.controller.AnnotationEditingController;
import com.pspdfkit.ui.special_mode.controller.AnnotationInspectorController;
import com.pspdfkit.ui.special_mode.manager.AnnotationManager;

public class AnnotationEditingSpecialModeHandler extends SpecialModeHandler implements AnnotationEditingController {
    @NonNull
    private final AnnotationEventDispatcher annotationEventDispatcher;
    @NonNull
    private final AnnotationEditorController annotationEditorController;
    /**
     * Null when nothing is selected; only selectAnnotationForEditing sets it, and whether it was
     * null decides between the entered and changed notifications.
     */
    @Nullable
    private Annotation currentlySelectedAnnotation;
    @NonNull
    private final DocumentView documentView;
    @NonNull
    private final PdfFragment fragment;
    @Nullable
    private AnnotationInspectorController inspectorController;
    /**
     * Only ever set to true in this class. It is set when a controller replaces an existing one,
     * or when the picker is queried with no controller bound; from then on every bind sends a
     * changed notification.
     */
    private boolean notifyBindAnnotationInspectorController;
    private final PdfConfiguration pdfConfiguration;
    /**
     * Rebuilt for each non-null selection and cleared with it; while it is null, startRecording
     * and stopRecording do nothing.
     */
    @Nullable
    private AnnotationPropertyEditRecorder recorder;
    @NonNull
    private final AudioModeManager audioModeManager;

    public AnnotationEditingSpecialModeHandler(@NonNull AnnotationEventDispatcher annotationEventDispatcher, @NonNull AnnotationEditorController annotationEditorController, @NonNull AudioModeManager audioModeManager, @NonNull PdfFragment fragment, @NonNull DocumentView documentView, @NonNull OnEditRecordedListener onEditRecordedListener) {
        super(fragment.requireContext(), fragment, onEditRecordedListener);
        this.fragment = fragment;
        this.documentView = documentView;
        this.annotationEventDispatcher = annotationEventDispatcher;
        this.annotationEditorController = annotationEditorController;
        this.audioModeManager = audioModeManager;
        this.pdfConfiguration = fragment.getConfiguration();
    }

    @Override
    public void bindAnnotationInspectorController(@NonNull AnnotationInspectorController annotationInspectorController) {
        // A first bind with no earlier controller and no earlier picker query sends nothing. For
        // example, binding A is silent, binding B sets the flag and notifies, and binding C
        // afterwards notifies too.
        if (this.inspectorController != null) {
            this.notifyBindAnnotationInspectorController = true;
        }
        this.inspectorController = annotationInspectorController;
        if (this.notifyBindAnnotationInspectorController) {
            this.annotationEventDispatcher.notifyAnnotationEditingModeChanged(this);
        }
    }

    @Override
    public void deleteCurrentlySelectedAnnotation() {
        Annotation annotation = this.currentlySelectedAnnotation;
        // Nothing happens without a selection or while the fragment is not attached to an
        // activity.
        if (annotation == null || this.fragment.getActivity() == null) {
            return;
        }
        PdfDocument document = this.fragment.getDocument();
        if (document != null) {
            AnnotationProvider annotationProvider = document.getAnnotationProvider();
            // The removal record is emitted before the provider takes the annotation off the page.
            // The selection field is not cleared here, so it still refers to the removed
            // annotation until a new selection is made.
            getOnEditRecordedListener().onEditRecorded(AnnotationAddRemoveEdit.remove(annotation));
            annotationProvider.removeAnnotationFromPage(annotation);
            this.fragment.notifyAnnotationHasChanged(annotation);
            Modules.getAnalytics().event("delete_annotation").addAnnotationData(annotation).send();
        }
    }

    @Override
    public void enterAudioPlaybackMode() {
        Annotation currentlySelectedAnnotation = getCurrentlySelectedAnnotation();
        // A null selection fails the instanceof test, so non-sound annotations and no selection
        // are both ignored.
        if (currentlySelectedAnnotation instanceof SoundAnnotation) {
            this.audioModeManager.enterAudioPlaybackMode((SoundAnnotation) currentlySelectedAnnotation);
        }
    }

    @Override
    public void enterAudioRecordingMode() {
        Annotation currentlySelectedAnnotation = getCurrentlySelectedAnnotation();
        if (currentlySelectedAnnotation instanceof SoundAnnotation) {
            this.audioModeManager.enterAudioRecordingMode((SoundAnnotation) currentlySelectedAnnotation);
        }
    }

    @Override
    public void recordAnnotationZIndexEdit(@NonNull Annotation annotation, int originalZIndex, int newZIndex) {
        // The record names the annotation by page index and object number plus both z-indexes;
        // moving it from 2 to 0 records its page, its object number, 2 and 0.
        getOnEditRecordedListener().onEditRecorded(new AnnotationZIndexEdit(annotation.getPageIndex(), annotation.getObjectNumber(), originalZIndex, newZIndex));
    }

    @Override
    public void saveCurrentlySelectedAnnotation() {
        if (this.currentlySelectedAnnotation == null || this.fragment.getActivity() == null) {
            return;
        }
        // The annotation's pending property changes are synchronized to its native object, if it
        // is attached, before the fragment announces the change.
        this.currentlySelectedAnnotation.getInternal().synchronizeToNativeObjectIfAttached();
        this.fragment.notifyAnnotationHasChanged(this.currentlySelectedAnnotation);
    }

    public void selectAnnotationForEditing(@Nullable Annotation annotation) {
        // Going from no selection to no selection is a no-op and sends no notification.
        if (this.currentlySelectedAnnotation == null && annotation == null) {
            return;
        }
        if (annotation == null) {
            // Exited is sent while the old annotation is still current, so listeners can still
            // read it through getCurrentlySelectedAnnotation.
            this.annotationEventDispatcher.notifyAnnotationEditingModeExited(this);
            this.currentlySelectedAnnotation = null;
            this.recorder = null;
            return;
        }
        // Rebuilt even when the same annotation is selected again, and that case fires changed
        // rather than entered.
        this.recorder = AnnotationPropertyEditRecorder.forAnnotation(annotation, this.onEditRecordedListener);
        if (this.currentlySelectedAnnotation == null) {
            // The field is assigned before notifying so that listeners see the new annotation.
            this.currentlySelectedAnnotation = annotation;
            this.annotationEventDispatcher.notifyAnnotationEditingModeEntered(this);
            return;
        }
        this.currentlySelectedAnnotation = annotation;
        this.annotationEventDispatcher.notifyAnnotationEditingModeChanged(this);
    }

    @Override
    public boolean shouldDisplayPicker() {
        if (this.currentlySelectedAnnotation == null) {
            return false;
        }
        AnnotationInspectorController annotationInspectorController = this.inspectorController;
        if (annotationInspectorController == null) {
            // A query before any controller is bound sets the flag, so the next bind sends a
            // changed notification.
            this.notifyBindAnnotationInspectorController = true;
            return false;
        }
        return annotationInspectorController.hasAnnotationInspector();
    }

    @Override
    public boolean shouldDisplayPlayAudioButton() {
        Annotation currentlySelectedAnnotation = getCurrentlySelectedAnnotation();
        // False for no selection, for non-sound annotations, or when the audio manager refuses
        // playback.
        return (currentlySelectedAnnotation instanceof SoundAnnotation) && this.audioModeManager.canPlay((SoundAnnotation) currentlySelectedAnnotation);
    }

    @Override
    public boolean shouldDisplayRecordAudioButton() {
        Annotation currentlySelectedAnnotation = getCurrentlySelectedAnnotation();
        return (currentlySelectedAnnotation instanceof SoundAnnotation) && this.audioModeManager.canRecord((SoundAnnotation) currentlySelectedAnnotation);
    }

    @Override
    public void showAnnotationEditor(@NonNull Annotation annotation) {
        this.annotationEditorController.showAnnotationEditor(annotation, false);
    }

    @Override
    public void showEditedAnnotationPositionOnThePage(int pageIndex) {
        PageLayout childWithPageIndex = this.documentView.getChildWithPageIndex(pageIndex);
        // Returns when that page has no laid-out child view or nothing is selected on it.
        if (childWithPageIndex == null || !childWithPageIndex.getPageEditor().hasSelection()) {
            return;
        }
        // Only the first selected annotation is checked, even if several are selected.
        Annotation annotation = childWithPageIndex.getPageEditor().getSelectedAnnotations().get(0);
        if (childWithPageIndex.getAnnotationRenderingCoordinator().isAnnotationOverlayEnabled(annotation)) {
            // Selected annotation views are returned only when that annotation is drawn as an
            // overlay.
            childWithPageIndex.getPageEditor().returnSelectedAnnotationViewsTemporarily();
        }
    }

    @Override
    public void startRecording() {
        // Read once into a local; it is null whenever no annotation is selected.
        AnnotationPropertyEditRecorder annotationPropertyEditRecorder = this.recorder;
        if (annotationPropertyEditRecorder != null) {
            annotationPropertyEditRecorder.startRecording();
        }
    }

    @Override
    public void stopRecording() {
        AnnotationPropertyEditRecorder annotationPropertyEditRecorder = this.recorder;
        if (annotationPropertyEditRecorder != null) {
            annotationPropertyEditRecorder.stopRecording();
        }
    }

    @Override
    public void toggleAnnotationInspector() {
        AnnotationInspectorController annotationInspectorController = this.inspectorController;
        if (annotationInspectorController == null) {
            return;
        }
        // Always passes true to the controller.
        annotationInspectorController.toggleAnnotationInspector(true);
    }

    @Override
    @NonNull
    public AnnotationManager getAnnotationManager() {
        // Works because the dispatcher interface extends AnnotationManager.
        return this.annotationEventDispatcher;
    }

    @Override
    @NonNull
    public PdfConfiguration getConfiguration() {
        return this.pdfConfiguration;
    }

    @Override
    @Nullable
    public Annotation getCurrentlySelectedAnnotation() {
        return this.currentlySelectedAnnotation;
    }

    @Override
    @NonNull
    public PdfFragment getFragment() {
        return this.fragment;
    }

    @Override
    public void unbindAnnotationInspectorController() {
        // Unbinding sends no notification and leaves the notify flag as it is.
        this.inspectorController = null;
    }
}
