/*
 * Lets one object stand in for four listener interfaces, forwarding each callback with its
 * arguments to a static method of the view held in the single field. Each method casts that field
 * to a different view class, so an instance serves only the interface whose target class matches
 * the view it was built with; calling any other callback throws ClassCastException.
 */
package com.pspdfkit.ui.inspector.views;

import android.view.ViewGroup;

import com.pspdfkit.internal.ui.inspector.ColorPreviewView;
import com.pspdfkit.ui.editor.UnitSelectionEditText;
import com.pspdfkit.ui.fonts.Font;
import com.pspdfkit.ui.inspector.PropertyInspectorView;

public final class b_2 implements ColorPickerInspectorView.ColorPickerListener, ColorPreviewView.OnPreviousColorSelectedListener, FontPickerInspectorView.FontPickerListener, UnitSelectionEditText.UnitSelectionListener {
    /**
     * Declared as ViewGroup so it can hold any of the four target views; its real class decides
     * which callback can be used.
     */
    public final ViewGroup a;

    public b_2(ViewGroup linearLayout) {
        this.a = linearLayout;
    }

    @Override // com.pspdfkit.ui.inspector.views.ColorPickerInspectorView.ColorPickerListener
    public final void onColorPicked(PropertyInspectorView propertyInspectorView, int i) {
        ColorPickerInspectorView.c((ColorPickerInspectorView) this.a, propertyInspectorView, i);
    }

    @Override // com.pspdfkit.ui.inspector.views.FontPickerInspectorView.FontPickerListener
    public final void onFontSelected(Font font) {
        FontPickerInspectorView.c((FontPickerInspectorView) this.a, font);
    }

    @Override // com.pspdfkit.internal.ui.inspector.ColorPreviewView.OnPreviousColorSelectedListener
    public final void onPreviousColorSelected(int i) {
        CustomColorPickerInspectorDetailView.a((CustomColorPickerInspectorDetailView) this.a, i);
    }

    @Override // com.pspdfkit.ui.editor.UnitSelectionEditText.UnitSelectionListener
    public final void onValueSet(UnitSelectionEditText unitSelectionEditText, int i) {
        SliderPickerInspectorView.a((SliderPickerInspectorView) this.a, unitSelectionEditText, i);
    }
}
