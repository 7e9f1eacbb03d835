/*
 * Finds which of a caller-supplied set of annotations lie under a touch point given in view
 * coordinates. setTouchableAnnotations stores the candidates and indexes them by native
 * identifier. Each query maps the point into PDF space and keeps only rendered, attached
 * candidates. It then asks the document's native hit detector to filter and sort them, and maps
 * the native results back through that index. The last PDF point and its full result are cached
 * under a lock on this instance, and replacing the candidates clears that cache.
 */
package com.pspdfkit.internal.views.page.helpers;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import com.pspdfkit.R;
import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.internal.core.NativeConverters;
import com.pspdfkit.internal.jni.NativeAnnotationHitDetectionOptions;
import com.pspdfkit.internal.jni.NativeAnnotationType;
import com.pspdfkit.internal.model.InternalPdfDocument;
import com.pspdfkit.internal.utilities.PresentationUtils;
import com.pspdfkit.internal.utilities.TransformationUtils;
import com.pspdfkit.internal.utilities.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

public class AnnotationHitDetector {

    private static final ArrayList<NativeAnnotationType> ALL_ANNOTATION_TYPES = new ArrayList<>();

    @NonNull
    private final EnumSet<AnnotationType> excludedAnnotationTypes;
    /**
     * Touch size in view pixels; each query converts it to PDF units with the current matrix
     * before passing it to the native detector.
     */
    private final int minEditableTouchSize;

    @Nullable
    private final InternalPdfDocument document;

    @NonNull
    private List<? extends Annotation> touchableAnnotations = Collections.emptyList();

    /**
     * Maps native identifiers back to the Java annotation objects, so native results resolve to
     * the same instances the caller supplied.
     */
    @NonNull
    private final LongSparseArray<Annotation> touchableAnnotationsSparseArray = new LongSparseArray<>();

    /**
     * Cache key and cached result; both are read and written only inside synchronized (this)
     * blocks.
     */
    @NonNull
    private final PointF cachedTouchPoint = new PointF();

    @NonNull
    private final List<Annotation> cachedTouchResult = new ArrayList<>();

    /**
     * Scratch objects overwritten on every query, so no new point or rectangle is allocated per
     * touch.
     */
    @NonNull
    private final PointF reusePoint = new PointF();

    @NonNull
    private final RectF reuseHitRect = new RectF();

    public AnnotationHitDetector(
            @NonNull Context context, @Nullable final InternalPdfDocument document, @Nullable EnumSet<AnnotationType> excludedAnnotationTypes) {
        // The minimum touch size comes from a dimension resource, resolved to whole pixels.
        this(document, context.getResources().getDimensionPixelSize(R.dimen.pspdf__min_editable_annotation_touch_size), excludedAnnotationTypes);
    }

    @NonNull
    private List<Annotation> createResult(@NonNull final List<Annotation> nativeResult, final boolean includeInvisibleAnnotations) {
        if (includeInvisibleAnnotations) {
            return new ArrayList<>(nativeResult);
        } else {
            if (nativeResult.size() != 0) {
                return Collections.singletonList(nativeResult.get(0));
            } else {
                return Collections.emptyList();
            }
        }
    }

    @Nullable
    public Annotation getTouchedAnnotation(@NonNull MotionEvent event, @NonNull Matrix viewToPdfMatrix) {
        // Passing false limits the list to at most one entry, the first the native detector
        // ranked.
        final List<Annotation> annotations = getTouchedAnnotations(event.getX(), event.getY(), viewToPdfMatrix, false);
        return Utilities.firstOrNull(annotations);
    }

    @NonNull
    public List<Annotation> getTouchedAnnotations(@NonNull final MotionEvent event, @NonNull final Matrix viewToPdfMatrix) {
        return getTouchedAnnotations(event.getX(), event.getY(), viewToPdfMatrix, true);
    }

    public boolean isRendered(@NonNull Annotation annotation) {
        // An annotation counts as rendered only if its type is not excluded and PresentationUtils
        // also reports it as rendered.
        return !excludedAnnotationTypes.contains(annotation.getType()) && PresentationUtils.isAnnotationRendered(annotation);
    }

