/*
 * Builds the property-inspector views for editing annotations; each create method takes a
 * configuration, a starting value and a listener and returns a view with a localized title and,
 * for most methods, a fixed resource id. Most general-purpose methods return null when the
 * configuration is null or offers nothing to choose, so callers can treat null as "leave this
 * property out". The color pickers share one path: a non-empty check, then an opacity check that
 * throws, then the choice of detail view. The four properties below are read through the
 * controller's fragment each time they are used. The measurement pickers never return null, and
 * the scale selection picker is handed this factory itself.
 */
package com.pspdfkit.internal.views.inspector

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.FloatRange
import com.pspdfkit.R
import com.pspdfkit.annotations.Annotation
import com.pspdfkit.annotations.LineAnnotation
import com.pspdfkit.annotations.LineEndType
import com.pspdfkit.annotations.configuration.AnnotationAlphaConfiguration
import com.pspdfkit.annotations.configuration.AnnotationBorderStyleConfiguration
import com.pspdfkit.annotations.configuration.AnnotationColorConfiguration
import com.pspdfkit.annotations.configuration.AnnotationConfiguration
import com.pspdfkit.annotations.configuration.AnnotationConfigurationRegistry
import com.pspdfkit.annotations.configuration.AnnotationFillColorConfiguration
import com.pspdfkit.annotations.configuration.AnnotationFontConfiguration
import com.pspdfkit.annotations.configuration.AnnotationLineEndsConfiguration
import com.pspdfkit.annotations.configuration.AnnotationOutlineColorConfiguration
import com.pspdfkit.annotations.configuration.AnnotationOverlayTextConfiguration
import com.pspdfkit.annotations.configuration.AnnotationTextSizeConfiguration
import com.pspdfkit.annotations.configuration.AnnotationThicknessConfiguration
import com.pspdfkit.annotations.defaults.AnnotationPreferencesManager
import com.pspdfkit.annotations.measurements.MeasurementPrecision
import com.pspdfkit.annotations.measurements.MeasurementValueConfiguration
import com.pspdfkit.annotations.measurements.MeasurementValueConfigurationEditor
import com.pspdfkit.annotations.measurements.Scale
import com.pspdfkit.annotations.measurements.ScaleAndPrecision
import com.pspdfkit.internal.utilities.ColorUtils
import com.pspdfkit.internal.utilities.LocalizationUtils
import com.pspdfkit.ui.fonts.Font
import com.pspdfkit.ui.inspector.PropertyInspectorView
import com.pspdfkit.ui.inspector.views.BorderStylePickerInspectorView
import com.pspdfkit.ui.inspector.views.BorderStylePreset
import com.pspdfkit.ui.inspector.views.ColorPickerInspectorDetailView
import com.pspdfkit.ui.inspector.views.ColorPickerInspectorView
import com.pspdfkit.ui.inspector.views.CustomColorPickerInspectorDetailView
import com.pspdfkit.ui.inspector.views.FontPickerInspectorView
import com.pspdfkit.ui.inspector.views.LineEndTypePickerInspectorView
import com.pspdfkit.ui.inspector.views.MeasurementValueConfigurationPickerListener
import com.pspdfkit.ui.inspector.views.PrecisionPickerInspectorView
import com.pspdfkit.ui.inspector.views.ScaleCalibrationPickerInspectorView
import com.pspdfkit.ui.inspector.views.ScaleNameInspectorView
import com.pspdfkit.ui.inspector.views.ScalePickerInspectorView
import com.pspdfkit.ui.inspector.views.ScaleSelectPickerInspectorView
import com.pspdfkit.ui.inspector.views.SliderPickerInspectorView
import com.pspdfkit.ui.inspector.views.SwitchInspectorView
import com.pspdfkit.ui.inspector.views.TextInputInspectorView
import com.pspdfkit.ui.inspector.views.TogglePickerInspectorView
import com.pspdfkit.ui.inspector.views.UnitsPickerInspectorView
import com.pspdfkit.ui.inspector.views.ZIndexInspectorView
import com.pspdfkit.ui.special_mode.controller.base.FragmentSpecialModeController

