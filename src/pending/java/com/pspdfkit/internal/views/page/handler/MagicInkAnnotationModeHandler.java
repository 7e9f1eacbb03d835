/*
 * Extends ink drawing so that a finished stroke is checked by the shape detector and, on a
 * confident match, replaced by a shape annotation. Detection starts when an ink annotation is
 * finalized, when an annotation is created and when annotations are saved; it runs after a short
 * delay on flattened copies of the points. The one pending detection is held in a disposable field
 * and cancelled on each touch-down and before any new detection starts. Replacement copies visual
 * properties, swaps the annotations on the page and records both steps as one compound undo edit.
 */
package com.pspdfkit.internal.views.page.handler;

import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.BaseLineAnnotation;
import com.pspdfkit.annotations.InkAnnotation;
import com.pspdfkit.annotations.ShapeAnnotation;
import com.pspdfkit.internal.Modules;
import com.pspdfkit.internal.annotations.shapedetector.ShapeDetectorResult;
import com.pspdfkit.internal.annotations.shapedetector.ShapeTemplateIdentifier;
import com.pspdfkit.internal.annotations.shapedetector.ShapeTransformer;
import com.pspdfkit.internal.specialMode.handler.AnnotationCreationSpecialModeHandler;
import com.pspdfkit.internal.undo.CompoundEdit;
import com.pspdfkit.internal.undo.annotations.AnnotationAddRemoveEdit;
import com.pspdfkit.internal.utilities.RxJavaUtils;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.rxjava3.core.l_2;
import io.reactivex.rxjava3.core.q_2;
import io.reactivex.rxjava3.core.y_2;
import io.reactivex.rxjava3.internal.operators.flowable.y0_2;
import io.reactivex.rxjava3.internal.operators.maybe.g_2;
import io.reactivex.rxjava3.internal.operators.maybe.m_2;
import io.reactivex.rxjava3.internal.operators.observable.b1_2;
import io.reactivex.rxjava3.internal.operators.single.v_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Similar to {@link InkAnnotationModeHandler}.
 * Additionally, ink that is recognized as a shape is replaced
 * with a shape annotation with similar properties.
 */
public class MagicInkAnnotationModeHandler extends InkAnnotationModeHandler {

    /**
     * Delay before detection runs, so a touch-down that comes soon after a stroke can cancel it
     * before any points are copied.
     */
    private static final int SHAPE_DETECTION_DELAY_MS = 300;

    /**
     * Disposable of the pending detection, replaced each time a detection starts;
     * performShapeDetection returns null when the stroke has too few points.
     */
    @Nullable
    private io.reactivex.rxjava3.disposables.c_2 lastInkShapeDetectionDisposable;

    /**
     * Minimum match confidence for a replacement: a score of 74.9 keeps the ink, while 75 or more
     * may replace it unless the template is CURVE or NO_TEMPLATE.
     */
    private final float REPLACEMENT_THRESHOLD = 75f;

    public MagicInkAnnotationModeHandler(@NonNull AnnotationCreationSpecialModeHandler handler, @NonNull AnnotationToolVariant annotationToolVariant) {
        super(handler, annotationToolVariant);
    }

    @NonNull
    @Override
    public AnnotationTool getAnnotationTool() {
        return AnnotationTool.MAGIC_INK;
    }

    @NonNull
    @Override
    public PageModeHandlerType getPageModeHandlerType() {
        return PageModeHandlerType.MAGIC_INK_ANNOTATIONS;
    }

    @Override
    public void onAnnotationCreated(final @NonNull Annotation annotation) {
        // Detection targets the inherited lastInkAnnotation, not the annotation passed in.
        super.onAnnotationCreated(annotation);
        performLastInkShapeDetection();
    }

    @Override
    public void onInkAnnotationFinalized(final @NonNull InkAnnotation annotation) {
        super.onInkAnnotationFinalized(annotation);
        // Cancel first so the previous stroke's detection cannot replace ink after this one is
        // finalized.
        cancelLastInkShapeDetection();
        lastInkShapeDetectionDisposable = performShapeDetection(annotation);
    }

    @Override
    public void onTouchDown(float x, float y) {
        // Cancelling before the new stroke starts keeps the delayed detection from swapping out
        // ink the user is still adding to.
        cancelLastInkShapeDetection();
        super.onTouchDown(x, y);
    }

