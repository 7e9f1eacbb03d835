/*
 * Draws, and routes touches for, whichever page mode handler is active on one page. It swaps
 * handlers as callers enter annotation creation, content editing or text selection, and exit
 * again. Entering a mode normally exits or changes the previous handler before the new one is
 * installed and entered. updateView pushes the parent page's PDF-to-view transformation to the
 * handlers and schedules a redraw. A second handler, set from outside, is drawn and updated
 * alongside the active one but never receives touches. The parent must be a PageLayout.
 */
package com.pspdfkit.internal.views.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.pspdfkit.datastructures.TextSelection;
import com.pspdfkit.instant.internal.views.page.InstantCommentMarkerCreationModeHandler;
import com.pspdfkit.instant.internal.views.page.InstantHighlightCommentCreationModeHandler;
import com.pspdfkit.internal.annotations.shapes.SimpleShape;
import com.pspdfkit.internal.specialMode.handler.AnnotationCreationSpecialModeHandler;
import com.pspdfkit.internal.specialMode.handler.ContentEditingSpecialModeHandler;
import com.pspdfkit.internal.specialMode.handler.TextSelectionSpecialModeHandler;
import com.pspdfkit.internal.ui.ImmersiveModeManager;
import com.pspdfkit.internal.utilities.ImmersiveModeUtils;
import com.pspdfkit.internal.utilities.recycler.Recyclable;
import com.pspdfkit.internal.views.page.handler.AnnotationPageModeHandler;
import com.pspdfkit.internal.views.page.handler.CameraImageStampAnnotationModeHandler;
import com.pspdfkit.internal.views.page.handler.CircleAnnotationModeHandler;
import com.pspdfkit.internal.views.page.handler.ContentEditingModeHandler;
import com.pspdfkit.internal.views.page.handler.EraserAnnotationModeHandler;
import com.pspdfkit.internal.views.page.handler.FreeTextAnnotationModeHandler;
import com.pspdfkit.internal.views.page.handler.GalleryImageStampAnnotationModeHandler;
import com.pspdfkit.internal.views.page.handler.HighlightAnnotationModeHandler;
import com.pspdfkit.internal.views.page.handler.InkAnnotationModeHandler;
import com.pspdfkit.internal.views.page.handler.LineAnnotationModeHandler;
import com.pspdfkit.internal.views.page.handler.MagicInkAnnotationModeHandler;
import com.pspdfkit.internal.views.page.handler.MeasurementAreaPolygonAnnotationModeHandler;
import com.pspdfkit.internal.views.page.handler.MeasurementAreaSimpleShapeAnnotationModeHandler;
import com.pspdfkit.internal.views.page.handler.MeasurementDistanceAnnotationModeHandler;
import com.pspdfkit.internal.views.page.handler.MeasurementPerimeterAnnotationModeHandler;
import com.pspdfkit.internal.views.page.handler.NoneAnnotationSelectedModeHandler;
import com.pspdfkit.internal.views.page.handler.NoteCreationModeHandler;
import com.pspdfkit.internal.views.page.handler.PageModeHandler;
import com.pspdfkit.internal.views.page.handler.PageModeHandlerType;
import com.pspdfkit.internal.views.page.handler.PolygonAnnotationModeHandler;
import com.pspdfkit.internal.views.page.handler.PolylineAnnotationModeHandler;
import com.pspdfkit.internal.views.page.handler.RedactionModeHandler;
import com.pspdfkit.internal.views.page.handler.SignatureAnnotationModeHandler;
import com.pspdfkit.internal.views.page.handler.SoundAnnotationCreationModeHandler;
import com.pspdfkit.internal.views.page.handler.SquareAnnotationModeHandler;
import com.pspdfkit.internal.views.page.handler.SquigglyAnnotationModeHandler;
import com.pspdfkit.internal.views.page.handler.StampAnnotationModeHandler;
import com.pspdfkit.internal.views.page.handler.StrikeoutAnnotationModeHandler;
import com.pspdfkit.internal.views.page.handler.TextSelectionModeHandler;
import com.pspdfkit.internal.views.page.handler.UnderlineAnnotationModeHandler;
import com.pspdfkit.internal.views.page.handler.utils.EraserToolsProvider;
import com.pspdfkit.internal.views.page.helpers.AnnotationHitDetector;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;
import com.pspdfkit.utils.PdfLog;