/**
 * Every property below is a getter that goes through controller.fragment on each read, so nothing
 * is cached and each view is built against the fragment as it is at that moment; context uses
 * requireContext, so building a view while the fragment has no context throws.
 */
abstract class AnnotationInspectorFactoryBase(open val controller: FragmentSpecialModeController) {

    /**
     * The android annotation config.
     */
    val annotationConfiguration: AnnotationConfigurationRegistry
        get() = controller.fragment.annotationConfiguration

    /**
     * The preferences manager.
     */
    val annotationPreferences: AnnotationPreferencesManager
        get() = controller.fragment.annotationPreferences

    /**
     * The android context.
     */
    val context: Context
        get() = controller.fragment.requireContext()

    /** The editor for measurement value configurations. Can be null. */
    val measurementValueConfigurationEditor: MeasurementValueConfigurationEditor?
        get() = controller.fragment.measurementValueConfigurationEditor

    /**
     * Throws IllegalArgumentException when ColorUtils reports any available color or the default
     * color as not fully opaque; each caller runs it only after the list has passed hasColors, so
     * an empty list returns null rather than throwing.
     */
    private fun checkColorsAreFullyOpaque(@ColorInt defaultColor: Int, availableColors: List<Int>) {
        if (!ColorUtils.areFullyOpaque(availableColors) || !ColorUtils.isFullyOpaque(defaultColor)) {
            throw IllegalArgumentException("Annotation inspector does not support transparent colors other than android.graphics.Color.TRANSPARENT")
        }
    }

    /**
     * False for both a null and an empty list; the color picker methods return null in either
     * case.
     */
    private fun hasColors(availableColors: List<Int>?): Boolean {
        return (availableColors != null) && !availableColors.isEmpty()
    }

    /**
     * Chooses the detail view that opens from a color row: the custom picker when the
     * configuration enables it, otherwise the fixed palette view built from the same list and
     * initial color.
     */
    private fun createColorPickerDetailView(
        isColorPickingEnabled: Boolean,
        availableColors: List<Int>,
        @ColorInt initialColor: Int,
    ): ColorPickerInspectorView.ColorPickerDetailView {
        // Kept false so the palette view offers no alpha control, in line with the opacity check
        // every color picker runs first.
        val isAlphaSliderVisible = false
        return if (isColorPickingEnabled) {
            CustomColorPickerInspectorDetailView(context, availableColors, initialColor)
        } else {
            ColorPickerInspectorDetailView(context, availableColors, initialColor, isAlphaSliderVisible)
        }
    }

    /**
     * Creates an inspector property view for changing color properties.
     */
    fun createForegroundColorPicker(
        colorConfiguration: AnnotationColorConfiguration?,
        @ColorInt defaultColor: Int,
        isTextColor: Boolean,
        listener: ColorPickerInspectorView.ColorPickerListener?,
    ): PropertyInspectorView? {
        // Null is returned for a missing configuration and for an empty color list alike, so the
        // caller cannot tell the two apart.
        if (colorConfiguration == null || !hasColors(colorConfiguration.availableColors)) {
            return null
        }

        // Runs only after the emptiness check, so a configuration with no colors yields null
        // instead of an exception.
        checkColorsAreFullyOpaque(defaultColor, colorConfiguration.availableColors)

        // isTextColor changes only the title; the list, detail view and id are the same either
        // way.
        val title: String = if (isTextColor) {
            LocalizationUtils.getString(context, R.string.pspdf__edit_menu_text_color)
        } else {
            LocalizationUtils.getString(context, R.string.pspdf__edit_menu_color)
        }

        val detailView = createColorPickerDetailView(
            colorConfiguration.customColorPickerEnabled(),
            colorConfiguration.availableColors,
            defaultColor,
        )

        val colorPickerView =
            ColorPickerInspectorView(context, title, colorConfiguration.availableColors, defaultColor, detailView, listener)
        // createDetailedForegroundColorPicker assigns this same id, so either form of foreground
        // picker is found through one id.
        colorPickerView.id = R.id.pspdf__annotation_inspector_view_foreground_color_picker
        return colorPickerView
    }

