/*
 * Adapts six inspector listener interfaces to static forwarding methods on
 * AnnotationCreationInspectorFactory, so one object can be registered on any of those picker
 * views. Each callback passes the stored factory, tool and variant plus the picker's value, and
 * the factory's static method does the actual work. Only the color and slider callbacks read kind,
 * and each reads it on its own, so one kind number can pick a dedicated color handler in one
 * callback and a slider default in the other. All state is final and set once in the constructor.
 */
package com.pspdfkit.internal.views.inspector;

import com.pspdfkit.ui.fonts.Font;
import com.pspdfkit.ui.inspector.PropertyInspectorView;
import com.pspdfkit.ui.inspector.views.BorderStylePickerInspectorView;
import com.pspdfkit.ui.inspector.views.BorderStylePreset;
import com.pspdfkit.ui.inspector.views.ColorPickerInspectorView;
import com.pspdfkit.ui.inspector.views.FontPickerInspectorView;
import com.pspdfkit.ui.inspector.views.SliderPickerInspectorView;
import com.pspdfkit.ui.inspector.views.TextInputInspectorView;
import com.pspdfkit.ui.inspector.views.TogglePickerInspectorView;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

/**
 * Forwards input from annotation creation inspectors to the {@link AnnotationCreationInspectorFactory} for the given
 * {@link AnnotationTool} and {@link AnnotationToolVariant}. The kind selects which factory handler receives the input.
 */
public final class AnnotationCreationInspectorListener implements
        ColorPickerInspectorView.ColorPickerListener,
        SliderPickerInspectorView.SliderPickerListener,
        FontPickerInspectorView.FontPickerListener,
        TextInputInspectorView.TextInputListener,
        TogglePickerInspectorView.TogglePickerListener,
        BorderStylePickerInspectorView.BorderStylePickerListener {
    /**
     * Target of every forwarding call, passed as the first argument to each static factory method.
     */
    public final AnnotationCreationInspectorFactory factory;
    /**
     * Tool and variant go along with every forwarded value; the listener never inspects them
     * itself.
     */
    public final AnnotationTool tool;
    public final AnnotationToolVariant variant;
    /** Selects the factory handler used for color and slider input. */
    public final int kind;

    /**
     * Stores all four arguments as given, with no validation of kind; an unrecognised kind falls
     * to the default branch of each switch.
     */
    public AnnotationCreationInspectorListener(AnnotationCreationInspectorFactory factory, AnnotationTool tool, AnnotationToolVariant variant, int kind) {
        this.factory = factory;
        this.tool = tool;
        this.variant = variant;
        this.kind = kind;
    }

    @Override
    public final void onColorPicked(PropertyInspectorView colorPickerInspectorView, int selectedColor) {
        // Kinds 0, 1, 6 and 7 pick dedicated color handlers, and everything else, including slider
        // kinds such as 2 or 9, lands in the default branch. For example, kind 9 sends a color to
        // forwardFillColor, while the same instance sends a slider value to forwardThickness.
        switch (kind) {
            case 0: {
                AnnotationCreationInspectorFactory.forwardFillColorFromPreset(
                        factory, tool, variant, colorPickerInspectorView, selectedColor);
                break;
            }
            case 1:
                AnnotationCreationInspectorFactory.forwardForegroundColorPicked(
                        factory, tool, variant, colorPickerInspectorView, selectedColor);
                break;
            case 6:
                AnnotationCreationInspectorFactory.forwardForegroundColorPickedFromDetail(
                        factory, tool, variant, colorPickerInspectorView, selectedColor);
                break;
            case 7:
                AnnotationCreationInspectorFactory.forwardOutlineColor(
                        factory, tool, variant, colorPickerInspectorView, selectedColor);
                break;
            // Default covers every kind not listed above, so negative or unknown values still
            // forward the color rather than dropping it.
            default:
                AnnotationCreationInspectorFactory.forwardFillColor(
                        factory, tool, variant, colorPickerInspectorView, selectedColor);
                break;
        }
    }

    @Override
    public final void onValuePicked(SliderPickerInspectorView sliderPickerInspectorView, int selectedValue) {
        // Only kinds 2 and 9 are special-cased for sliders; kind 0, 1 or any other value goes to
        // forwardTextSize.
        switch (kind) {
            case 2:
                AnnotationCreationInspectorFactory.forwardAlpha(
                        factory, tool, variant, sliderPickerInspectorView, selectedValue);
                break;
            case 9:
                AnnotationCreationInspectorFactory.forwardThickness(
                        factory, tool, variant, sliderPickerInspectorView, selectedValue);
                break;
            default:
                AnnotationCreationInspectorFactory.forwardTextSize(
                        factory, tool, variant, sliderPickerInspectorView, selectedValue);
                break;
        }
    }

    @Override
    public final void onFontSelected(Font font) {
        // Font, text and toggle callbacks ignore kind, so each always reaches one fixed handler
        // regardless of how the instance was built.
        AnnotationCreationInspectorFactory.forwardFont(factory, tool, variant, font);
    }

    @Override
    public final void onValuePicked(TextInputInspectorView textInputInspectorView, String text) {
        AnnotationCreationInspectorFactory.forwardOverlayText(factory, tool, variant, textInputInspectorView, text);
    }

    @Override
    public final void onSelectionChanged(TogglePickerInspectorView textInputInspectorView, boolean selection) {
        // Forwards the boolean exactly as the toggle reports it; no inversion or comparison with
        // an earlier state happens here.
        AnnotationCreationInspectorFactory.forwardRepeatOverlayText(factory, tool, variant, textInputInspectorView, selection);
    }

    @Override
    public final void onBorderStylePicked(BorderStylePickerInspectorView borderStylePickerInspectorView,
                                    BorderStylePreset selectedPreset) {
        // Border style presets also bypass kind and go straight to the factory's border handler
        // together with the picker view.
        AnnotationCreationInspectorFactory.forwardBorderStylePreset(factory, tool, variant,
                borderStylePickerInspectorView, selectedPreset);
    }
}
