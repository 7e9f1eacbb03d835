/*
 * Turns taps on a page into new free-text or callout annotations while annotation creation mode is
 * active. A confirmed single tap that stayed within the touch slop closes the open editor of every
 * active free-text handler. It then builds a new annotation at the tap point, styles it from the
 * creation handler's current settings, adds it to the page and records an add edit. While an
 * annotation is being edited, touches go to the page editor first and controller style changes are
 * pushed onto it. onEnterMode must run before touches arrive, since it sets the page layout and
 * document that the other methods read; the exit, change and recycle callbacks unregister the
 * listeners it adds.
 */
package com.pspdfkit.internal.views.page.handler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.FreeTextAnnotation;
import com.pspdfkit.annotations.configuration.AnnotationTextResizingConfiguration;
import com.pspdfkit.annotations.configuration.FreeTextAnnotationConfiguration;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.internal.specialMode.handler.AnnotationCreationSpecialModeHandler;
import com.pspdfkit.internal.undo.annotations.AnnotationAddRemoveEdit;
import com.pspdfkit.internal.utilities.DrawingUtils;
import com.pspdfkit.internal.utilities.FreeTextAnnotationExtensions;
import com.pspdfkit.internal.utilities.TransformationUtils;
import com.pspdfkit.internal.utilities.ViewUtils;
import com.pspdfkit.internal.views.page.PageLayout;
import com.pspdfkit.internal.views.page.SpecialModeView;
import com.pspdfkit.internal.views.utils.CustomGestureDetector;
import com.pspdfkit.listeners.SimpleDocumentListener;
import com.pspdfkit.ui.inspector.views.BorderStylePreset;
import com.pspdfkit.ui.special_mode.controller.AnnotationCreationController;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;
import com.pspdfkit.ui.special_mode.manager.AnnotationManager;
import com.pspdfkit.utils.FreeTextAnnotationUtils;
import com.pspdfkit.utils.Size;

import java.util.ArrayList;
import java.util.List;