    /**
     * Creates an inspector property view for changing the fill color property of an annotation.
     */
    fun createFillColorPicker(
        colorConfiguration: AnnotationFillColorConfiguration?,
        @ColorInt defaultColor: Int,
        listener: ColorPickerInspectorView.ColorPickerListener?,
    ): PropertyInspectorView? {
        // Same steps as the foreground picker, but driven by availableFillColors and with no
        // text-color title variant.
        if (colorConfiguration == null || !hasColors(colorConfiguration.availableFillColors)) {
            return null
        }

        checkColorsAreFullyOpaque(defaultColor, colorConfiguration.availableFillColors)

        val title = LocalizationUtils.getString(context, R.string.pspdf__edit_menu_fill_color)
        val detailView = createColorPickerDetailView(
            colorConfiguration.customColorPickerEnabled(),
            colorConfiguration.availableFillColors,
            defaultColor,
        )
        val colorPickerView =
            ColorPickerInspectorView(context, title, colorConfiguration.availableFillColors, defaultColor, detailView, listener)
        colorPickerView.id = R.id.pspdf__annotation_inspector_view_fill_color_picker
        return colorPickerView
    }

    /**
     * Creates an inspector property view for changing the fill color property of a line ends configuration.
     */
    fun createLineEndFillColorPicker(
        colorConfiguration: AnnotationFillColorConfiguration?,
        @ColorInt defaultColor: Int,
        listener: ColorPickerInspectorView.ColorPickerListener?,
    ): PropertyInspectorView? {
        // Takes the same AnnotationFillColorConfiguration as createFillColorPicker; only the title
        // and the id differ, so both can sit in one inspector and still be told apart.
        if (colorConfiguration == null || !hasColors(colorConfiguration.availableFillColors)) {
            return null
        }

        checkColorsAreFullyOpaque(defaultColor, colorConfiguration.availableFillColors)

        val title = LocalizationUtils.getString(context, R.string.pspdf__picker_line_ends_fill_color)
        val detailView = createColorPickerDetailView(
            colorConfiguration.customColorPickerEnabled(),
            colorConfiguration.availableFillColors,
            defaultColor,
        )
        val colorPickerView =
            ColorPickerInspectorView(context, title, colorConfiguration.availableFillColors, defaultColor, detailView, listener)
        colorPickerView.id = R.id.pspdf__annotation_inspector_view_line_end_fill_color_picker
        return colorPickerView
    }

    /**
     * Creates an inspector property view for changing the outline color property of an annotation.
     */
    fun createOutlineColorPicker(
        colorConfiguration: AnnotationOutlineColorConfiguration?,
        @ColorInt defaultColor: Int,
        listener: ColorPickerInspectorView.ColorPickerListener?,
    ): PropertyInspectorView? {
        // Same steps again, driven by availableOutlineColors.
        if (colorConfiguration == null || !hasColors(colorConfiguration.availableOutlineColors)) {
            return null
        }

        checkColorsAreFullyOpaque(defaultColor, colorConfiguration.availableOutlineColors)

        val title = LocalizationUtils.getString(context, R.string.pspdf__edit_menu_outline_color)
        val detailView = createColorPickerDetailView(
            colorConfiguration.customColorPickerEnabled(),
            colorConfiguration.availableOutlineColors,
            defaultColor,
        )
        val colorPickerView =
            ColorPickerInspectorView(context, title, colorConfiguration.availableOutlineColors, defaultColor, detailView, listener)
        colorPickerView.id = R.id.pspdf__annotation_inspector_view_outline_color_picker
        return colorPickerView
    }

