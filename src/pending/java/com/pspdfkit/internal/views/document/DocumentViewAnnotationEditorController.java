/*
 * Opens the annotation editor for one annotation, or restores one from saved fragment state, and
 * reacts when that editor is dismissed. Both entry points build the editor from the same
 * PdfFragment and OnEditRecordedListener and attach a new OnAnnotationEditorDismissedListener to
 * it. On dismissal the listener looks up the annotation in the document view's current document,
 * applies a removal or a content reset, syncs the annotation to its native object and notifies the
 * document view.
 */
package com.pspdfkit.internal.views.document;

import androidx.annotation.NonNull;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.internal.model.InternalPdfDocument;
import com.pspdfkit.internal.undo.annotations.AnnotationAddRemoveEdit;
import com.pspdfkit.internal.undo.annotations.OnEditRecordedListener;
import com.pspdfkit.internal.views.page.PageLayout;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.ui.editor.AnnotationEditor;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.rxjava3.internal.functions.Functions;

public class DocumentViewAnnotationEditorController implements AnnotationEditorController {
    private static final String LOG_TAG = "PSPDFKit.AnnotationEditor";
    @NonNull
    private final DocumentView documentView;
    @NonNull
    private final PdfFragment fragment;
    @NonNull
    private final OnEditRecordedListener onEditRecordedListener;

    public DocumentViewAnnotationEditorController(@NonNull DocumentView documentView, @NonNull PdfFragment pdfFragment, @NonNull OnEditRecordedListener onEditRecordedListener) {
        this.documentView = documentView;
        this.fragment = pdfFragment;
        this.onEditRecordedListener = onEditRecordedListener;
    }

    public void restoreAnnotationEditor() {
        AnnotationEditor restoreFromState = AnnotationEditor.restoreFromState(this.fragment, this.onEditRecordedListener);
        // A null result leaves no editor to wire up, so the call ends here.
        if (restoreFromState != null) {
            restoreFromState.setOnDismissedListener(new OnAnnotationEditorDismissedListener());
        }
    }

    @Override // com.pspdfkit.internal.views.document.AnnotationEditorController
    public void showAnnotationEditor(@NonNull Annotation annotation, boolean z) {
        AnnotationEditor forAnnotation = AnnotationEditor.forAnnotation(annotation, this.fragment, this.onEditRecordedListener);
        // An editor is not created for every annotation; in that case no listener is attached and
        // nothing is shown.
        if (forAnnotation == null) {
            return;
        }
        // The listener is attached before show(z), so it is in place from the moment the editor is
        // visible.
        forAnnotation.setOnDismissedListener(new OnAnnotationEditorDismissedListener());
        forAnnotation.show(z);
    }

    /**
     * This is an inner class so it can reach the controller's documentView and
     * onEditRecordedListener. Its private constructor means only this controller creates it.
     */
    public class OnAnnotationEditorDismissedListener implements AnnotationEditor.OnDismissedListener {
        private OnAnnotationEditorDismissedListener() {
        }

        // Entry points used by the consumer classes subscribed in onAnnotationEditorDismissed.
        public static void logRemoveError(Throwable th) throws Throwable {
            logRemoveErrorInternal(th);
        }

        public static void dispatchDismissal(OnAnnotationEditorDismissedListener onAnnotationEditorDismissedListener, boolean z, PdfDocument pdfDocument, Annotation annotation) throws Throwable {
            onAnnotationEditorDismissedListener.handleDismissal(z, pdfDocument, annotation);
        }

        private void handleDismissal(boolean z, PdfDocument pdfDocument, Annotation annotation) throws Throwable {
            // When z is true, a note annotation is deleted outright, while any other type only has
            // its contents cleared.
            if (z) {
                if (annotation.getType() == AnnotationType.NOTE) {
                    // The removal is handed to onEditRecordedListener as an
                    // AnnotationAddRemoveEdit before the provider takes the annotation off its
                    // page.
                    DocumentViewAnnotationEditorController.this.onEditRecordedListener.onEditRecorded(AnnotationAddRemoveEdit.remove(annotation));
                    pdfDocument.getAnnotationProvider().removeAnnotationFromPage(annotation);
                    // getChildWithPageIndex can return null; then there is no page editor whose
                    // selection could be cleared.
                    PageLayout childWithPageIndex = DocumentViewAnnotationEditorController.this.documentView.getChildWithPageIndex(annotation.getPageIndex());
                    if (childWithPageIndex != null) {
                        childWithPageIndex.getPageEditor().clearSelection();
                    }
                } else {
                    annotation.setContents(null);
                }
            }
            // This runs for z false as well, so edits made in the editor reach the native object;
            // detached annotations are skipped.
            if (annotation.isAttached()) {
                annotation.getInternal().synchronizeToNativeObjectIfAttached();
            }
            // The document view is notified in every case, including after a note was removed.
            DocumentViewAnnotationEditorController.this.documentView.notifyAnnotationHasChanged(annotation);
        }

        private static void logRemoveErrorInternal(Throwable th) throws Throwable {
            // The error is only logged at debug level and goes no further.
            PdfLog.d(DocumentViewAnnotationEditorController.LOG_TAG, th, "Annotation to remove was not found!", new Object[0]);
        }

        @Override // com.pspdfkit.ui.editor.AnnotationEditor.OnDismissedListener
        public void onAnnotationEditorDismissed(@NonNull AnnotationEditor annotationEditor, boolean z) {
            // Without a loaded document the dismissal is ignored, and no removal, sync or
            // notification happens.
            InternalPdfDocument document = DocumentViewAnnotationEditorController.this.documentView.getDocument();
            if (document == null) {
                return;
            }
            // The editor's annotation is resolved against the document. A found annotation goes to
            // HandleEditorDismissedConsumer together with this listener, z and the document. An
            // error is logged through LogRemoveErrorConsumer, and an empty result ends in the
            // no-op EMPTY_ACTION.
            annotationEditor.getAnnotation(document).subscribe(new HandleEditorDismissedConsumer(this, z, document), new LogRemoveErrorConsumer(), Functions.EMPTY_ACTION);
        }
    }
}
