/*
 * Ease-out quintic curve, 1 + (f - 1)^5: fast at first, slow near the end.
 */
package app.reader;

import android.view.animation.Interpolator;

public final class EaseOutQuintInterpolator implements Interpolator {
    @Override // android.animation.TimeInterpolator
    public final float getInterpolation(float f) {
        float f2 = f - 1.0f;
        // For f = 0.5, f2 = -0.5, giving 1 - 0.03125 = 0.96875.
        return (f2 * f2 * f2 * f2 * f2) + 1.0f;
    }
}