public class FreeTextAnnotationModeHandler implements AnnotationPageModeHandler, AnnotationManager.OnAnnotationCreationModeSettingsChangeListener,
        AnnotationManager.OnAnnotationDeselectedListener {

    /**
     * Edge length in dp of the square box a new annotation starts from, before it is converted to
     * PDF units and raised to the minimal size.
     */
    private static final int DEFAULT_ANNOTATION_SIZE_DP = 80;

    @NonNull
    private final AnnotationToolVariant toolVariant;
    @NonNull
    private final AnnotationTool annotationTool;
    @NonNull
    private final AnnotationCreationSpecialModeHandler handler;
    /**
     * The annotation created by the last tap that is still being edited, or null when no edit is
     * open; it is cleared by finishFreeTextEditor or when this exact annotation is deselected.
     */
    @Nullable private FreeTextAnnotation editedAnnotation = null;
    @NonNull
    private final Context context;
    @NonNull
    private final CustomGestureDetector gestureDetector;
    /**
     * Assigned in onEnterMode; every method that reads it assumes the mode has already been
     * entered.
     */
    private PageLayout pageLayout;
    /**
     * Taken from the page state on entering the mode; startFreeTextEditor returns without creating
     * anything while this is null.
     */
    @Nullable private PdfDocument document;
    /**
     * Kept so removeListeners can unregister exactly the listener instance that onEnterMode added
     * to the fragment.
     */
    @Nullable private SimpleDocumentListener documentListener;
    /**
     * Raw screen position of the last down event, compared with the tap position to reject touches
     * that moved; reset to null when the gesture is cancelled.
     */
    @Nullable private Point lastDownEvent;

    public FreeTextAnnotationModeHandler(@NonNull AnnotationCreationSpecialModeHandler handler, @NonNull AnnotationTool annotationTool, @NonNull AnnotationToolVariant variant) {
        this.handler = handler;
        this.toolVariant = variant;
        this.context = handler.getContext();
        this.annotationTool = annotationTool;
        // The inner listener reads and writes this instance's lastDownEvent and editedAnnotation.
        this.gestureDetector = new CustomGestureDetector(handler.getContext(), new FreeTextAnnotationGestureListener());
    }

    private void recordEditForAnnotation(Annotation annotation) {
        // Runs only once the fragment has finished adding the annotation, because it is passed as
        // the completion callback of addAnnotationToPage.
        handler.getOnEditRecordedListener().onEditRecorded(AnnotationAddRemoveEdit.add(annotation));
    }

    private void removeListeners() {
        handler.getAnnotationEventDispatcher().removeOnAnnotationCreationModeSettingsChangeListener(this);
        handler.getAnnotationEventDispatcher().removeOnAnnotationDeselectedListener(this);
        if (documentListener != null) {
            handler.getFragment().removeDocumentListener(documentListener);
        }
    }

    /**
     * Expects x and y in the page view's local coordinates; the tap point becomes the top-left
     * corner of the new box.
     */
    private void startFreeTextEditor(float x, float y) {
        if (document == null) {
            return;
        }
        final Matrix localPointsToPdfPageMatrix = pageLayout.getPdfToViewTransformation(null);

        float minSize = FreeTextAnnotationExtensions.getMinimalFreeTextSize(handler.getThickness(), handler.getTextSize());

        // The initial size is the default size, but never below the minimal size.
        float freeTextSize = ViewUtils.dpToPx(pageLayout.getContext(), DEFAULT_ANNOTATION_SIZE_DP);
        // The pixel size is scaled by the current zoom before conversion, so the box size in PDF
        // units depends on the zoom at the moment of the tap.
        float freeTextSizeInPdf = TransformationUtils.convertViewSizeToPdfSize(pageLayout.getState().getZoom() * freeTextSize,
                localPointsToPdfPageMatrix);
        float annotationCreationSize = Math.max(minSize, freeTextSizeInPdf);

        PointF topLeftPdf = new PointF(x, y);
        TransformationUtils.convertViewPointToPdfPoint(topLeftPdf, localPointsToPdfPageMatrix);
        // PDF page y grows upward, so the box extends right and down from the tap: a tap at PDF
        // (100, 500) with size 120 gives left 100, top 500, right 220, bottom 380.
        RectF rect = new RectF(topLeftPdf.x, topLeftPdf.y, topLeftPdf.x + annotationCreationSize,
                topLeftPdf.y - annotationCreationSize);
        Size pageSize = document.getPageSize(pageLayout.getState().getPageIndex());

        // The page bounds use the same orientation, with top at the page height and bottom at 0,
        // so the box stays inside the page.
        DrawingUtils.clampPdfRectToRect(rect, new RectF(0f, pageSize.height, pageSize.width, 0f));

        // Scroll the newly created annotation into view.
        pageLayout.getParentView().scrollTo(rect, pageLayout.getState().getPageIndex(), 200, false);

        // Let the user write some text.
        editedAnnotation = new FreeTextAnnotation(pageLayout.getState().getPageIndex(), rect, "");


        // Apply the current style settings.
        handler.applyAnnotationDefaults(editedAnnotation);
        // These setters run after applyAnnotationDefaults, so the handler's current colour, text
        // size, fill and alpha override any defaults.
        editedAnnotation.setColor(handler.getColor());
        editedAnnotation.setTextSize(handler.getTextSize());
        editedAnnotation.setFillColor(handler.getFillColor());
        editedAnnotation.setAlpha(handler.getAlpha());
        BorderStylePreset borderStylePreset = handler.getBorderStylePreset();
        editedAnnotation.setBorderStyle(borderStylePreset.getBorderStyle());
        editedAnnotation.setBorderEffect(borderStylePreset.getBorderEffect());
        editedAnnotation.setBorderEffectIntensity(borderStylePreset.getBorderEffectIntensity());
        editedAnnotation.setBorderDashArray(borderStylePreset.getDashArray());

        // Without a visible border the width is set to 1 instead of the chosen thickness.
        if (borderStylePreset.hasBorder()) {
            editedAnnotation.setBorderWidth(handler.getThickness());
        } else {
            editedAnnotation.setBorderWidth(1f);
        }
        editedAnnotation.setFontName(handler.getFont().getName());

        // A callout gets its intent, the first value of the line-end pair as its line end, a fit
        // to its text on both axes and then its callout points.
        if (annotationTool == AnnotationTool.FREETEXT_CALLOUT) {
            editedAnnotation.setIntent(FreeTextAnnotation.FreeTextAnnotationIntent.FREE_TEXT_CALLOUT);
            editedAnnotation.setLineEnd(handler.getLineEnds().first);

            // Make rect encompass the text.
            FreeTextAnnotationExtensions.resizeAnnotationToFitText(editedAnnotation, pageSize, FreeTextAnnotationUtils.ScaleMode.SCALE, FreeTextAnnotationUtils.ScaleMode.SCALE, null);

            // Place the first callout point to the left of the text box.
            RectF boundingBox = editedAnnotation.getBoundingBox(rect);

            List<PointF> callOutPoints = new ArrayList<>();
            // The first point is offset 100 on x and 50 on y from the box's left edge and vertical
            // centre, each clamped at 0; a box with left 60 and centre y 400 gives (0, 350).
            callOutPoints.add(new PointF(Math.max(0, boundingBox.left - 100), Math.max(0, boundingBox.centerY() - 50)));
            // The other two points start at (0, 0) and are passed with the page rotation to
            // positionCallOutPoints.
            callOutPoints.add(new PointF());
            callOutPoints.add(new PointF());

            editedAnnotation.setCallOutPoints(callOutPoints);
            FreeTextAnnotationExtensions.positionCallOutPoints(editedAnnotation, document.getPageRotation(pageLayout.getState().getPageIndex()));
        } else {
            // Plain free text resizes only as this tool and variant's configuration allows:
            // horizontal resizing fits both axes, vertical-only keeps the width fixed and fits the
            // height, and with no configuration the clamped box is kept.
            final AnnotationTextResizingConfiguration customConfiguration = handler.getFragment().getAnnotationConfiguration().get(annotationTool, toolVariant, FreeTextAnnotationConfiguration.class);
            // The box has top above bottom, so RectF.height() is negative here; Math.abs gives the
            // positive height the size needs.
            editedAnnotation.setRotation(0, new Size(rect.width(), Math.abs(rect.height())));

            if (customConfiguration != null) {
                if (customConfiguration.isHorizontalResizingEnabled()) {
                    FreeTextAnnotationExtensions.resizeAnnotationToFitText(editedAnnotation, pageSize, FreeTextAnnotationUtils.ScaleMode.SCALE, FreeTextAnnotationUtils.ScaleMode.SCALE, null);
                } else if (customConfiguration.isVerticalResizingEnabled()) {
                    FreeTextAnnotationExtensions.resizeAnnotationToFitText(editedAnnotation, pageSize, FreeTextAnnotationUtils.ScaleMode.FIXED, FreeTextAnnotationUtils.ScaleMode.SCALE, null);
                }
            }
        }


        // An effectively final copy for the lambda, so the recorded edit refers to this annotation
        // even if the field changes before the callback runs.
        final FreeTextAnnotation finalEditedAnnotation = editedAnnotation;
        handler.getFragment().addAnnotationToPage(finalEditedAnnotation, true, () -> recordEditForAnnotation(finalEditedAnnotation));
    }

    /**
     * Does nothing when no edit is open; otherwise it clears the page editor's selection, passing
     * resumeEditing through, and then forgets the annotation.
     */
    public void finishFreeTextEditor(boolean resumeEditing) {
        if (editedAnnotation == null) {
            return;
        }

        // Deselect the annotation that is being edited.
        pageLayout.getPageEditor().clearSelection(false, resumeEditing);
        editedAnnotation = null;
    }

    @Override
    public void onDraw(Canvas canvas) {}

    @NonNull
    @Override
    public PageModeHandlerType getPageModeHandlerType() {
        // The callout tool reports its own handler type; every other tool handled here reports the
        // plain free-text type.
        if (annotationTool == AnnotationTool.FREETEXT_CALLOUT) {
            return PageModeHandlerType.FREETEXT_CALLOUT_ANNOTATIONS;
        }
        return PageModeHandlerType.FREETEXT_ANNOTATIONS;
    }

    @Override
    public void onPageViewUpdated(@NonNull Matrix localPointsToPdfPageMatrix) {

    }

    @Override
    public void onAnnotationCreationModeSettingsChange(@NonNull AnnotationCreationController controller) {
        // Only colour, text size, fill colour and alpha are pushed onto an open edit, and the
        // selected views are refreshed to show them; border and font keep their values from
        // creation.
        if (editedAnnotation != null) {
            editedAnnotation.setColor(controller.getColor());
            editedAnnotation.setTextSize(controller.getTextSize());
            editedAnnotation.setFillColor(controller.getFillColor());
            editedAnnotation.setAlpha(controller.getAlpha());

            pageLayout.getPageEditor().refreshSelectedAnnotationViews();
        }
    }

    @Override
    public boolean onChangeMode() {
        removeListeners();
        return false;
    }

    @Override
    public void onEnterMode(@NonNull SpecialModeView specialModeView) {
        pageLayout = specialModeView.getParentView();
        document = pageLayout.getState().getDocument();

        handler.getAnnotationEventDispatcher().addOnAnnotationCreationModeSettingsChangeListener(this);
        handler.getAnnotationEventDispatcher().addOnAnnotationDeselectedListener(this);
        handler.onEnterAnnotationCreationMode(this);
        documentListener = new SimpleDocumentListener() {
            @Override
            public void onPageChanged(@NonNull PdfDocument document, @IntRange(from = 0) int pageIndex) {
                // Ends the edit only when the newly current page is another page and this page
                // layout has no visible area on screen.
                if (!(pageIndex == pageLayout.getState().getPageIndex() || pageLayout.getLocalVisibleRect(new Rect()))) {
                    finishFreeTextEditor(false);
                }
            }
        };
        handler.getFragment().addDocumentListener(documentListener);
    }

    @Override
    public boolean onExitMode() {
        // Reuses onChangeMode to unregister the listeners before telling the creation handler that
        // the mode was exited.
        onChangeMode();
        handler.onExitAnnotationCreationMode(this);
        return false;
    }

    @Override
    public boolean onRecycleMode() {
        removeListeners();
        handler.onRecycleAnnotationCreationMode(this);
        return false;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // While an edit is open the page editor gets the event first; the gesture detector sees it
        // only if the editor does not consume it.
        if (editedAnnotation != null && pageLayout.getPageEditor().dispatchTouchEvent(event)) {
            return true;
        }
        return gestureDetector.onTouchEvent(event);
    }

    @NonNull
    @Override
    public AnnotationTool getAnnotationTool() {
        return annotationTool;
    }

    @NonNull
    @Override
    public AnnotationToolVariant getAnnotationToolVariant() {
        return toolVariant;
    }

    @Override
    public void onAnnotationDeselected(@NonNull Annotation annotation, boolean b) {
        // Compared by identity, so deselecting any other annotation leaves the current edit open.
        if (annotation == editedAnnotation) {
            // Just clear the edited annotation.
            editedAnnotation = null;
        }
    }

    public class FreeTextAnnotationGestureListener extends CustomGestureDetector.SimpleCustomOnGestureListener {

        private FreeTextAnnotationGestureListener() {}

        @Override
        public boolean onDown(MotionEvent e) {
            // Stored in raw screen coordinates, the same space onSingleTapConfirmed uses for its
            // slop check.
            lastDownEvent = new Point((int) e.getRawX(), (int) e.getRawY());
            return true;
        }

        @Override
        public void onCancel(MotionEvent e) {
            lastDownEvent = null;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A tap counts only if a down event was recorded and the finger stayed within the slop
            // distance between down and the confirmed tap.
            if (lastDownEvent != null && !ViewUtils.slopThresholdHit(context, lastDownEvent.x, lastDownEvent.y, (int) e.getRawX(), (int) e.getRawY())) {
                // Every active free-text handler closes its editor; only this handler passes true,
                // so only its own editing may resume.
                for (AnnotationPageModeHandler activeHandler : handler.getActivePageModeHandlers()) {
                    if (activeHandler instanceof FreeTextAnnotationModeHandler) {
                        ((FreeTextAnnotationModeHandler) activeHandler).finishFreeTextEditor(activeHandler == FreeTextAnnotationModeHandler.this);
                    }
                }

                startFreeTextEditor(e.getX(), e.getY());
                return true;
            }

            // Taps that moved beyond the slop, or that follow a cancelled gesture, are left
            // unhandled.
            return false;
        }
    }

}
