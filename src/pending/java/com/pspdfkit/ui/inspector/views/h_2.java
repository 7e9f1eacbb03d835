/*
 * Wraps an action for one of two inspector views as a Runnable, so the call can be queued and run
 * later.
 */
package com.pspdfkit.ui.inspector.views;

import android.widget.FrameLayout;

public final class h_2 implements Runnable {
    // Selects which inspector view runs the deferred action.
    public final int a;
    public final FrameLayout b;

    public h_2(FrameLayout view, int type) {
        this.a = type;
        this.b = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.a;
        FrameLayout frameLayout = this.b;
        // Code 0 runs on the scale calibration picker; any other value runs on the text input
        // view.
        switch (i) {
            case 0:
                ScaleCalibrationPickerInspectorView.b((ScaleCalibrationPickerInspectorView) frameLayout);
                return;
            default:
                TextInputInspectorView.a((TextInputInspectorView) frameLayout);
                return;
        }
    }
}
