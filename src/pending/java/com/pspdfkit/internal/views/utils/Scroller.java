/*
 * Extends the platform Scroller with a four-argument fling that sets every min and max bound to
 * the full int range.
 */
package com.pspdfkit.internal.views.utils;

import android.content.Context;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;

public class Scroller extends android.widget.Scroller {
    public Scroller(@NonNull final Context context) {
        super(context);
    }

    public Scroller(@NonNull final Context context, @NonNull final Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * Starts a fling that is not bounded on either axis.
     */
    public void fling(final int startX, final int startY, final int velocityX, final int velocityY) {
        // The platform fling takes minX, maxX, minY, maxY in that order, so the fling's end point
        // depends only on the start position, velocity and deceleration.
        super.fling(startX, startY, velocityX, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE,
                    Integer.MAX_VALUE);
    }
}
