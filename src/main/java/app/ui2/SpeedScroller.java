/*
 * Smooth scroller whose speed is set by millisPerInch, the time it takes to scroll one inch.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;


public final class SpeedScroller extends LinearSmoothScroller {
    public final float millisPerInch;

    public SpeedScroller(float f, Context context) {
        super(context);
        this.millisPerInch = f;
    }

    @Override // androidx.recyclerview.widget.LinearSmoothScroller
    public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        Intrinsics.checkNotNullParameter(displayMetrics, "displayMetrics");
        // Dividing by densityDpi gives milliseconds per pixel. For example, 100 ms per inch at 400
        // dpi is 0.25 ms per pixel.
        return this.millisPerInch / displayMetrics.densityDpi;
    }
}
