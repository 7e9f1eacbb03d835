/*
 * Holds a view plus one extra object and forwards three kinds of callback to static methods of
 * that view's class, passing the extra object along. The extra object's meaning depends on the
 * callback: a colour picker listener for the colour-picked event, and a measurement value
 * configuration for name and precision changes.
 */
package com.pspdfkit.ui.inspector.views;

import android.view.ViewGroup;

import com.pspdfkit.annotations.measurements.MeasurementPrecision;
import com.pspdfkit.annotations.measurements.MeasurementValueConfiguration;
import com.pspdfkit.internal.views.picker.ColorPickerView;

public final class i_2 implements ScaleNameInspectorView.NameChangeListener, PrecisionPickerInspectorView.PrecisionPickerListener, ColorPickerView.OnColorPickedListener {
    public final ViewGroup a;
    /**
     * Typed as Object and cast on use, so it must match the callback in use: a ColorPickerListener
     * for onColorPicked, a MeasurementValueConfiguration for the other two.
     */
    public final Object b;

    public i_2(ViewGroup viewGroup, Object obj) {
        this.a = viewGroup;
        this.b = obj;
    }

    @Override // com.pspdfkit.internal.views.picker.ColorPickerView.OnColorPickedListener
    public final void onColorPicked(ColorPickerView colorPickerView, int i) {
        ColorPickerInspectorDetailView.a((ColorPickerInspectorDetailView) this.a, (ColorPickerInspectorView.ColorPickerListener) this.b, colorPickerView, i);
    }

    @Override // com.pspdfkit.ui.inspector.views.ScaleNameInspectorView.NameChangeListener
    public final void onNameChanged(String str) {
        ScaleConfigurationPickerInspectorDetailView.a((ScaleConfigurationPickerInspectorDetailView) this.a, (MeasurementValueConfiguration) this.b, str);
    }

    @Override // com.pspdfkit.ui.inspector.views.PrecisionPickerInspectorView.PrecisionPickerListener
    public final void onPrecisionPicked(MeasurementPrecision precision) {
        ScaleConfigurationPickerInspectorDetailView.e((ScaleConfigurationPickerInspectorDetailView) this.a, (MeasurementValueConfiguration) this.b, precision);
    }
}
