/*
 * Ties the scale list detail view to two callbacks, a picked configuration and a click on a swipe
 * option of a row, each forwarded to a static method of that view.
 */
package com.pspdfkit.ui.inspector.views;

import com.pspdfkit.annotations.measurements.MeasurementValueConfiguration;
import com.pspdfkit.internal.ui.recyclerview.RecyclerTouchListener;

public final class l_2 implements MeasurementValueConfigurationPickerListener, RecyclerTouchListener.OnSwipeOptionsClickListener {
    public final ScaleListPickerInspectorDetailView a;

    public l_2(ScaleListPickerInspectorDetailView scaleListPickerInspectorDetailView) {
        this.a = scaleListPickerInspectorDetailView;
    }

    @Override // com.pspdfkit.ui.inspector.views.MeasurementValueConfigurationPickerListener
    public final void onConfigurationPicked(MeasurementValueConfiguration scale) {
        ScaleListPickerInspectorDetailView.a(this.a, scale);
    }

    /**
     * Both integers are passed through unchanged and in their given order.
     */
    @Override // com.pspdfkit.internal.ui.recyclerview.RecyclerTouchListener.OnSwipeOptionsClickListener
    public final void onSwipeOptionClicked(int i, int i2) {
        ScaleListPickerInspectorDetailView.d(this.a, i, i2);
    }
}
