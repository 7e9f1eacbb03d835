/*
 * Turns each global layout callback into a static call on one of three inspector views, chosen by
 * the type code stored at construction.
 */
package com.pspdfkit.ui.inspector.views;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public final class a_2 implements ViewTreeObserver.OnGlobalLayoutListener {
    // Selects which inspector view handles the layout callback.
    public final int a;
    public final FrameLayout b;

    public a_2(FrameLayout view, int type) {
        this.a = type;
        this.b = view;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        int i = this.a;
        FrameLayout frameLayout = this.b;
        // Codes 0 and 1 are matched; every other value, 2 or -1 alike, reaches the redaction
        // preview, and a view of the wrong class throws ClassCastException at the cast.
        switch (i) {
            case 0:
                ColorPickerInspectorView.a((ColorPickerInspectorView) frameLayout);
                return;
            case 1:
                FontPickerInspectorView.b((FontPickerInspectorView) frameLayout);
                return;
            default:
                RedactionAnnotationPreviewInspectorView.a((RedactionAnnotationPreviewInspectorView) frameLayout);
                return;
        }
    }
}
