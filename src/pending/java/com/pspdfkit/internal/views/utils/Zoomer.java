package com.pspdfkit.internal.views.utils;

import app.context.CommonUtils;
import com.pspdfkit.internal.views.utils.ZoomRunnable;

import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.pspdfkit.internal.utilities.MathUtils;
import com.pspdfkit.internal.views.document.DocumentView;
import com.pspdfkit.internal.views.document.manager.LayoutManager;

public class Zoomer {
    private final DocumentView dv;
    private final LayoutManager lm;
    private Runnable zoomRunnable; // Our runnable to animate a smooth zoom.
    private boolean isRunning = false; // Flag indicating a zoom animation is running.
    private long zoomCurrentTime, zoomStartTime, zoomDuration; // The timings of the current zoom animation.
    private float startScale, currentScale, targetScale; // The scales of the current zoom animation (start, current, target).
    private float focusX, focusY; // The focus position for the current zoom animation.

    public Zoomer(final DocumentView dv, final LayoutManager lm) {
        this.dv = dv;
        this.lm = lm;
    }

    /** postZoom() can be called through a runnable from the outside. */
    public static void invokePostZoom(final Zoomer zoomer) {
        zoomer.postZoom();
    }

    /**
     * Returns the point that stays fixed when scaling maps content [start, end] onto view [start,
     * end]. For content 0..200 and view 50..150 it gives 100, since scaling by 0.5 about 100 maps
     * 0 to 50. Uses integer division, so the result truncates.
     */
    public static int calculateZoomOutPivot(final int contentStart, final int contentEnd, final int viewBoundsStart, final int viewBoundsEnd) {
        final int divisor = contentEnd + viewBoundsStart - contentStart - viewBoundsEnd;
        if (divisor != 0) {
            return (contentEnd * viewBoundsStart - contentStart * viewBoundsEnd) / divisor;
        } else {
            // Equal lengths need no scaling, so there is no fixed point; the content center is
            // used.
            return (contentStart + contentEnd) / 2;
        }
    }

    /** This handles the animated zoom per frame. */
    private void postZoom() {
        if (!isRunning) {
            return;
        }
        // Our delta to ease the interpolation.
        float delta = 1f;
        if (zoomDuration > 0) {
            // zoomCurrentTime is refreshed only after a frame is applied, so each frame uses the
            // previous frame's time. The first frame has delta 0. A zero duration skips straight
            // to the target.
            delta = (float)(zoomCurrentTime - zoomStartTime) / (float)zoomDuration;
        }
        // If we still have a delta left to interpolate, schedule next frame!
        if (delta < 1f) {
            // Calculate our scale.
            final float scale = CommonUtils.interpolate(targetScale, startScale, delta, startScale);
            // onScale takes a ratio relative to the last applied scale, so currentScale must be
            // updated right after. Going from 1.5 to 2 passes 1.333.
            lm.onScale(scale / currentScale, focusX, focusY);
            currentScale = scale;
            zoomCurrentTime = android.view.animation.AnimationUtils.currentAnimationTimeMillis();
            // Post and call us again next frame.
            ViewCompat.postOnAnimationDelayed(dv, zoomRunnable, 8);
        } else {
            // We're finished - Stop animating.
            lm.onScale(targetScale / currentScale, focusX, focusY);
            lm.onScaleEnd(targetScale);
            isRunning = false;
        }
    }

    /** This method prepares and starts the zoom calculations. */
    public void performZoom(final float focusX, final float focusY, final float startScale, final float newScale, final long duration) {
        interrupt();
        this.focusX = focusX;
        this.focusY = focusY;
        this.startScale = this.currentScale = startScale;
        this.targetScale = newScale;
        zoomDuration = duration;
        lm.onScaleBegin(startScale, focusX, focusY);
        zoomCurrentTime = zoomStartTime = android.view.animation.AnimationUtils.currentAnimationTimeMillis();
        isRunning = true;
        // Start the animation using runnable or just set the end state if no
        // zoom duration is given.
        if (zoomDuration > 0) {
            zoomRunnable = new ZoomRunnable(this, 1);
            ViewCompat.postOnAnimationDelayed(dv, zoomRunnable, 8);
        } else {
            // Set to final zoom immediately.
            postZoom();
        }
    }

    public void performZoom(@NonNull final RectF viewRect, @NonNull final RectF contentRect,
                            final float startScale, final long duration) {
        interrupt();
        // Fit factor: a 1000x500 view and a 200x200 content rect give min(5, 2.5) = 2.5.
        final float viewScaleFactor = Math.min(viewRect.width() / contentRect.width(), viewRect.height() / contentRect.height());
        targetScale = MathUtils.clamp(viewScaleFactor * startScale, lm.getMinZoomScale(), lm.getMaxZoomScale());
        // Calculate the width and height of the contentRect when scaled with the targetScale.
        final float scaledWidth = viewRect.width() / (targetScale / startScale);
        final float scaledHeight = viewRect.height() / (targetScale / startScale);
        // Calculate the difference between the scaled width and height, compared to the actual width and height.
        final float diffWidth = scaledWidth - contentRect.width();
        final float diffHeight = scaledHeight - contentRect.height();
        // Grow or shrink the content rectangle evenly around its center.
        contentRect.left -= diffWidth / 2.0f;
        contentRect.right += diffWidth / 2.0f;
        contentRect.top -= diffHeight / 2.0f;
        contentRect.bottom += diffHeight / 2.0f;
        // Calculate the pivot point that is invariant.
        focusX = calculateZoomOutPivot((int)contentRect.left, (int)contentRect.right, (int)viewRect.left, (int)viewRect.right);
        focusY = calculateZoomOutPivot((int)contentRect.top, (int)contentRect.bottom, (int)viewRect.top, (int)viewRect.bottom);
        this.startScale = this.currentScale = startScale;
        zoomDuration = duration;
        // Animate the zoom unless the scale barely changes, in which case only scroll.
        if (!(Math.abs(startScale - targetScale) < 0.1f)) {
            lm.onScaleBegin(startScale, focusX, focusY);
            zoomCurrentTime = zoomStartTime = android.view.animation.AnimationUtils.currentAnimationTimeMillis();
            isRunning = true;
            // Start the animation using runnable or just set the end state if no
            // zoom duration is given.
            if (zoomDuration > 0) {
                zoomRunnable = new ZoomRunnable(this, 0);
                ViewCompat.postOnAnimationDelayed(dv, zoomRunnable, 8);
            } else {
                // Set to final zoom immediately.
                postZoom();
            }
        } else {
            lm.scrollBy((int)((contentRect.left + contentRect.right) / 2.0f - (viewRect.left + viewRect.right) / 2.0f),
                        (int)((contentRect.top + contentRect.bottom) / 2.0f - (viewRect.top + viewRect.bottom) / 2.0f), (int)duration);
            isRunning = false;
        }
    }

    /** Stops any zoom animations. */
    public void interrupt() {
        // This only clears the flag. A queued frame then returns early, so onScaleEnd is never
        // called for an interrupted zoom.
        isRunning = false;
    }

    /** True if no zoom animation is running. */
    public boolean isFinished() {
        return !isRunning;
    }
}
