package com.pspdfkit.ui.inspector.views;

import android.os.Parcelable;

/**
 * Default state hooks: saving returns null, and restoring ignores the state it is given.
 */
public abstract class d_2 {
    // Detail views keep no state by default.
    public static Parcelable a(ColorPickerInspectorView.ColorPickerDetailView view) {
        return null;
    }

    public static void b(ColorPickerInspectorView.ColorPickerDetailView view, Parcelable savedState) {
    }
}
