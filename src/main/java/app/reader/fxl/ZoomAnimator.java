/*
 * A Runnable that animates an R2FXLLayout's scale and translation from start values to targets
 * over getZoomDuration milliseconds, shaped by zoomInterpolator. animateTo records the endpoints
 * and opens notifier sessions. startAnimation clamps the current scale and posts the runnable.
 * Each run sets the in-between values for its frame. finishAnimation closes the sessions. Scale
 * and translation are each handled only when their start and target values are not nearly equal
 * under ConnectivityChecker.isNearlyEqual with a tolerance of 0.001. startTime is set when the
 * object is built, so progress is counted from construction.
 */
package app.reader.fxl;

import android.graphics.Matrix;
import android.graphics.PointF;

import androidx.core.view.ViewCompat;

import app.context.CommonUtils;
import app.startup2.ConnectivityChecker;
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.fxl.R2FXLLayout;

public final class ZoomAnimator implements Runnable {
    public boolean cancelled;
    public boolean finished;
    public float focusX;
    public float focusY;
    public final R2FXLLayout layout;
    public float startScale;
    public float startX;
    public float startY;
    public final long startTime = System.currentTimeMillis();
    public float targetScale;
    public float targetX;
    public float targetY;

    public ZoomAnimator(R2FXLLayout r2FXLLayout) {
        this.layout = r2FXLLayout;
    }

    public final boolean needsScaleUpdate() {
        return !ConnectivityChecker.isNearlyEqual(this.startScale, this.targetScale, 0.001f);
    }

    public final boolean needsTranslateUpdate() {
        return !ConnectivityChecker.isNearlyEqual(this.startX, this.targetX, 0.001f) || !ConnectivityChecker.isNearlyEqual(this.startY, this.targetY, 0.001f);
    }

    public final void finishAnimation() {
        // The finished flag closes the sessions only once. It uses the same needs checks that
        // opened them in animateTo, because the start and target fields have not changed since.
        if (!this.finished) {
            R2FXLLayout r2FXLLayout = this.layout;
            if (needsScaleUpdate()) {
                LayoutStateNotifier layoutStateNotifier = r2FXLLayout.scaleNotifier;
                r2FXLLayout.getScale();
                layoutStateNotifier.endUpdateAndNotify();
            }
            if (needsTranslateUpdate()) {
                r2FXLLayout.panNotifier.endUpdate();
            }
        }
        this.finished = true;
    }

    public final void animateTo(float startScale, float targetScale, float focusX, float focusY) {
        this.startScale = startScale;
        this.targetScale = targetScale;
        this.focusX = focusX;
        this.focusY = focusY;
        R2FXLLayout r2FXLLayout = this.layout;
        // The scale session is opened before the start position is read.
        if (needsScaleUpdate()) {
            LayoutStateNotifier layoutStateNotifier = r2FXLLayout.scaleNotifier;
            r2FXLLayout.getScale();
            layoutStateNotifier.beginUpdateAndNotify();
        }
        this.startX = r2FXLLayout.getPosX();
        this.startY = r2FXLLayout.getPosY();
        Matrix matrix = r2FXLLayout.scaleMatrix;
        // Temporarily apply the target scale to find the matching translation, then restore the start scale
        if (needsScaleUpdate()) {
            matrix.setScale(this.targetScale, this.targetScale, this.focusX, this.focusY);
            r2FXLLayout.updateMatrices();
        }
        // When the scale changes, this reads the translation the layout will need at the target
        // scale. Otherwise it reads the translation for the current state.
        PointF target = R2FXLLayout.computeTranslation(r2FXLLayout);
        this.targetX = target.x;
        this.targetY = target.y;
        if (needsScaleUpdate()) {
            // The start scale is restored around the layout's pivot, not around the focus point
            // used for the target.
            matrix.setScale(this.startScale, this.startScale, r2FXLLayout.pivotX, r2FXLLayout.pivotY);
            r2FXLLayout.updateMatrices();
        }
        if (needsTranslateUpdate()) {
            r2FXLLayout.panNotifier.beginUpdate();
        }
    }

    public final boolean startAnimation() {
        R2FXLLayout r2FXLLayout = this.layout;
        float scale = r2FXLLayout.getScale();
        float minScale = r2FXLLayout.getMinScale();
        float maxScale = r2FXLLayout.getMaxScale();
        // Clamp the current scale into [minScale, maxScale]
        if (!(scale > maxScale)) {
            maxScale = scale;
        }
        // With a minimum of 1 and a maximum of 3, a scale of 4 becomes 3, a scale of 0.5 becomes
        // 1, and a scale of 2 stays 2.
        float clampedScale = minScale < maxScale ? maxScale : minScale;
        animateTo(scale, clampedScale, r2FXLLayout.pivotX, r2FXLLayout.pivotY);
        // If neither scale nor position needs to change, animateTo opened no sessions and nothing
        // is posted.
        if (!r2FXLLayout.zoomAnimator.needsScaleUpdate() && !r2FXLLayout.zoomAnimator.needsTranslateUpdate()) {
            return false;
        }
        ZoomAnimator zoomAnimator = r2FXLLayout.zoomAnimator;
        if (zoomAnimator != null) {
            ViewCompat.postOnAnimation(r2FXLLayout, zoomAnimator);
        }
        return true;
    }

    @Override
    public final void run() {
        if (this.cancelled) {
            return;
        }
        if (!needsScaleUpdate() && !needsTranslateUpdate()) {
            return;
        }
        R2FXLLayout r2FXLLayout = this.layout;
        // For example, 150 ms elapsed of a 300 ms duration gives a progress of 0.5. Progress is
        // capped at 1.
        float progress = Math.min(1.0f, ((System.currentTimeMillis() - this.startTime) * 1.0f) / r2FXLLayout.getZoomDuration());
        float interpolation = r2FXLLayout.zoomInterpolator.getInterpolation(progress);
        if (needsScaleUpdate()) {
            // Each frame passes values computed from the start and target, not increments, so a
            // late frame jumps straight to the correct point.
            r2FXLLayout.scaleTo(CommonUtils.scaleOffsetFloat(this.targetScale, this.startScale, interpolation, this.startScale), this.focusX, this.focusY);
            r2FXLLayout.scaleNotifier.notifyListeners();
        }
        if (needsTranslateUpdate()) {
            r2FXLLayout.moveTo(CommonUtils.scaleOffsetFloat(this.targetX, this.startX, interpolation, this.startX), CommonUtils.scaleOffsetFloat(this.targetY, this.startY, interpolation, this.startY));
        }
        // Frames keep being posted until the interpolated value reaches 1. Only then are the
        // sessions closed.
        if (interpolation < 1.0f) {
            ViewCompat.postOnAnimation(r2FXLLayout, this);
        } else {
            finishAnimation();
        }
    }
}
