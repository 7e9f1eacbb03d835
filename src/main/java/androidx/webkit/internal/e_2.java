/*
 * Static helpers that set fixed options on the builders and views passed in. The DynamicLayout
 * methods return the builder so calls can chain. The JobInfo and BottomAppBar methods change their
 * argument and return nothing.
 */
package androidx.webkit.internal;

import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.graphics.Color;
import android.net.NetworkRequest;
import android.text.DynamicLayout;
import android.text.Layout;

import com.google.android.material.bottomappbar.BottomAppBar;

public abstract class e_2 {

    public static DynamicLayout.Builder C(DynamicLayout.Builder builder) {

        // Normal frequency lets the layout hyphenate words when breaking lines.
        return builder.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NORMAL);
    }

    public static DynamicLayout.Builder f(DynamicLayout.Builder builder) {

        // A null mode turns ellipsizing off, so overflowing text is not cut with an ellipsis.
        return builder.setEllipsize(null);
    }

    public static ActivityManager.TaskDescription d(int color) {

        // No label and icon resource 0 leave the system defaults; only the primary color is set.
        return new ActivityManager.TaskDescription(null, 0, color);
    }


    public static DynamicLayout.Builder B(DynamicLayout.Builder builder) {

        // Simple strategy breaks lines greedily instead of balancing them.
        return builder.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
    }

    public static void o(JobInfo.Builder builder, NetworkRequest network) {

        builder.setRequiredNetwork(network);
    }


    public static DynamicLayout.Builder D(DynamicLayout.Builder builder) {

        return builder.setJustificationMode(Layout.JUSTIFICATION_MODE_NONE);
    }

    public static void n(JobInfo.Builder builder) {

        // Relaxes scheduling limits only while the app is in the foreground.
        builder.setImportantWhileForeground(true);
    }

    public static void r(BottomAppBar bar) {

        // With transparent ambient and spot colors (x sets the spot one), the bar's elevation
        // draws no visible shadow.
        bar.setOutlineAmbientShadowColor(Color.TRANSPARENT);
    }

    public static DynamicLayout.Builder g(DynamicLayout.Builder builder, float amount) {

        return builder.setLineSpacing(0, amount);
    }

    public static void x(BottomAppBar bar) {

        bar.setOutlineSpotShadowColor(Color.TRANSPARENT);
    }

    public static DynamicLayout.Builder w(DynamicLayout.Builder builder) {

        // Without padding, the layout adds no extra space above the first line or below the last.
        return builder.setIncludePad(false);
    }

    public static DynamicLayout.Builder z(DynamicLayout.Builder builder) {

        // Line height then allows for taller glyphs drawn from fallback fonts, so they are not
        // clipped.
        return builder.setUseLineSpacingFromFallbacks(true);
    }
}
