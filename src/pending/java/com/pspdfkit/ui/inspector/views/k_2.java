/*
 * Forwards a picked measurement value configuration to one of three handlers on the scale detail
 * views, with a boolean captured at construction passed alongside it.
 */
package com.pspdfkit.ui.inspector.views;

import android.view.ViewGroup;

import com.pspdfkit.annotations.measurements.MeasurementValueConfiguration;

public final class k_2 implements MeasurementValueConfigurationPickerListener {
    // Selects which detail view handles the picked configuration.
    public final int a;
    public final ViewGroup b;
    /**
     * Fixed when the listener is created and handed to every handler unchanged together with the
     * picked configuration.
     */
    public final boolean c;

    public k_2(ViewGroup viewGroup, boolean flag, int type) {
        this.a = type;
        this.b = viewGroup;
        this.c = flag;
    }

    @Override // com.pspdfkit.ui.inspector.views.MeasurementValueConfigurationPickerListener
    public final void onConfigurationPicked(MeasurementValueConfiguration scale) {
        int i = this.a;
        boolean flag = this.c;
        ViewGroup viewGroup = this.b;
        // Codes 0 and 1 reach two different handlers on the same configuration detail view; any
        // other code reaches the scale list view.
        switch (i) {
            case 0:
                ScaleConfigurationPickerInspectorDetailView.d((ScaleConfigurationPickerInspectorDetailView) viewGroup, flag, scale);
                return;
            case 1:
                ScaleConfigurationPickerInspectorDetailView.c((ScaleConfigurationPickerInspectorDetailView) viewGroup, flag, scale);
                return;
            default:
                ScaleListPickerInspectorDetailView.b((ScaleListPickerInspectorDetailView) viewGroup, flag, scale);
                return;
        }
    }
}
