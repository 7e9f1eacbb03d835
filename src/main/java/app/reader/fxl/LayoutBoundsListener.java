/*
 * Watches global layout passes and caches the layout's four edges. When any edge differs from the
 * cached value, it rebuilds the matrices and moves the layout to the translation computed for the
 * new bounds. The edges start at 0, so the first layout with any non-zero edge always triggers
 * this update.
 */
package app.reader.fxl;

import android.graphics.PointF;
import android.view.ViewTreeObserver;

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.fxl.R2FXLLayout;

public final class LayoutBoundsListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public int bottom;
    public final R2FXLLayout layout;
    public int left;
    public int right;
    public int top;

    public LayoutBoundsListener(R2FXLLayout r2FXLLayout) {
        this.layout = r2FXLLayout;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        int oldLeft = this.left;
        int oldTop = this.top;
        int oldRight = this.right;
        int oldBottom = this.bottom;
        R2FXLLayout r2FXLLayout = this.layout;
        this.left = r2FXLLayout.getLeft();
        this.top = r2FXLLayout.getTop();
        this.right = r2FXLLayout.getRight();
        this.bottom = r2FXLLayout.getBottom();
        if (oldLeft != this.left || oldTop != this.top || oldRight != this.right || oldBottom != this.bottom) {
            // The matrices are refreshed before computeTranslation runs. ZoomAnimator uses the
            // same order, so the translation is taken from matrices that already match the new
            // bounds.
            r2FXLLayout.updateMatrices();
            PointF translation = R2FXLLayout.computeTranslation(r2FXLLayout);
            r2FXLLayout.moveTo(translation.x, translation.y);
        }
    }
}