    /**
     * Creates an inspector property view for changing the foreground color property of an annotation, bypassing
     * the detail view.
     */
    fun createDetailedForegroundColorPicker(
        colorConfiguration: AnnotationColorConfiguration?,
        @ColorInt defaultColor: Int,
        listener: ColorPickerInspectorView.ColorPickerListener,
    ): PropertyInspectorView? {
        // Returns the palette detail view itself instead of a row that opens it;
        // customColorPickerEnabled is not consulted here, so the plain palette is always used.
        if (colorConfiguration == null || !hasColors(colorConfiguration.availableColors)) {
            return null
        }

        checkColorsAreFullyOpaque(defaultColor, colorConfiguration.availableColors)

        val detailView =
            ColorPickerInspectorDetailView(context, colorConfiguration.availableColors, defaultColor, false)
        // The listener is non-null in this method and goes straight to the detail view, because no
        // ColorPickerInspectorView exists to receive it.
        detailView.setOnColorPickedListener(listener)
        detailView.id = R.id.pspdf__annotation_inspector_view_foreground_color_picker
        return detailView
    }

    /**
     * Creates an inspector property view for changing the thickness of an annotation.
     */
    fun createThicknessPicker(
        thicknessConfiguration: AnnotationThicknessConfiguration?,
        @FloatRange(from = 1.0) defaultThickness: Float,
        listener: SliderPickerInspectorView.SliderPickerListener?,
    ): PropertyInspectorView? {
        // A slider needs a real range, so equal bounds also return null: min 4 and max 4 gives no
        // picker.
        if (thicknessConfiguration == null || thicknessConfiguration.minThickness >= thicknessConfiguration.maxThickness) {
            return null
        }
        val title = LocalizationUtils.getString(context, R.string.pspdf__picker_thickness)
        val unit = LocalizationUtils.getString(context, R.string.pspdf__unit_pt)

        // All three values are cut to Int by toInt before reaching the slider: min 1.0, max 40.9
        // and default 2.7 become 1, 40 and 2.
        val slider = SliderPickerInspectorView(
            context,
            title,
            unit,
            thicknessConfiguration.minThickness.toInt(),
            thicknessConfiguration.maxThickness.toInt(),
            defaultThickness.toInt(),
            listener,
        )
        slider.id = R.id.pspdf__annotation_inspector_view_thickness_picker
        return slider
    }

    /**
     * Creates an inspector property view for selecting a border style.
     */
    fun createBorderStylePicker(
        borderStyleConfiguration: AnnotationBorderStyleConfiguration?,
        defaultBorderStylePreset: BorderStylePreset,
        listener: BorderStylePickerInspectorView.BorderStylePickerListener?,
    ): PropertyInspectorView? {
        // An empty preset list returns null, which also keeps the index 0 below in range.
        if (borderStyleConfiguration == null || borderStyleConfiguration.borderStylePresets.isEmpty()) {
            return null
        }
        // Fallback to the first border style if the initial isn't in the list.
        val listOfPresets = borderStyleConfiguration.borderStylePresets
        // firstOrNull compares with equals, so a preset that is equal but not the same instance
        // still counts as a match.
        val borderStylePreset = listOfPresets.firstOrNull { it == defaultBorderStylePreset } ?: listOfPresets[0]
        val title = LocalizationUtils.getString(context, R.string.pspdf__picker_line_style)

        val borderStylePicker = BorderStylePickerInspectorView(
            context,
            title,
            listOfPresets,
            borderStylePreset,
            listener,
        )
        borderStylePicker.id = R.id.pspdf__annotation_inspector_view_border_style_picker
        return borderStylePicker
    }

    /**
     * Creates an inspector property view for the line start or line end property of an annotation.
     */
    fun createLineEndPicker(
        defaults: AnnotationLineEndsConfiguration?,
        defaultType: LineEndType,
        label: String,
        isLineStart: Boolean,
        listener: LineEndTypePickerInspectorView.LineEndTypePickerListener?,
    ): PropertyInspectorView? {
        // Null when the configuration is missing or lists no line ends.
        if (defaults == null || defaults.availableLineEnds.isEmpty()) {
            return null
        }

        // The label comes from the caller, unlike the other pickers, which look their titles up
        // here; defaultType is passed on without checking it against the list.
        return LineEndTypePickerInspectorView(
            context,
            label,
            defaults.availableLineEnds,
            defaultType,
            isLineStart,
            listener,
        ).also {
            // Start and end pickers get different ids, so a line annotation's inspector can hold
            // both.
            it.id = if (isLineStart) R.id.pspdf__annotation_inspector_view_line_start_picker else R.id.pspdf__annotation_inspector_view_line_end_picker
        }
    }

