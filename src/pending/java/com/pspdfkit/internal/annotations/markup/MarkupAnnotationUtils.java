/*
 * Finds an existing text-markup annotation on a page that has the requested type, color and alpha
 * and overlaps any of a set of rects, and merges rect lists into such an annotation. The lookup
 * streams the page's annotations through a filter and waits for the first match. When nothing
 * matches, it returns a shared underline annotation tagged with a fixed name rather than null. The
 * merge appends new rects to the annotation's own rects, prunes the combined list, and writes it
 * back.
 */
package com.pspdfkit.internal.annotations.markup;

import android.graphics.RectF;
import android.support.wearable.complications.a_2;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.BaseRectsAnnotation;
import com.pspdfkit.annotations.UnderlineAnnotation;
import com.pspdfkit.annotations.actions.AnnotationOperator;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.internal.utilities.RectUtils;

import io.reactivex.rxjava3.core.q_2;
import io.reactivex.rxjava3.internal.util.g_2;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

public final class MarkupAnnotationUtils {

    /**
     * Name given to the fallback annotation, so a caller can tell a real match from the "nothing
     * found" result.
     */
    public static final String BASE_RECT_DEFAULT_NAME = "com.pspdfkit.internal.annotations.markup.default-rect-name";

    /**
     * Only these five types are accepted by the lookup; any other type throws before the page is
     * read.
     */
    private static final EnumSet<AnnotationType> markupTypes = EnumSet
        .of(AnnotationType.REDACT, AnnotationType.HIGHLIGHT, AnnotationType.SQUIGGLY, AnnotationType.STRIKEOUT,
            AnnotationType.UNDERLINE);

    /**
     * One instance shared by every call: it is on page 0 with no rects, and each lookup sets its
     * name again before it may be returned.
     */
    public static final BaseRectsAnnotation defaultBaseAnnotation = new UnderlineAnnotation(0, Collections.emptyList());

    public static BaseRectsAnnotation getOverlappingMarkupAnnotation(@NonNull final PdfDocument document,
                                                                     @IntRange(
                                                                         from = 0) final int pageIndex,
                                                                     @NonNull final AnnotationType type,
                                                                     @ColorInt final int color,
                                                                     @FloatRange(
                                                                         from = 0.0,
                                                                         to = 1.0) final float alpha,
                                                                     @NonNull final List<RectF> rects) {
        if (!markupTypes.contains(type)) {
            throw new IllegalArgumentException(String.format(
                "The passed annotation type (%s) is not a markup annotation (%s)", type, markupTypes));
        }
        // Falls back to the shared underline annotation when nothing overlaps.
        BaseRectsAnnotation annotation = defaultBaseAnnotation;
        annotation.setName(BASE_RECT_DEFAULT_NAME);
        q_2 filtered = document.getAnnotationProvider().getAnnotationsAsync(pageIndex).d(new AnnotationOperator(5))
            .c(annot -> {
                // The type must match exactly, so a highlight never matches a search for
                // underline.
                if (annot.getType() != type) return false;
                final BaseRectsAnnotation baseAnnot = (BaseRectsAnnotation) annot;
                if (baseAnnot.getColor() != color) return false;
                // Alpha uses exact float equality, so 0.5f does not match 0.50001f.
                if (baseAnnot.getAlpha() != alpha) return false;
                final RectF pdfBoundingBox = baseAnnot.getBoundingBox();
                // PDF rects usually have top above bottom, e.g. (10, 50, 20, 40); sort turns this
                // into (10, 40, 20, 50), the order RectF.intersects expects.
                pdfBoundingBox.sort();
                // Reused for a sorted copy of each passed rect.
                final RectF pdfRect = new RectF();
                for (final RectF rect : rects) {
                    pdfRect.set(rect);
                    pdfRect.sort();
                    // One overlapping passed rect is enough to accept the annotation; rects that
                    // only touch at an edge do not count.
                    if (RectF.intersects(pdfRect, pdfBoundingBox)) {
                        return true;
                    }
                }
                return false;
            })
            .h(new a_2(BaseRectsAnnotation.class, 1));

        // Block until the first matching annotation (or none) is available.
        io.reactivex.rxjava3.internal.observers.d_2 observer = new io.reactivex.rxjava3.internal.observers.d_2(1);
        filtered.m(observer);
        if (observer.getCount() != 0L) {
            try {
                observer.await();
            } catch (InterruptedException e) {
                observer.dispose();
                throw g_2.f(e);
            }
        }
        Throwable error = observer.b;
        if (error != null) {
            throw g_2.f(error);
        }
        Object result = observer.a;
        // Returns the shared fallback instead of null, so callers must compare against it or its
        // name.
        return (BaseRectsAnnotation) (result != null ? result : annotation);
    }

    public static void mergeRectsIntoAnnotation(@NonNull final BaseRectsAnnotation annotation,
                                                @NonNull final List<RectF> pdfRects) {
        final List<RectF> annotationPdfRects = annotation.getRects();
        // With no existing rect list, the annotation is left unchanged and the passed rects are
        // dropped.
        if (annotationPdfRects == null) return;

        final List<RectF> pdfRectsCopy = RectUtils.copyList(annotationPdfRects);
        // The annotation's rects come first, then the passed ones, in their given order.
        pdfRectsCopy.addAll(RectUtils.copyList(pdfRects));

        // The merged list is pruned before it replaces the annotation's rects as a whole.
        RectUtils.removeContainedPdfRects(pdfRectsCopy);
        annotation.setRects(pdfRectsCopy);
    }
}
