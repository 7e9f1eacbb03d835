/*
 * Routes a click to one of eight inspector views by the type code given at construction, passing
 * the clicked view through unchanged.
 */
package com.pspdfkit.ui.inspector.views;

import android.view.View;
import android.widget.FrameLayout;

public final class c_2 implements View.OnClickListener {
    // Selects which inspector view handles the click.
    public final int a;
    /**
     * Must be an instance of the class the type code selects, since each branch casts it before
     * the call.
     */
    public final FrameLayout b;

    public c_2(FrameLayout view, int type) {
        this.a = type;
        this.b = view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.a;
        FrameLayout frameLayout = this.b;
        // Codes 0 to 6 each name one view class; any other code, 7 or 42 alike, falls to the units
        // picker, so adding a view needs a new case before the default.
        switch (i) {
            case 0:
                ColorPickerInspectorView.b((ColorPickerInspectorView) frameLayout, view);
                return;
            case 1:
                FontPickerInspectorView.a((FontPickerInspectorView) frameLayout, view);
                return;
            case 2:
                PrecisionPickerInspectorView.a((PrecisionPickerInspectorView) frameLayout, view);
                return;
            case 3:
                ScaleCalibrationPickerInspectorView.c((ScaleCalibrationPickerInspectorView) frameLayout, view);
                return;
            case 4:
                ScaleSelectPickerInspectorView.c((ScaleSelectPickerInspectorView) frameLayout, view);
                return;
            case 5:
                TextInputInspectorView.b((TextInputInspectorView) frameLayout, view);
                return;
            case 6:
                TogglePickerInspectorView.a((TogglePickerInspectorView) frameLayout, view);
                return;
            default:
                UnitsPickerInspectorView.a((UnitsPickerInspectorView) frameLayout, view);
                return;
        }
    }
}