/**
 * View responsible for displaying different kinds of data depending on the current special mode.
 */
public class SpecialModeView extends View implements Recyclable {

    /**
     * Looked up from the context. When it is null, touch-downs skip restoring immersive mode.
     */
    @Nullable
    private final ImmersiveModeManager immersiveModeManager;
    /**
     * Used only when a signature mode handler is created.
     */
    @NonNull
    private final AnnotationHitDetector annotationHitDetector;
    /**
     * The active mode. Null means no special mode, and drawing, touch handling and updates then
     * skip it.
     */
    @Nullable
    private PageModeHandler currentModeHandler;
    /**
     * Handler set from outside. It is drawn and updated with the page but gets no touch events,
     * and neither recycle nor exitSpecialMode clears it.
     */
    @Nullable
    private PageModeHandler pageModeHandlerViewHolder;

    public SpecialModeView(@NonNull Context context, @NonNull AnnotationHitDetector annotationHitDetector) {
        super(context);
        immersiveModeManager = ImmersiveModeUtils.getImmersiveModeManager(context);
        this.annotationHitDetector = annotationHitDetector;
    }

    /**
     * Enter the annotation creation mode.
     *
     * @param annotationTool        which annotation tool to enter
     * @param annotationToolVariant which variant of the {@link AnnotationTool}
     * @param handler               the handler which will be notified about user actions.
     */
    public void enterAnnotationCreationMode(@NonNull AnnotationTool annotationTool, @NonNull AnnotationToolVariant annotationToolVariant,
                                            @NonNull AnnotationCreationSpecialModeHandler handler) {
        PdfLog.d("PSPDFKit.PdfView", "Entering annotation creation mode for " + annotationTool + ".");

        if (currentModeHandler != null) {
            // Text selection is left through exitSpecialMode, which also nulls currentModeHandler
            // before the new annotation handler is installed.
            if (currentModeHandler.getPageModeHandlerType() == PageModeHandlerType.TEXT_SELECTION) {
                // Exit text selection mode in order to enter annotation mode
                exitSpecialMode();
            } else {
                // The same tool with the same variant changes nothing. A different variant of the
                // same tool still builds a fresh handler.
                if ((((AnnotationPageModeHandler) currentModeHandler).getAnnotationTool().equals(annotationTool))
                        && ((AnnotationPageModeHandler) currentModeHandler).getAnnotationToolVariant().equals(annotationToolVariant)) {
                    // Do nothing, already in requested mode.
                    return;
                }

                // Other handlers get onChangeMode instead of onExitMode. A true result resyncs and
                // redraws the page before the switch.
                if (currentModeHandler.onChangeMode()) {
                    updateView();
                }
            }
        }

        // Set and enter the new mode handler
        final PageModeHandler newMode;
        // Each tool maps to its own handler class. FREETEXT and FREETEXT_CALLOUT share one handler
        // that is told the tool, and so do distance measurement and scale calibration. The ellipse
        // and rectangle area tools share a handler that differs only by shape type.
        switch (annotationTool) {
            case INK:
                newMode = new InkAnnotationModeHandler(handler, annotationToolVariant);
                break;
            case MAGIC_INK:
                newMode = new MagicInkAnnotationModeHandler(handler, annotationToolVariant);
                break;
            case ERASER:
                // The eraser handler gets its paint and extracted annotations view from the
                // provider, both built from the same creation handler, and it takes no variant.
                newMode = new EraserAnnotationModeHandler(handler, EraserToolsProvider.getEraserCirclePaint(handler),
                        EraserToolsProvider.getExtractedAnnotationsView(handler));
                break;
            case NOTE:
                newMode = new NoteCreationModeHandler(handler, annotationToolVariant);
                break;
            case HIGHLIGHT:
                newMode = new HighlightAnnotationModeHandler(handler, annotationToolVariant);
                break;
            case SQUIGGLY:
                newMode = new SquigglyAnnotationModeHandler(handler, annotationToolVariant);
                break;
            case UNDERLINE:
                newMode = new UnderlineAnnotationModeHandler(handler, annotationToolVariant);
                break;
            case STRIKEOUT:
                newMode = new StrikeoutAnnotationModeHandler(handler, annotationToolVariant);
                break;
            case FREETEXT:
            case FREETEXT_CALLOUT:
                newMode = new FreeTextAnnotationModeHandler(handler, annotationTool, annotationToolVariant);
                break;
            case STAMP:
                newMode = new StampAnnotationModeHandler(handler, annotationToolVariant);
                break;
            case IMAGE:
                newMode = new GalleryImageStampAnnotationModeHandler(handler, annotationToolVariant);
                break;
            case CAMERA:
                newMode = new CameraImageStampAnnotationModeHandler(handler, annotationToolVariant);
                break;
            case LINE:
                newMode = new LineAnnotationModeHandler(handler, annotationToolVariant);
                break;
            case SQUARE:
                newMode = new SquareAnnotationModeHandler(handler, annotationToolVariant);
                break;
            case CIRCLE:
                newMode = new CircleAnnotationModeHandler(handler, annotationToolVariant);
                break;
            case POLYGON:
                newMode = new PolygonAnnotationModeHandler(handler, annotationToolVariant);
                break;
            case POLYLINE:
                newMode = new PolylineAnnotationModeHandler(handler, annotationToolVariant);
                break;
            case SIGNATURE:
                newMode = new SignatureAnnotationModeHandler(handler, annotationToolVariant, annotationHitDetector);
                break;
            case REDACTION:
                newMode = new RedactionModeHandler(handler, annotationToolVariant);
                break;
            case SOUND:
                newMode = new SoundAnnotationCreationModeHandler(handler, annotationToolVariant);
                break;
            case INSTANT_COMMENT_MARKER:
                newMode = new InstantCommentMarkerCreationModeHandler(handler, annotationToolVariant);
                break;
            case INSTANT_HIGHLIGHT_COMMENT:
                newMode = new InstantHighlightCommentCreationModeHandler(handler, annotationToolVariant);
                break;
            case MEASUREMENT_DISTANCE:
            case MEASUREMENT_SCALE_CALIBRATION:
                newMode = new MeasurementDistanceAnnotationModeHandler(handler, annotationToolVariant, annotationTool);
                break;
            case MEASUREMENT_PERIMETER:
                newMode = new MeasurementPerimeterAnnotationModeHandler(handler, annotationToolVariant);
                break;
            case MEASUREMENT_AREA_POLYGON:
                newMode = new MeasurementAreaPolygonAnnotationModeHandler(handler, annotationToolVariant);
                break;
            case MEASUREMENT_AREA_ELLIPSE:
                newMode = new MeasurementAreaSimpleShapeAnnotationModeHandler(handler, annotationToolVariant, SimpleShape.Type.CIRCLE);
                break;
            case MEASUREMENT_AREA_RECT:
                newMode = new MeasurementAreaSimpleShapeAnnotationModeHandler(handler, annotationToolVariant, SimpleShape.Type.SQUARE);
                break;
            case NONE:
                newMode = new NoneAnnotationSelectedModeHandler(handler);
                break;
            default:
                // A tool not listed keeps the current handler, which is then entered again below.
                newMode = currentModeHandler;
        }

        currentModeHandler = newMode;
        // The handler is entered with this view before updateView gives it the current
        // transformation and schedules a redraw.
        currentModeHandler.onEnterMode(this);
        updateView();
    }

