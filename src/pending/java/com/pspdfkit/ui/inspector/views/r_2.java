/*
 * Forwards a checked change of a compound button to either the switch view or the toggle picker
 * view, by the type code stored at construction.
 */
package com.pspdfkit.ui.inspector.views;

import android.widget.CompoundButton;
import android.widget.FrameLayout;

public final class r_2 implements CompoundButton.OnCheckedChangeListener {
    // Selects which inspector view handles the checked change.
    public final int a;
    public final FrameLayout b;

    public r_2(FrameLayout linearLayout, int type) {
        this.a = type;
        this.b = linearLayout;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int i = this.a;
        FrameLayout linearLayout = this.b;
        // The button and its new checked state are passed on; code 0 reaches the switch view,
        // every other code the toggle picker.
        switch (i) {
            case 0:
                SwitchInspectorView.a((SwitchInspectorView) linearLayout, compoundButton, isChecked);
                return;
            default:
                TogglePickerInspectorView.b((TogglePickerInspectorView) linearLayout, compoundButton, isChecked);
                return;
        }
    }
}