    /**
     * Creates an inspector property view for changing the alpha of an annotation.
     */
    fun createAlphaPicker(
        alphaConfiguration: AnnotationAlphaConfiguration?,
        @FloatRange(from = 0.0, to = 1.0) defaultAlpha: Float,
        listener: SliderPickerInspectorView.SliderPickerListener?,
    ): PropertyInspectorView? {
        // Only min greater than max returns null; equal bounds still produce a slider, whereas the
        // thickness and text size pickers reject equal bounds.
        if (alphaConfiguration == null || alphaConfiguration.minAlpha > alphaConfiguration.maxAlpha) {
            return null
        }

        val title = LocalizationUtils.getString(context, R.string.pspdf__picker_opacity)
        // The dollar sign is escaped, so the string is the format pattern "%1$s %%": used as a
        // java.util.Formatter pattern it prints the value followed by a literal percent sign, e.g.
        // 75 becomes "75 %".
        val format = "%1\$s %%"
        // Alpha fractions are turned into whole percent for the slider: min 0.1, max 1.0 and
        // default 0.5 become 10, 100 and 50, each cut by toInt.
        val factor = 100

        val slider = SliderPickerInspectorView(
            context,
            title,
            format,
            (alphaConfiguration.minAlpha * factor).toInt(),
            (alphaConfiguration.maxAlpha * factor).toInt(),
            (defaultAlpha * factor).toInt(),
            listener,
        )
        slider.id = R.id.pspdf__annotation_inspector_view_alpha_picker
        return slider
    }

    /**
     * Creates an inspector property view for changing the text size of an annotation.
     */
    fun createTextSizePicker(
        textSizeConfiguration: AnnotationTextSizeConfiguration?,
        @FloatRange(from = 1.0) defaultTextSize: Float,
        listener: SliderPickerInspectorView.SliderPickerListener?,
    ): PropertyInspectorView? {
        // Same rule as the thickness picker: equal or reversed bounds return null, and the bounds
        // and default are cut to Int.
        if (textSizeConfiguration == null || textSizeConfiguration.minTextSize >= textSizeConfiguration.maxTextSize) {
            return null
        }
        val title = LocalizationUtils.getString(context, R.string.pspdf__size)
        // The unit is the same point string the thickness slider uses.
        val unit = LocalizationUtils.getString(context, R.string.pspdf__unit_pt)

        val slider = SliderPickerInspectorView(
            context,
            title,
            unit,
            textSizeConfiguration.minTextSize.toInt(),
            textSizeConfiguration.maxTextSize.toInt(),
            defaultTextSize.toInt(),
            listener,
        )
        slider.id = R.id.pspdf__annotation_inspector_view_text_size_picker
        return slider
    }

    /**
     * Creates an inspector property view for changing the font of an annotation.
     */
    fun createFontPicker(
        fontConfiguration: AnnotationFontConfiguration?,
        defaultFont: Font?,
        listener: FontPickerInspectorView.FontPickerListener,
    ): PropertyInspectorView? {
        // Null when the configuration is missing or lists no fonts.
        if (fontConfiguration == null || fontConfiguration.availableFonts.isEmpty()) {
            return null
        }

        // A null defaultFont falls back to the configuration's own default font.
        val initial = defaultFont ?: fontConfiguration.defaultFont
        val fontPicker =
            FontPickerInspectorView(context, fontConfiguration.availableFonts, initial, listener)
        fontPicker.id = R.id.pspdf__annotation_inspector_view_font_picker
        return fontPicker
    }

