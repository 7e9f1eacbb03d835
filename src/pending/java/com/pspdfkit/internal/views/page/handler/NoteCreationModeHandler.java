/*
 * Creates a note annotation where the user taps a page while the note tool is active. onEnterMode
 * binds the page layout, document and page index, and every later call depends on them. On a
 * finger lift that stays within touch slop of its down point, onTouchEvent converts the tap into a
 * small square in PDF coordinates. createNoteAnnotation then fills the note from the user's
 * preferences and adds it asynchronously. On success it records an undo edit, selects the note and
 * opens it for editing.
 */
package com.pspdfkit.internal.views.page.handler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.NoteAnnotation;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.internal.Modules;
import com.pspdfkit.internal.specialMode.handler.AnnotationCreationSpecialModeHandler;
import com.pspdfkit.internal.undo.annotations.AnnotationAddRemoveEdit;
import com.pspdfkit.internal.utilities.TransformationUtils;
import com.pspdfkit.internal.utilities.ViewUtils;
import com.pspdfkit.internal.utilities.rx.SimpleCompletableObserver;
import com.pspdfkit.internal.views.page.PageLayout;
import com.pspdfkit.internal.views.page.SpecialModeView;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.operators.completable.n_2;

public class NoteCreationModeHandler implements AnnotationPageModeHandler {
    private static final String LOG_TAG = "PSPDFKit.NoteAnnotations";
    @NonNull
    private final AnnotationToolVariant toolVariant;
    @NonNull
    PdfDocument document;
    @NonNull
    private final AnnotationCreationSpecialModeHandler handler;
    /**
     * Raw screen position of the last ACTION_DOWN. It is cleared only after a tap succeeds, so a
     * drag leaves a stale point until the next down replaces it.
     */
    @Nullable
    private Point lastDownEvent;
    /**
     * Marked non-null but assigned only in onEnterMode. A touch arriving before entering the mode
     * would therefore reach null fields.
     */
    @NonNull
    private PageLayout pageLayout;

    @NonNull
    private final Context context;
    private int pageIndex;

    public NoteCreationModeHandler(@NonNull AnnotationCreationSpecialModeHandler annotationCreationSpecialModeHandler, @NonNull AnnotationToolVariant annotationToolVariant) {
        this.handler = annotationCreationSpecialModeHandler;
        this.toolVariant = annotationToolVariant;
        this.context = annotationCreationSpecialModeHandler.getContext();
    }

    /**
     * The note starts with empty text and the preferred icon for this tool variant. It is added on
     * a background scheduler, and UI updates run only on success. Failure is just logged, so
     * nothing is selected or recorded for undo.
     */
    private void createNoteAnnotation(RectF rectF) {
        String noteAnnotationIcon = this.handler.getFragment().getAnnotationPreferences().getNoteAnnotationIcon(AnnotationTool.NOTE, this.toolVariant);
        NoteAnnotation noteAnnotation = new NoteAnnotation(this.pageIndex, rectF, "", noteAnnotationIcon);
        prepareNewAnnotationBeforeAdding(noteAnnotation);

        // Add on the background scheduler, deliver the result on the main thread.
        this.document.getAnnotationProvider().addAnnotationToPageAsync(noteAnnotation)
                .j(Modules.getThreading().getBackgroundScheduler())
                .a(new n_2(new SimpleCompletableObserver() {
                    @Override
                    public void onComplete() {
                        // The undo edit is recorded before selection and editing begin, so an undo
                        // removes the same note the editor opened.
                        NoteCreationModeHandler.this.handler.getOnEditRecordedListener().onEditRecorded(AnnotationAddRemoveEdit.add(noteAnnotation));
                        NoteCreationModeHandler.this.pageLayout.getPageEditor().setSelectedAnnotations(noteAnnotation);
                        NoteCreationModeHandler.this.handler.getFragment().notifyAnnotationHasChanged(noteAnnotation);
                        NoteCreationModeHandler.this.handler.getFragment().enterAnnotationEditingMode(noteAnnotation);
                        // The note editor opens only when the page configuration asks for it.
                        // Otherwise the note is just selected in editing mode.
                        if (NoteCreationModeHandler.this.pageLayout.getPdfConfiguration().showNoteEditorForNewNoteAnnotations()) {
                            NoteCreationModeHandler.this.handler.showAnnotationEditor(noteAnnotation);
                        }
                        Modules.getAnalytics().event("create_annotation").addAnnotationData(noteAnnotation).send();
                    }

                    @Override
                    public void onError(@NonNull Throwable th) {
                        PdfLog.e("PSPDFKit.NoteAnnotations", th, "Failed to create note annotation.");
                    }
                }, AndroidSchedulers.mainThread()));
    }

    @Override
    @NonNull
    public AnnotationTool getAnnotationTool() {
        return AnnotationTool.NOTE;
    }

    @Override
    @NonNull
    public AnnotationToolVariant getAnnotationToolVariant() {
        return this.toolVariant;
    }

    @Override
    @NonNull
    public PageModeHandlerType getPageModeHandlerType() {
        return PageModeHandlerType.NOTE_ANNOTATIONS;
    }

    @Override
    public boolean onChangeMode() {
        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {
    }

    @Override
    public void onEnterMode(@NonNull SpecialModeView specialModeView) {
        this.pageLayout = specialModeView.getParentView();
        this.document = this.pageLayout.getState().getDocument();
        this.pageIndex = this.pageLayout.getState().getPageIndex();
        // The page fields must be set before notifying the shared handler, since it receives this
        // handler as already bound to its page.
        this.handler.onEnterAnnotationCreationMode(this);
    }

    @Override
    public boolean onExitMode() {
        this.handler.onExitAnnotationCreationMode(this);
        return false;
    }

    @Override
    public boolean onRecycleMode() {
        this.handler.onRecycleAnnotationCreationMode(this);
        return false;
    }

    @Override
    public void onPageViewUpdated(@NonNull Matrix matrix) {
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent motionEvent) {
        // ACTION_UP (1) creates a note only after a recorded down and only if the finger moved
        // less than the touch slop. Both points use raw screen coordinates so the comparison is
        // not skewed by view offsets.
        if (motionEvent.getActionMasked() == 1 && this.lastDownEvent != null && !ViewUtils.slopThresholdHit(this.context, this.lastDownEvent.x, this.lastDownEvent.y, (int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
            RectF rectF = new RectF(motionEvent.getX(), motionEvent.getY(), motionEvent.getX(), motionEvent.getY());
            // The rectangle starts as a single point in view coordinates and is mapped through the
            // page's PDF-to-view transformation into PDF space.
            TransformationUtils.convertViewRectToPdfRect(rectF, this.pageLayout.getPdfToViewTransformation(null));
            // Grow the tapped point into the note's bounding box.
            rectF.inset(-16.0f, -16.0f);
            createNoteAnnotation(rectF);
            this.lastDownEvent = null;
            return true;
        } else if (motionEvent.getActionMasked() == 0) {
            this.lastDownEvent = new Point((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Subclasses extending this must call it. The color is set after the defaults, so the
     * preferred note color is the one kept if the defaults also set one.
     */
    @CallSuper
    public void prepareNewAnnotationBeforeAdding(@NonNull NoteAnnotation annotation) {
        this.handler.applyAnnotationDefaults(annotation);
        annotation.setColor(this.handler.getFragment().getAnnotationPreferences().getColor(AnnotationTool.NOTE, this.toolVariant));
    }
}
