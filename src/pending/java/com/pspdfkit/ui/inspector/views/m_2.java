/*
 * Routes a click to one of two click handlers of the scale list detail view, chosen by the type
 * code stored at construction, passing on the clicked view.
 */
package com.pspdfkit.ui.inspector.views;

import android.view.View;

public final class m_2 implements View.OnClickListener {
    // Selects which click handler of the scale list is called.
    public final int a;
    public final ScaleListPickerInspectorDetailView b;

    public m_2(ScaleListPickerInspectorDetailView scaleListPickerInspectorDetailView, int type) {
        this.a = type;
        this.b = scaleListPickerInspectorDetailView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.a;
        ScaleListPickerInspectorDetailView scaleListPickerInspectorDetailView = this.b;
        // Only code 0 selects the first handler; every other code, including any unexpected value,
        // selects the second.
        switch (i) {
            case 0:
                ScaleListPickerInspectorDetailView.c(scaleListPickerInspectorDetailView, view);
                return;
            default:
                ScaleListPickerInspectorDetailView.e(scaleListPickerInspectorDetailView, view);
                return;
        }
    }
}
