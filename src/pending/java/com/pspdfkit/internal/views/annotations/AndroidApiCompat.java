/*
 * Static wrappers around three Android framework calls: creating a Magnifier for a view, letting a
 * window use short-edge display cutouts, and creating a sized CursorWindow.
 */
package com.pspdfkit.internal.views.annotations;

import android.database.CursorWindow;
import android.view.View;
import android.view.WindowManager;
import android.widget.Magnifier;

public abstract class AndroidApiCompat {

    public static Magnifier createMagnifier(View view) {
        return new Magnifier(view);
    }

    public static void enableLayoutInDisplayCutout(WindowManager.LayoutParams attr) {
        // Only changes the passed params; the window sees it once these params are applied to it.
        attr.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

    public static CursorWindow createCursorWindow(String name, long windowSizeBytes) {
        return new CursorWindow(name, windowSizeBytes);
    }
}
