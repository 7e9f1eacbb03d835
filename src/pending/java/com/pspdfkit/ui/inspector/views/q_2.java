/*
 * Forwards a picked measurement value configuration to one of two handlers of the scale select
 * picker view, chosen by the type code stored at construction, so one view can register two
 * distinct listeners of the same interface.
 */
package com.pspdfkit.ui.inspector.views;

import com.pspdfkit.annotations.measurements.MeasurementValueConfiguration;

public final class q_2 implements MeasurementValueConfigurationPickerListener {
    // Selects which configuration handler of the scale select picker is called.
    public final int a;
    public final ScaleSelectPickerInspectorView b;

    public q_2(ScaleSelectPickerInspectorView scaleSelectPickerInspectorView, int type) {
        this.a = type;
        this.b = scaleSelectPickerInspectorView;
    }

    @Override // com.pspdfkit.ui.inspector.views.MeasurementValueConfigurationPickerListener
    public final void onConfigurationPicked(MeasurementValueConfiguration scale) {
        int i = this.a;
        ScaleSelectPickerInspectorView scaleSelectPickerInspectorView = this.b;
        // Code 0 calls a and any other value calls b, each with the view and the picked
        // configuration.
        switch (i) {
            case 0:
                ScaleSelectPickerInspectorView.a(scaleSelectPickerInspectorView, scale);
                return;
            default:
                ScaleSelectPickerInspectorView.b(scaleSelectPickerInspectorView, scale);
                return;
        }
    }
}