    /**
     * Creates an inspector property view for toggling the overlay text as repeat.
     */
    fun createRepeatOverlayTextPicker(
        repeatConfiguration: AnnotationOverlayTextConfiguration?,
        defaultRepeatState: Boolean,
        listener: TogglePickerInspectorView.TogglePickerListener?,
    ): PropertyInspectorView? {
        // Only a null configuration suppresses this toggle; nothing in it is read.
        if (repeatConfiguration == null) {
            return null
        }

        val title = LocalizationUtils.getString(context, R.string.pspdf__edit_menu_repeat_overlay_text)
        // Both extra text arguments are empty strings, so only the title labels the toggle.
        val picker = TogglePickerInspectorView(
            context,
            title,
            "",
            "",
            defaultRepeatState,
            listener,
        )
        picker.id = R.id.pspdf__annotation_inspector_view_repeat_overlay_text_picker
        return picker
    }

    /**
     * Creates an inspector property view for changing the overlay text of an annotation.
     */
    fun createOverlayTextPicker(
        textConfiguration: AnnotationOverlayTextConfiguration?,
        defaultOverlayText: String?,
        listener: TextInputInspectorView.TextInputListener?,
    ): PropertyInspectorView? {
        // A null default becomes an empty string, so the text input always starts from a non-null
        // value.
        val overlayText = defaultOverlayText ?: ""
        // Shares its configuration type with the repeat toggle, so one non-null
        // AnnotationOverlayTextConfiguration lets both be built.
        if (textConfiguration == null) {
            return null
        }

        val title =
            LocalizationUtils.getString(context, R.string.pspdf__edit_menu_overlay_text)
        val picker = TextInputInspectorView(context, title, overlayText, listener)
        picker.id = R.id.pspdf__annotation_inspector_view_overlay_text_picker
        return picker
    }

    /**
     * Creates an inspector property view for changing the z-index of an annotation.
     */
    fun createZIndexPicker(
        annotationConfiguration: AnnotationConfiguration?,
        listener: ZIndexInspectorView.ZIndexChangeListener?,
    ): PropertyInspectorView? {
        // The annotationConfiguration parameter shadows the registry property of the same name;
        // here it is the per-type AnnotationConfiguration, and the picker appears only when
        // z-index editing is enabled on it.
        if (annotationConfiguration == null || !annotationConfiguration.isZIndexEditingEnabled) {
            return null
        }

        val title =
            LocalizationUtils.getString(context, R.string.pspdf__z_index_order)
        val zIndexPicker = ZIndexInspectorView(context, title, listener)
        zIndexPicker.id = R.id.pspdf__annotation_inspector_view_z_index_picker
        return zIndexPicker
    }

    /**
     * Unlike the pickers above, this and the following measurement pickers take no configuration
     * and always return a view.
     */
    fun createScalePicker(
        defaultScale: Scale,
        listener: ScalePickerInspectorView.ScalePickerListener?,
    ): ScalePickerInspectorView {
        val title = LocalizationUtils.getString(context, R.string.pspdf__picker_scale)
        val scalePicker =
            ScalePickerInspectorView(context, title, defaultScale, listener)
        scalePicker.id = R.id.pspdf__annotation_inspector_view_scale_picker
        return scalePicker
    }

    /**
     * unitTo is handed to the view along with the starting precision.
     */
    fun createPrecisionPicker(
        defaultPrecision: MeasurementPrecision,
        unitTo: Scale.UnitTo,
        listener: PrecisionPickerInspectorView.PrecisionPickerListener?,
    ): PrecisionPickerInspectorView {
        val title = LocalizationUtils.getString(context, R.string.pspdf__picker_precision)
        val precisionPicker =
            PrecisionPickerInspectorView(context, title, defaultPrecision, unitTo, listener)
        precisionPicker.id = R.id.pspdf__annotation_inspector_view_precision_picker
        return precisionPicker
    }

    /**
     * Assigns no id, unlike most pickers here; the factory passes itself so the view can call back
     * into it, for instance to findMeasurementValueConfiguration.
     */
    fun createScaleSelectionPicker(
        defaultScale: MeasurementValueConfiguration?,
        listener: MeasurementValueConfigurationPickerListener?,
    ): PropertyInspectorView {
        val title = LocalizationUtils.getString(context, R.string.pspdf__picker_scale)
        // The editor passed here may be null, as its property allows.
        return ScaleSelectPickerInspectorView(
            context,
            title,
            defaultScale,
            this,
            measurementValueConfigurationEditor,
            listener,
        )
    }

