/*
 * Adapts two colour-picked callbacks, one from the colour palette and one from the custom colour
 * picker, to static methods of CustomColorPickerInspectorDetailView$1, passing the stored instance
 * first.
 */
package com.pspdfkit.ui.inspector.views;

import com.pspdfkit.internal.ui.inspector.ColorPaletteView;
import com.pspdfkit.internal.ui.inspector.CustomColorPickerView;

public final class e_2 implements CustomColorPickerView.OnColorPickedListener, ColorPaletteView.OnColorPickedListener {
    public final CustomColorPickerInspectorDetailView$1 a;

    public e_2(CustomColorPickerInspectorDetailView$1 owner) {
        this.a = owner;
    }

    /**
     * Both interfaces declare onColorPicked with different parameters, so the two overloads
     * coexist; this one also passes the palette that raised the event.
     */
    @Override // com.pspdfkit.internal.ui.inspector.ColorPaletteView.OnColorPickedListener
    public final void onColorPicked(ColorPaletteView colorPaletteView, int i) {
        CustomColorPickerInspectorDetailView$1.a(this.a, colorPaletteView, i);
    }

    @Override // com.pspdfkit.internal.ui.inspector.CustomColorPickerView.OnColorPickedListener
    public final void onColorPicked(int i) {
        CustomColorPickerInspectorDetailView$1.b(this.a, i);
    }
}