    /**
     * Enter the content editing mode.
     *
     * @param handler The handler that will be notified about content editing related actions/events.
     */
    public void enterContentEditingMode(@NonNull ContentEditingSpecialModeHandler handler) {
        if (currentModeHandler != null) {
            // Unlike exitSpecialMode, this exits the old handler without calling updateView. The
            // new handler is also entered without a following updateView.
            currentModeHandler.onExitMode();
        }

        // The page index comes from the parent PageLayout's state, so the view must be attached to
        // a parent that has state.
        currentModeHandler = new ContentEditingModeHandler(handler, getContext(), getParentView().getState().getPageIndex());
        currentModeHandler.onEnterMode(this);
    }


    /**
     * Enter the text selection mode.
     *
     * @param textSelection text selection
     * @param handler       the handler which will be notified about user actions.
     */
    public void enterTextSelectionMode(@NonNull TextSelection textSelection,
                                       @NonNull TextSelectionSpecialModeHandler handler) {
        if (currentModeHandler != null) {
            // An active text selection handler is updated in place with the new selection and is
            // not entered again.
            if (currentModeHandler instanceof TextSelectionModeHandler) {
                ((TextSelectionModeHandler) currentModeHandler).setTextSelection(textSelection);
                return;
            } else {
                // Any other mode is exited, without a redraw, before text selection starts.
                currentModeHandler.onExitMode();
            }
        }

        currentModeHandler = new TextSelectionModeHandler(textSelection, handler);
        currentModeHandler.onEnterMode(this);
    }