    /**
     * No id is set on this view.
     */
    fun createSecondaryUnitsPicker(
        defaultValue: Scale.UnitTo,
        listener: UnitsPickerInspectorView.UnitPickerListener?,
    ): UnitsPickerInspectorView {
        val title = LocalizationUtils.getString(context, R.string.pspdf__measurement_unit)
        return UnitsPickerInspectorView(context, title, defaultValue, listener)
    }

    /**
     * The context parameter shadows the property, so the title and the switch use the caller's
     * context rather than the fragment's; the id comes from the measurement scale view set rather
     * than the annotation inspector set.
     */
    fun createSecondaryUnitsSwitch(
        context: Context,
        defaultValue: Boolean,
        listener: SwitchInspectorView.SwitchListener?,
    ): SwitchInspectorView {
        val title = LocalizationUtils.getString(context, R.string.pspdf__secondary_units)
        val switch = SwitchInspectorView(context, title, defaultValue, listener)
        switch.id = R.id.pspdf__measurement_scale_view_secondary_units_switch
        return switch
    }

    /**
     * CalibrationPicker can only be created for [LineAnnotation]. Returns null for any other [Annotation] type.
     */
    fun createScaleCalibrationPicker(
        annotation: Annotation,
        defaultUnit: Scale.UnitTo?,
        focusScaleValue: Boolean,
        listener: ScaleCalibrationPickerInspectorView.CalibrationPickerListener?,
    ): ScaleCalibrationPickerInspectorView? {
        // The safe cast makes any annotation other than a LineAnnotation return null before any
        // string lookup or view creation.
        val lineAnnotation = annotation as? LineAnnotation ?: return null
        val title = LocalizationUtils.getString(context, R.string.pspdf__picker_calibrate)
        // With no unit given, calibration targets the unitTo of the default measurement
        // configuration's scale.
        val calibrationTargetUnit = defaultUnit
            ?: MeasurementValueConfiguration.defaultConfiguration().scale.unitTo

        // The annotation is the first constructor argument here, ahead of the context.
        val pickerInspectorView = ScaleCalibrationPickerInspectorView(
            lineAnnotation,
            context,
            title,
            calibrationTargetUnit,
            focusScaleValue,
            listener,
        )
        pickerInspectorView.id = R.id.pspdf__annotation_inspector_view_scale_calibration_picker

        return pickerInspectorView
    }

    /**
     * Gets the [MeasurementValueConfiguration] for the given scale and precision. If it is an available value as per
     * [MeasurementValueConfigurationEditor], return it.
     * Otherwise, a new one with the given scale and precision is created and returned.
     */
    fun findMeasurementValueConfiguration(scaleAndPrecision: ScaleAndPrecision): MeasurementValueConfiguration {
        // With a null editor or no configuration whose equals accepts the given ScaleAndPrecision,
        // the chain yields null and control falls through to build a new configuration.
        measurementValueConfigurationEditor?.configurations
            ?.firstOrNull { it.equals(scaleAndPrecision) }
            ?.let {
                // The lambda belongs to the inline let, so this return leaves
                // findMeasurementValueConfiguration itself and returns the matched configuration.
                return it
            }

        // The new configuration gets null as its first constructor argument plus the requested
        // scale and precision; it is returned only and is not added to the editor.
        return MeasurementValueConfiguration(null, scaleAndPrecision.scale, scaleAndPrecision.precision)
    }

    /**
     * Creates inspector property view for changing the name of a scale.
     */
    fun createScaleNameInspectorView(
        initialName: String?,
        listener: ScaleNameInspectorView.NameChangeListener,
    ): ScaleNameInspectorView {
        // No title is looked up and no id is set; initialName is passed on as given, null
        // included.
        return ScaleNameInspectorView(context, initialName, listener)
    }
}
