/*
 * Static helpers wrapping Android platform calls: they read the SDK extension version for API
 * level 30 and construct window-insets animations and their bounds, and noOp does nothing. The
 * classes they use arrived in API 30, so calls must be guarded on older devices.
 */
package app.download;

import android.graphics.Insets;
import android.os.ext.SdkExtensions;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public abstract class WindowInsetsAnimationCompat {
    public static int getSdkExtensionVersion() {
        return SdkExtensions.getExtensionVersion(30);
    }

    public static void noOp() {
    }

    public static WindowInsetsAnimation.Bounds newBounds(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }

    /**
     * durationMillis is the animation length in milliseconds, and typeMask selects which insets
     * types the animation covers.
     */
    public static WindowInsetsAnimation newAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }
}