    /**
     * Exit any active special mode.
     */
    public void exitSpecialMode() {
        if (currentModeHandler != null) {
            PdfLog.d("PSPDFKit.PdfView", "Exiting special mode.");
            // A true result from onExitMode requests a resync and redraw. The handler is cleared
            // either way.
            if (currentModeHandler.onExitMode()) {
                updateView();
            }
            currentModeHandler = null;
        }
    }

    public PageLayout getParentView() {
        // Cast without a check, so the parent must be a PageLayout. With no parent this returns
        // null, which updateView checks for.
        return (PageLayout) super.getParent();
    }

    public boolean isInSpecialMode() {
        // Both conditions must hold: a handler is set here, and the object returned by the
        // PageLayout's getParentView also reports isInSpecialMode.
        return currentModeHandler != null && getParentView().getParentView().isInSpecialMode();
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        // The active handler draws first and the held handler second, so the held one paints on
        // top.
        if (currentModeHandler != null) {
            currentModeHandler.onDraw(canvas);
        }

        if (pageModeHandlerViewHolder != null) {
            pageModeHandlerViewHolder.onDraw(canvas);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch-down restores immersive mode when a manager exists, even if no handler
        // consumes the event.
        if (event.getAction() == MotionEvent.ACTION_DOWN && immersiveModeManager != null) {
            immersiveModeManager.restoreImmersiveMode(false);
        }

        // With no handler, this returns false and the event is not consumed.
        return currentModeHandler != null && currentModeHandler.onTouchEvent(event);
    }

    /**
     * Recycles the special mode view and its current mode handler.
     */
    @Override
    public void recycle() {
        if (currentModeHandler != null) {
            PdfLog.d("PSPDFKit.PdfView", "Exiting special mode.");
            // Mirrors exitSpecialMode, log message included, but calls onRecycleMode instead of
            // onExitMode. The held handler is kept.
            if (currentModeHandler.onRecycleMode()) {
                updateView();
            }
            currentModeHandler = null;
        }
    }

    public void updateView() {
        // Returns early until the parent exists and has state. Handlers entered before then are
        // installed but miss this sync.
        if (getParentView() == null || !getParentView().hasState()) {
            // View hasn't been initialized yet.
            return;
        }

        if (currentModeHandler != null) {
            // Each handler gets the page's current PDF-to-view transformation so that its
            // coordinates follow the page.
            currentModeHandler.onPageViewUpdated(getParentView().getPdfToViewTransformation(null));
        }
        if (pageModeHandlerViewHolder != null) {
            pageModeHandlerViewHolder.onPageViewUpdated(getParentView().getPdfToViewTransformation(null));
        }
        // Schedules onDraw for the next animation frame instead of drawing at once.
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Nullable
    public PageModeHandler getCurrentMode() {
        return currentModeHandler;
    }

    public void removePageModeHandlerViewHolder() {
        // Only drops the reference: the handler is not exited or recycled and no redraw is
        // requested, so it stays painted until the next draw.
        this.pageModeHandlerViewHolder = null;
    }

    public void setPageModeHandlerViewHolder(@Nullable PageModeHandler pageModeHandlerViewHolder) {
        // Replaces the held handler without calling updateView, so it gets no transformation until
        // the next update.
        this.pageModeHandlerViewHolder = pageModeHandlerViewHolder;
    }
}