    /**
     * @return The disposable for shape detection
     */
    @Nullable
    private io.reactivex.rxjava3.disposables.c_2 performShapeDetection(@NonNull final InkAnnotation inkAnnotation) {
        // Only the list is read here; the points are copied later inside the deferred work.
        final List<List<PointF>> localLines = inkAnnotation.getLines();

        // Only the first line is checked, so a single tap (one point) is skipped and no work is
        // scheduled.
        if (localLines.isEmpty() || localLines.get(0).size() < 2) {
            // Nothing to detect on (needs at least two points)
            return null;
        }

        // Wait for a short delay and then create a copy of the recorded
        // points so to not impact drawing speed.
        final io.reactivex.rxjava3.internal.operators.single.d_2 detection = y_2.h(() -> {
            // Calculate in background, list copy might take some time.
            final ArrayList<PointF> pointsCopy = new ArrayList<>();
            // All lines are joined in drawing order, so multi-line ink is judged as one shape.
            for (List<PointF> chunk : localLines) {
                pointsCopy.addAll(chunk);
            }

            // Perform detection.
            return Modules.getShapeDetector().detectShape(pointsCopy);
        });
        // Wait for a short delay to accommodate for continuous touch events.
        final b1_2 delay = q_2.p(SHAPE_DETECTION_DELAY_MS, TimeUnit.MILLISECONDS, io.reactivex.rxjava3.schedulers.e_2.b);
        final v_2 delayedDetection = new y0_2(detection, delay, 4).p(Modules.getThreading().getIoScheduler(5));

        final io.reactivex.rxjava3.functions.e_2 toShapeAnnotation = result -> {
            final ShapeDetectorResult shapeDetectorResult = (ShapeDetectorResult) result;
            // Low confidence, CURVE and NO_TEMPLATE all return g_2.a, the same as a failed
            // transform, so the ink is left as drawn.
            if (shapeDetectorResult.getMatchConfidence() < REPLACEMENT_THRESHOLD      // Did not recognize a shape or confidence below threshold
                || shapeDetectorResult.getTemplateIdentifier() == ShapeTemplateIdentifier.CURVE       // Line (curve) to be recorded, no shape
                || shapeDetectorResult.getTemplateIdentifier() == ShapeTemplateIdentifier.NO_TEMPLATE) {// Line (curve) to be recorded, no shape
                return g_2.a;
            }

            // The transform may give null, and the shape must also pass the edit permission check
            // for the handler's configuration before it is passed on.
            final ShapeAnnotation newShapeAnnotation = ShapeTransformer.transformInkAnnotation(inkAnnotation, shapeDetectorResult.getTemplateIdentifier());
            if (newShapeAnnotation != null &&
                Modules.getFeatures().canEditAnnotation(handler.getConfiguration(), newShapeAnnotation)) {
                return l_2.d(newShapeAnnotation);
            } else {
                return g_2.a;
            }
        };

        // A result goes to replaceInkWithShape, while an error is only logged and the ink stays;
        // the returned disposable is what cancelLastInkShapeDetection disposes.
        return new m_2(delayedDetection, toShapeAnnotation, 1)
            .e(shapeAnnotation -> replaceInkWithShape(inkAnnotation, (ShapeAnnotation) shapeAnnotation),
                throwable -> logShapeDetectionError((Throwable) throwable),
                io.reactivex.rxjava3.internal.functions.g_2.c);
    }

    private void replaceInkWithShape(InkAnnotation inkAnnotation, ShapeAnnotation shapeAnnotation) throws Throwable {
        final ArrayList edits = new ArrayList<>(2);

        // Apply attributes from the old ink annotation to the new shape.
        applyPropertiesToAnnotation(inkAnnotation, shapeAnnotation);

        // The remove edit is captured while the ink is still on the page, and the add edit after
        // the shape is placed.
        edits.add(AnnotationAddRemoveEdit.remove(inkAnnotation));
        document.getAnnotationProvider().removeAnnotationFromPage(inkAnnotation);

        document.getAnnotationProvider().addAnnotationToPage(shapeAnnotation);
        edits.add(AnnotationAddRemoveEdit.add(shapeAnnotation));

        handler.getFragment().notifyAnnotationHasChanged(shapeAnnotation);
        // Grouping both edits lets a single undo bring back the ink in place of the shape.
        handler.getOnEditRecordedListener().onEditRecorded(new CompoundEdit(edits));
    }

    @Override
    public void saveAnnotations() {
        super.saveAnnotations();
        // Saving re-runs detection on the last ink stroke, cancelling any pending run first.
        performLastInkShapeDetection();
    }

    private static void logShapeDetectionError(final Throwable throwable) throws Throwable {
        PdfLog.e("PSPDFKit.ShapeAnnotations", throwable, "Could not perform magic ink transformation");
    }

    private void cancelLastInkShapeDetection() {
        // The field takes whatever safelyDispose returns rather than being set to null directly.
        lastInkShapeDetectionDisposable = RxJavaUtils.safelyDispose(lastInkShapeDetectionDisposable);
    }

    private void performLastInkShapeDetection() {
        cancelLastInkShapeDetection();
        if (lastInkAnnotation != null) {
            // With no last ink annotation, nothing new is scheduled after the cancel.
            lastInkShapeDetectionDisposable = performShapeDetection(lastInkAnnotation);
        }
    }

    /**
     * Only stroke color, fill color, alpha, line width and border color carry over to the shape.
     */
    private void applyPropertiesToAnnotation(final @NonNull InkAnnotation inkAnnotation, final @NonNull ShapeAnnotation newAnnotation) {
        newAnnotation.setColor(inkAnnotation.getColor());
        newAnnotation.setFillColor(inkAnnotation.getFillColor());
        newAnnotation.setAlpha(inkAnnotation.getAlpha());
        // Ink line width sets the shape's border width, and also its line width when the shape is
        // a BaseLineAnnotation.
        newAnnotation.setBorderWidth(inkAnnotation.getLineWidth());
        if (newAnnotation instanceof BaseLineAnnotation) {
            ((BaseLineAnnotation) newAnnotation).setLineWidth(inkAnnotation.getLineWidth());
        }
        newAnnotation.setBorderColor(inkAnnotation.getBorderColor());
    }
}
