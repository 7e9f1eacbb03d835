package app.layout;

import android.content.Context;
import android.util.DisplayMetrics;

import app.context.AppContext;

public abstract class DisplayUtils {

    // 8 units scaled by the horizontal screen density
    public static final int baseSpacing = Math.round((float) 8 * (AppContext.getContext().getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));

    // Size of one item when `factor` items and their spacing share the shorter screen edge
    public static int computeItemSize(double factor, Context context) {

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        int minSize = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);

        double spacing = (1 + factor) * baseSpacing;

        return ((int) ((minSize - spacing) / factor));
    }
}