    public void setTouchableAnnotations(@NonNull final List<? extends Annotation> touchableAnnotations) {
        // The list is kept by reference and is re-read on each query.
        this.touchableAnnotations = touchableAnnotations;
        touchableAnnotationsSparseArray.clear();
        for (final Annotation annotation : touchableAnnotations) {
            // Annotations without a native counterpart are left out of the index, so native
            // results cannot resolve to them.
            if (annotation.getInternal().getNativeAnnotation() != null) {
                touchableAnnotationsSparseArray.put(annotation.getInternal().getNativeAnnotation().getIdentifier(), annotation);
            }
        }

        // The cache is cleared under the same lock that queries use to read and fill it.
        synchronized (this) {
            // Invalidate the cached hit result.
            this.cachedTouchPoint.set(0, 0);
            this.cachedTouchResult.clear();
        }
    }

    @NonNull
    public List<Annotation> getTouchedAnnotations(
            final float x, final float y, @NonNull final Matrix viewToPdfMatrix, final boolean includeInvisibleAnnotations) {
        if (touchableAnnotations.isEmpty() || document == null) {
            return Collections.emptyList();
        }

        reusePoint.set(x, y);
        TransformationUtils.convertViewPointToPdfPoint(reusePoint, viewToPdfMatrix);

        // The hit area is a 1×1 rectangle at the PDF point; the converted touch size is passed
        // separately in the options.
        reuseHitRect.set(reusePoint.x, reusePoint.y, reusePoint.x + 1f, reusePoint.y + 1f);

        synchronized (this) {
            // The cache does not account for modified annotations.
            if (cachedTouchPoint.equals(reusePoint)) {
                // The cached result is reused without checking whether the candidates themselves
                // have changed.
                return createResult(cachedTouchResult, includeInvisibleAnnotations);
            }
        }

        // Skip annotations that aren't rendered or are no longer attached.
        final ArrayList<Annotation> containedAnnotations = new ArrayList<>(touchableAnnotations.size());
        for (Annotation annotation : touchableAnnotations) {
            if (!isRendered(annotation) || !annotation.isAttached()) {
                continue;
            }
            containedAnnotations.add(annotation);
        }
        // When no candidate is eligible, the native detector is skipped and the cache is left as
        // it was.
        if (containedAnnotations.isEmpty()) {
            return Collections.emptyList();
        }

        final List<Annotation> nativeResult = NativeConverters.nativeAnnotationPagerToAnnotationList(
                document.getPdfObjectsHitDetector()
                        .filterAndSortAnnotationsAtPdfRect(
                                NativeConverters.annotationListToNativeAnnotationPager(containedAnnotations),
                                reuseHitRect,
                                new NativeAnnotationHitDetectionOptions(
                                        ALL_ANNOTATION_TYPES,
                                        TransformationUtils.convertViewSizeToPdfSize(minEditableTouchSize, viewToPdfMatrix),
                                        true)),
                touchableAnnotationsSparseArray);

        synchronized (this) {
            // The new result replaces the old one, keyed by this PDF point.
            this.cachedTouchPoint.set(reusePoint);
            this.cachedTouchResult.clear();
            this.cachedTouchResult.addAll(nativeResult);

            return createResult(cachedTouchResult, includeInvisibleAnnotations);
        }
    }

    public AnnotationHitDetector(@Nullable final InternalPdfDocument document, final int minEditableTouchSize, @Nullable EnumSet<AnnotationType> excludedAnnotationTypes) {
        this.document = document;
        this.minEditableTouchSize = minEditableTouchSize;
        // A null argument means no type is excluded; a non-null set is copied, so later changes to
        // the caller's set have no effect here.
        if (excludedAnnotationTypes == null) {
            this.excludedAnnotationTypes = EnumSet.noneOf(AnnotationType.class);
        } else {
            this.excludedAnnotationTypes = EnumSet.copyOf(excludedAnnotationTypes);
        }
    }
}
