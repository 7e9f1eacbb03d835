/*
 * Routes a click to one of two handlers of the scale picker view, chosen by the type code stored
 * at construction.
 */
package com.pspdfkit.ui.inspector.views;

import android.view.View;

public final class o_2 implements View.OnClickListener {
    // Selects which click handler of the scale picker is called.
    public final int a;
    public final ScalePickerInspectorView b;

    public o_2(ScalePickerInspectorView scalePickerInspectorView, int type) {
        this.a = type;
        this.b = scalePickerInspectorView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.a;
        ScalePickerInspectorView scalePickerInspectorView = this.b;
        // Code 0 calls a and anything else calls d; the clicked view is passed through to
        // whichever handler runs.
        switch (i) {
            case 0:
                ScalePickerInspectorView.a(scalePickerInspectorView, view);
                return;
            default:
                ScalePickerInspectorView.d(scalePickerInspectorView, view);
                return;
        }
    }
}
