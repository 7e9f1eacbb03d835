/*
 * Routes an editor action from a text field to one of two handlers of the scale picker view,
 * chosen by the type code stored at construction.
 */
package com.pspdfkit.ui.inspector.views;

import android.view.KeyEvent;
import android.widget.TextView;

public final class p_2 implements TextView.OnEditorActionListener {
    // Selects which editor action handler of the scale picker is called.
    public final int a;
    public final ScalePickerInspectorView b;

    public p_2(ScalePickerInspectorView scalePickerInspectorView, int type) {
        this.a = type;
        this.b = scalePickerInspectorView;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        int i2 = this.a;
        ScalePickerInspectorView scalePickerInspectorView = this.b;
        // Code 0 calls c and every other code calls b; the handler's boolean is returned unchanged
        // as the consumed flag of the action.
        switch (i2) {
            case 0:
                return ScalePickerInspectorView.c(scalePickerInspectorView, textView, i, keyEvent);
            default:
                return ScalePickerInspectorView.b(scalePickerInspectorView, textView, i, keyEvent);
        }
    }
}
