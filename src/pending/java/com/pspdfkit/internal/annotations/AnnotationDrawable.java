package com.pspdfkit.internal.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.internal.model.PageDrawable;
import com.pspdfkit.utils.PageRect;

/**
 * Annotation drawable handles drawing of annotation.
 *
 * <p>It should hold share state for annotation it is attached to.
 */
public class AnnotationDrawable implements PageDrawable {

    @Nullable private final Paint debugPaint;

    @NonNull protected final Annotation annotation;
    @NonNull protected final PageRect annotationRect;

    public AnnotationDrawable(@NonNull Annotation annotation) {
        this.annotation = annotation;
        // The page rectangle is built from the bounding box here and this class never replaces it.
        // updateDisplay only re-maps it to screen space.
        this.annotationRect = new PageRect(annotation.getBoundingBox());
        this.debugPaint = null;
    }

    @Override
    public void updateDisplay(@NonNull Matrix displayMatrix) {
        annotationRect.updateScreenRect(displayMatrix);
    }

    @Override
    public void draw(@NonNull Context context, @NonNull Canvas canvas) {}

    /**
     * Called when user taps on the annotation.
     *
     * @return true if the annotation signals that it has handled the tap.
     */
    public boolean onTap() {
        // The default returns false, meaning the tap is unhandled and can be passed on.
        return false;
    }

    /**
     * Called when user starts touching the annotation.
     *
     * @return true if the annotation signals that it has handled the touch down.
     */
    public boolean onTouchDown() {
        return false;
    }

    /**
     * Called when user stops touching the annotation.
     *
     * @return true if the annotation signals that it has handled the touch up.
     */
    public boolean onTouchUp() {
        return false;
    }

    /**
     * Called when touch events are canceled.
     *
     * @return true if the annotation signals that it has handled the touch reset.
     */
    public boolean onTouchReset() {
        return false;
    }

    // Returns annotation that this drawable represents.
    @NonNull
    public Annotation getAnnotation() {
        return annotation;
    }

    /**
     * Returns the live rectangle, so later updateDisplay calls are visible to callers.
     */
    public PageRect getPagePosition() {
        return annotationRect;
    }
}
