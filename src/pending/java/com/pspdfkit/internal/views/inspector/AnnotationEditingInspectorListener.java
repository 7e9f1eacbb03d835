/*
 * Routes callbacks from ten kinds of annotation inspector pickers to static forwarding methods on
 * AnnotationEditingInspectorFactory, passing along the annotation being edited and the factory
 * each time. Four callbacks read kind: color, slider, line end type and measurement configuration,
 * each with its own special values and a default branch. The remaining callbacks forward directly
 * and ignore kind. Fields are final, so one instance stays tied to the same annotation reference
 * for its lifetime.
 */
package com.pspdfkit.internal.views.inspector;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationZIndexMove;
import com.pspdfkit.annotations.LineEndType;
import com.pspdfkit.annotations.measurements.MeasurementPrecision;
import com.pspdfkit.annotations.measurements.MeasurementValueConfiguration;
import com.pspdfkit.ui.fonts.Font;
import com.pspdfkit.ui.inspector.PropertyInspectorView;
import com.pspdfkit.ui.inspector.views.BorderStylePickerInspectorView;
import com.pspdfkit.ui.inspector.views.BorderStylePreset;
import com.pspdfkit.ui.inspector.views.ColorPickerInspectorView;
import com.pspdfkit.ui.inspector.views.FontPickerInspectorView;
import com.pspdfkit.ui.inspector.views.LineEndTypePickerInspectorView;
import com.pspdfkit.ui.inspector.views.MeasurementValueConfigurationPickerListener;
import com.pspdfkit.ui.inspector.views.PrecisionPickerInspectorView;
import com.pspdfkit.ui.inspector.views.SliderPickerInspectorView;
import com.pspdfkit.ui.inspector.views.TextInputInspectorView;
import com.pspdfkit.ui.inspector.views.TogglePickerInspectorView;
import com.pspdfkit.ui.inspector.views.ZIndexInspectorView;

