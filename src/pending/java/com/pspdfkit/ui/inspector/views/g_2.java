/*
 * Sends an editor action from a text field to either the scale calibration picker or the scale
 * name view, by the type code stored at construction.
 */
package com.pspdfkit.ui.inspector.views;

import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class g_2 implements TextView.OnEditorActionListener {
    // Selects which inspector view handles the editor action.
    public final int a;
    public final FrameLayout b;

    public g_2(FrameLayout linearLayout, int type) {
        this.a = type;
        this.b = linearLayout;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        int i2 = this.a;
        FrameLayout linearLayout = this.b;
        // The target's boolean is returned unchanged, so it decides whether the action counts as
        // consumed; code 0 picks calibration and every other code picks the name view.
        switch (i2) {
            case 0:
                return ScaleCalibrationPickerInspectorView.a((ScaleCalibrationPickerInspectorView) linearLayout, textView, i, keyEvent);
            default:
                return ScaleNameInspectorView.b((ScaleNameInspectorView) linearLayout, textView, i, keyEvent);
        }
    }
}
