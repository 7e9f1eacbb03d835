/*
 * Turns a single tap on a page into a fixed-size sound annotation and then starts audio recording
 * for it. onEnterMode must run before any touch is handled, because it captures the page layout
 * and page index that onTouchEvent and createSoundAnnotation read. onTouchEvent stores the raw
 * screen position of each ACTION_DOWN. On an ACTION_UP within the touch slop of that point, it
 * maps the tap into PDF space, grows it to a 20 by 15 box and passes it to createSoundAnnotation.
 * After the fragment adds the annotation, onAnnotationAdded records the edit, enters recording
 * mode and sends an analytics event.
 */
package com.pspdfkit.internal.views.page.handler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.SoundAnnotation;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.internal.Modules;
import com.pspdfkit.internal.specialMode.handler.AnnotationCreationSpecialModeHandler;
import com.pspdfkit.internal.undo.annotations.AnnotationAddRemoveEdit;
import com.pspdfkit.internal.utilities.TransformationUtils;
import com.pspdfkit.internal.utilities.ViewUtils;
import com.pspdfkit.internal.views.page.PageLayout;
import com.pspdfkit.internal.views.page.SpecialModeView;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

public class SoundAnnotationCreationModeHandler implements AnnotationPageModeHandler {

    /**
     * Default annotation size in PDF units; onTouchEvent centres a box of this width and height on
     * the tap point.
     */
    private static final float SOUND_ANNOTATION_PDF_WIDTH = 20;
    private static final float SOUND_ANNOTATION_PDF_HEIGHT = 15;

    @NonNull
    private final Context context;
    @NonNull
    private final AnnotationToolVariant toolVariant;
    @NonNull
    private final AnnotationCreationSpecialModeHandler handler;
    private PageLayout pageLayout;
    PdfDocument document;
    private int pageIndex;
    /**
     * Raw screen coordinates of the latest ACTION_DOWN; null before the first press and again once
     * a tap has produced an annotation.
     */
    @Nullable
    private Point lastDownEvent;

    public SoundAnnotationCreationModeHandler(@NonNull AnnotationCreationSpecialModeHandler handler, @NonNull AnnotationToolVariant toolVariant) {
        this.handler = handler;
        this.context = handler.getContext();
        this.toolVariant = toolVariant;
    }

    @NonNull
    @Override
    public AnnotationTool getAnnotationTool() {
        return AnnotationTool.SOUND;
    }

    @NonNull
    @Override
    public PageModeHandlerType getPageModeHandlerType() {
        return PageModeHandlerType.SOUND_ANNOTATIONS;
    }

    @Override
    public void onEnterMode(@NonNull SpecialModeView specialModeView) {
        pageLayout = specialModeView.getParentView();
        document = pageLayout.getState().getDocument();
        pageIndex = pageLayout.getState().getPageIndex();
        handler.onEnterAnnotationCreationMode(this);
    }

    @Override
    public boolean onExitMode() {
        handler.onExitAnnotationCreationMode(this);
        return false;
    }

    @Override
    public boolean onRecycleMode() {
        handler.onRecycleAnnotationCreationMode(this);
        return false;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        boolean consumed = false;

        // We create the annotation on tap.
        if (event.getActionMasked() == MotionEvent.ACTION_UP
                && lastDownEvent != null) {
            // Both points use raw screen coordinates, so the page view's offset does not affect
            // the slop test; the casts truncate to whole pixels to match the int Point stored on
            // press.
            boolean slopThresholdHit = ViewUtils.slopThresholdHit(context, lastDownEvent.x,
                    lastDownEvent.y, (int) event.getRawX(), (int) event.getRawY());

            // Only trigger if the tap was done at the same position as the lastDownEvent, otherwise it
            // might just have been a scroll gesture.
            if (!slopThresholdHit) {
                // The rectangle starts with zero size at the tap in view-local coordinates, unlike
                // the raw coordinates used for the slop test.
                RectF soundAnnotationRectF = new RectF(event.getX(), event.getY(), event.getX(), event.getY());
                Matrix viewToPdfTransformation = pageLayout.getPdfToViewTransformation(null);
                TransformationUtils.convertViewRectToPdfRect(soundAnnotationRectF, viewToPdfTransformation);
                // Pad the rectangle for a default annotation size in the PDF world.
                soundAnnotationRectF.inset(-(SOUND_ANNOTATION_PDF_WIDTH / 2), -(SOUND_ANNOTATION_PDF_HEIGHT / 2));
                // The negative inset above grows the box in PDF space: a tap mapped to (100, 200)
                // becomes the box (90, 192.5) to (110, 207.5).
                createSoundAnnotation(soundAnnotationRectF);
                consumed = true;
                // Clearing the press stops a second ACTION_UP without a new ACTION_DOWN from
                // creating another annotation; after a slop-breaking gesture the stale point stays
                // until the next press replaces it.
                lastDownEvent = null;
            }
        }

        // We track the MotionEvent.ACTION_DOWN location for tap handling.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastDownEvent = new Point((int) event.getRawX(), (int) event.getRawY());
            // The press is reported as consumed even though nothing is created until the matching
            // ACTION_UP.
            consumed = true;
        }
        return consumed;
    }

    private void createSoundAnnotation(@NonNull RectF boundingBox) {
        // Uses the page index captured in onEnterMode, and applies the handler's defaults before
        // the annotation is added to the page.
        final SoundAnnotation annotation = new SoundAnnotation(pageIndex, boundingBox);
        handler.applyAnnotationDefaults(annotation);
        // The edit record, recording and analytics are deferred to this completion callback, so
        // they follow the add.
        handler.getFragment().addAnnotationToPage(annotation, true, () -> onAnnotationAdded(annotation));
    }

    private void onAnnotationAdded(SoundAnnotation annotation) {
        handler.getOnEditRecordedListener().onEditRecorded(AnnotationAddRemoveEdit.add(annotation));

        // Start audio recording for our new annotation.
        handler.getAudioModeManager().enterAudioRecordingMode(annotation);

        // Send analytics event for logging audio annotation creation.
        Modules.getAnalytics().event("create_annotation")
                .addAnnotationData(annotation)
                .send();
    }

    @NonNull
    @Override
    public AnnotationToolVariant getAnnotationToolVariant() {
        return toolVariant;
    }

    @Override
    public void onDraw(Canvas canvas) {
    }

    @Override
    public boolean onChangeMode() {
        return false;
    }

    @Override
    public void onPageViewUpdated(@NonNull Matrix pdfToViewTransformation) {

    }
}