public final class AnnotationEditingInspectorListener implements MeasurementValueConfigurationPickerListener,
        PrecisionPickerInspectorView.PrecisionPickerListener, FontPickerInspectorView.FontPickerListener, LineEndTypePickerInspectorView.LineEndTypePickerListener, ColorPickerInspectorView.ColorPickerListener, SliderPickerInspectorView.SliderPickerListener, TextInputInspectorView.TextInputListener, TogglePickerInspectorView.TogglePickerListener, BorderStylePickerInspectorView.BorderStylePickerListener, ZIndexInspectorView.ZIndexChangeListener {

    /**
     * Passed to every forwarding method, though its position in the argument list differs: the
     * line end and border style calls put the annotation first.
     */
    public final AnnotationEditingInspectorFactory factory;
    /**
     * The annotation whose properties the picker input is forwarded for; because this reference
     * cannot be reassigned, a different annotation needs a new listener.
     */
    public final Annotation annotation;
    /** Selects the factory handler used for input that several inspectors share. */
    public final int kind;

    /**
     * Both constructors set the same three fields and differ only in argument order, so either
     * produces an identical listener.
     */
    public AnnotationEditingInspectorListener(Annotation annotation, AnnotationEditingInspectorFactory factory, int kind) {
        this.kind = kind;
        this.annotation = annotation;
        this.factory = factory;
    }

    public AnnotationEditingInspectorListener(AnnotationEditingInspectorFactory factory, Annotation annotation, int kind) {
        this.kind = kind;
        this.factory = factory;
        this.annotation = annotation;
    }

    @Override
    public final void onColorPicked(PropertyInspectorView colorPickerInspectorView, int selectedColor) {
        // Kinds 4, 5, 9 and 10 have their own color handlers. For example, kind 9 reaches
        // forwardColorForKind9 here, yet its slider input falls through to
        // forwardDefaultSliderValue because the slider switch only knows 6 and 12.
        switch (kind) {
            case 4:
                AnnotationEditingInspectorFactory.forwardColorForKind4(factory, annotation, colorPickerInspectorView, selectedColor);
                break;
            case 5:
                AnnotationEditingInspectorFactory.forwardColorForKind5(factory, annotation, colorPickerInspectorView, selectedColor);
                break;
            case 9:
                AnnotationEditingInspectorFactory.forwardColorForKind9(factory, annotation, colorPickerInspectorView, selectedColor);
                break;
            case 10:
                AnnotationEditingInspectorFactory.forwardColorForKind10(factory, annotation, colorPickerInspectorView, selectedColor);
                break;
            default:
                AnnotationEditingInspectorFactory.forwardDefaultColor(factory, annotation, colorPickerInspectorView, selectedColor);
                break;
        }
    }

    @Override
    public final void onValuePicked(SliderPickerInspectorView sliderPickerInspectorView, int selectedValue) {
        // The slider special cases are 6 and 12; kind 4, for instance, goes to the default slider
        // handler.
        switch (kind) {
            case 6:
                AnnotationEditingInspectorFactory.forwardSliderValueForKind6(factory, annotation, sliderPickerInspectorView, selectedValue);
                break;
            case 12:
                AnnotationEditingInspectorFactory.forwardSliderValueForKind12(factory, annotation, sliderPickerInspectorView, selectedValue);
                break;
            default:
                AnnotationEditingInspectorFactory.forwardDefaultSliderValue(factory, annotation, sliderPickerInspectorView, selectedValue);
                break;
        }
    }

    @Override
    public final void onFontSelected(Font font) {
        // Font and text input ignore kind and always use the single factory handler for each.
        AnnotationEditingInspectorFactory.forwardFont(factory, annotation, font);
    }

    @Override
    public final void onValuePicked(TextInputInspectorView textInputInspectorView, String text) {
        AnnotationEditingInspectorFactory.forwardTextInput(factory, annotation, textInputInspectorView, text);
    }

    @Override
    public final void onLineEndTypePicked(LineEndTypePickerInspectorView lineEndPickerInspectorView, LineEndType selectedLineEndType) {
        // Only kind 3 gets a separate line end handler; these two methods take the annotation
        // before the factory, unlike the color and slider forwards.
        switch (kind) {
            case 3:
                AnnotationEditingInspectorFactory.forwardLineEndTypeForKind3(annotation, factory, lineEndPickerInspectorView, selectedLineEndType);
                break;
            default:
                AnnotationEditingInspectorFactory.forwardDefaultLineEndType(annotation, factory, lineEndPickerInspectorView, selectedLineEndType);
                break;
        }
    }

    @Override
    public final void onSelectionChanged(TogglePickerInspectorView textInputInspectorView, boolean selection) {
        // Toggle changes forward the raw boolean, and kind plays no role.
        AnnotationEditingInspectorFactory.forwardToggleSelection(factory, annotation, textInputInspectorView, selection);
    }

    @Override
    public final void onBorderStylePicked(BorderStylePickerInspectorView borderStylePickerInspectorView,
                                    BorderStylePreset selectedPreset) {
        // The annotation comes first here as well, matching the line end forwards rather than the
        // other calls.
        AnnotationEditingInspectorFactory.forwardBorderStylePreset(annotation, factory, borderStylePickerInspectorView, selectedPreset);
    }

    @Override
    public final void onMoveExecuted(ZIndexInspectorView moveButtons, AnnotationZIndexMove moveAction) {
        // Z-index moves pass the move action straight through along with the button view; this
        // listener does no ordering itself.
        AnnotationEditingInspectorFactory.forwardZIndexMove(factory, annotation, moveButtons, moveAction);
    }

    @Override
    public final void onConfigurationPicked(MeasurementValueConfiguration configuration) {
        // Kind 0 has its own configuration handler; any other kind, including the ones used for
        // colors, takes the default path.
        switch (kind) {
            case 0:
                AnnotationEditingInspectorFactory.forwardConfigurationForKind0(factory, annotation, configuration);
                break;
            default:
                AnnotationEditingInspectorFactory.forwardDefaultConfiguration(factory, annotation, configuration);
                break;
        }
    }

    @Override
    public final void onPrecisionPicked(MeasurementPrecision precision) {
        // Precision changes ignore kind and always go to forwardPrecision.
        AnnotationEditingInspectorFactory.forwardPrecision(factory, annotation, precision);
    }
}
