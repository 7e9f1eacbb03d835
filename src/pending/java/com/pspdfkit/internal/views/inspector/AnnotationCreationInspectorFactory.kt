/*
 * Builds the ordered list of property inspector views shown while a new annotation is being
 * created with a given tool and variant. getInspectorViews goes through a fixed sequence: a
 * measurement spacer, the preview, scale, a divider, then font, overlay text, colors, thickness,
 * text size, border style, line ends and finally alpha. A picker is added only where the
 * annotation configuration supports that property for the tool and variant. Each picker starts
 * from the controller's current value, and its listener stores the choice in the per-tool
 * annotation preferences and applies it to the controller. hasInspectorViews only checks the
 * configuration and never creates a view.
 */
package com.pspdfkit.internal.views.inspector

import androidx.annotation.ColorInt
import androidx.annotation.FloatRange
import com.pspdfkit.R
import com.pspdfkit.annotations.LineEndType
import com.pspdfkit.annotations.configuration.AnnotationAlphaConfiguration
import com.pspdfkit.annotations.configuration.AnnotationBorderStyleConfiguration
import com.pspdfkit.annotations.configuration.AnnotationColorConfiguration
import com.pspdfkit.annotations.configuration.AnnotationFillColorConfiguration
import com.pspdfkit.annotations.configuration.AnnotationFontConfiguration
import com.pspdfkit.annotations.configuration.AnnotationLineEndsConfiguration
import com.pspdfkit.annotations.configuration.AnnotationOutlineColorConfiguration
import com.pspdfkit.annotations.configuration.AnnotationOverlayTextConfiguration
import com.pspdfkit.annotations.configuration.AnnotationPreviewConfiguration
import com.pspdfkit.annotations.configuration.AnnotationProperty
import com.pspdfkit.annotations.configuration.AnnotationTextSizeConfiguration
import com.pspdfkit.annotations.configuration.AnnotationThicknessConfiguration
import com.pspdfkit.annotations.measurements.MeasurementValueConfiguration
import com.pspdfkit.internal.annotations.measurements.TheSelectedMeasurementValueConfiguration
import com.pspdfkit.internal.annotations.shapes.helpers.isMeasurementTool
import com.pspdfkit.internal.ui.inspector.InspectorViewDivider
import com.pspdfkit.internal.ui.inspector.InspectorViewSpacer
import com.pspdfkit.internal.utilities.LocalizationUtils
import com.pspdfkit.internal.utilities.PresentationUtils
import com.pspdfkit.ui.fonts.Font
import com.pspdfkit.ui.inspector.PropertyInspectorView
import com.pspdfkit.ui.inspector.views.BorderStylePickerInspectorView
import com.pspdfkit.ui.inspector.views.BorderStylePreset
import com.pspdfkit.ui.inspector.views.ColorPickerInspectorView
import com.pspdfkit.ui.inspector.views.EraserPreviewInspectorView
import com.pspdfkit.ui.inspector.views.FontPickerInspectorView
import com.pspdfkit.ui.inspector.views.FreeTextAnnotationPreviewInspectorView
import com.pspdfkit.ui.inspector.views.InkAnnotationPreviewInspectorView
import com.pspdfkit.ui.inspector.views.RedactionAnnotationPreviewInspectorView
import com.pspdfkit.ui.inspector.views.ShapeAnnotationPreviewInspectorView
import com.pspdfkit.ui.inspector.views.SliderPickerInspectorView
import com.pspdfkit.ui.inspector.views.TextInputInspectorView
import com.pspdfkit.ui.inspector.views.TogglePickerInspectorView
import com.pspdfkit.ui.special_mode.controller.AnnotationCreationController
import com.pspdfkit.ui.special_mode.controller.AnnotationTool
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant

/**
 * The controller supplies every picker's starting value and receives every change. context,
 * annotationConfiguration, annotationPreferences and the configuration-based picker overloads this
 * class delegates to are not declared here; they come from AnnotationInspectorFactoryBase.
 */
internal class AnnotationCreationInspectorFactory(
    override val controller: AnnotationCreationController
) : AnnotationInspectorFactoryBase(controller) {
    /**
     * The order of the blocks in this method is the order of the views in the returned list, so
     * moving a block changes where its picker appears.
     */
    fun getInspectorViews(
        annotationTool: AnnotationTool,
        annotationToolVariant: AnnotationToolVariant
    ): List<PropertyInspectorView> {
        // Signature and note tools get an empty list, whatever their configuration supports.
        if (!hasInspector(annotationTool)) {
            return listOf()
        }

        val specificViews = mutableListOf<PropertyInspectorView>()
        // Each create* lookup returns null when its property is unsupported. This helper drops
        // those nulls, so the list holds only real views.
        fun addPicker(valueView: PropertyInspectorView?) {
            valueView?.let {
                specificViews.add(it)
            }
        }

        // Measurement tools open with a spacer. Their matching divider is added after the scale
        // picker further down.
        if (annotationTool.isMeasurementTool) {
            specificViews.add(InspectorViewSpacer(context))
        }

        // Preview first.
        val previewConfiguration = annotationConfiguration.get(
            annotationTool,
            annotationToolVariant,
            AnnotationPreviewConfiguration::class.java
        )
        // Only the shape preview branch uses the mapped annotation type. It is computed before the
        // when so that branch can pass it in.
        val mappedAnnotationType = annotationTool.toAnnotationType()
        // A preview needs a preview configuration that enables previews. Tools not listed below
        // get no preview even when previews are enabled.
        if (previewConfiguration != null && previewConfiguration.isPreviewEnabled) {
            when (annotationTool) {
                AnnotationTool.INK, AnnotationTool.MAGIC_INK -> specificViews.add(InkAnnotationPreviewInspectorView(context, controller))
                AnnotationTool.FREETEXT -> specificViews.add(FreeTextAnnotationPreviewInspectorView(context, controller))
                AnnotationTool.LINE, AnnotationTool.SQUARE, AnnotationTool.CIRCLE, AnnotationTool.POLYGON, AnnotationTool.POLYLINE ->
                    specificViews.add(ShapeAnnotationPreviewInspectorView(context, mappedAnnotationType, controller))
                AnnotationTool.REDACTION -> specificViews.add(
                    RedactionAnnotationPreviewInspectorView(context, controller)
                )
                // The eraser preview is built from the thickness configuration. If none is
                // configured, no eraser preview is added even though previews are enabled.
                AnnotationTool.ERASER -> {
                    annotationConfiguration.get(
                        annotationTool,
                        annotationToolVariant,
                        AnnotationThicknessConfiguration::class.java
                    )?.let { thicknessConfiguration ->
                        specificViews.add(EraserPreviewInspectorView(context, controller, thicknessConfiguration))
                    }
                }
                else -> Unit
            }
        }

        // Measurement - scale.
        if (annotationConfiguration.isAnnotationPropertySupported(
                annotationTool,
                annotationToolVariant,
                AnnotationProperty.SCALE
            )
        ) {
            // The picker starts from the shared selected measurement configuration. A null
            // selection resets the controller to the default measurement configuration instead of
            // leaving the old one in place.
            addPicker(
                createScaleSelectionPicker(
                    TheSelectedMeasurementValueConfiguration.selected
                ) { value ->
                    if (value == null) {
                        controller.measurementValueConfiguration = MeasurementValueConfiguration.defaultConfiguration()
                    } else {
                        controller.measurementValueConfiguration = value
                    }
                }
            )
        }

        // Divider.
        if (annotationTool.isMeasurementTool) {
            // This divider closes the measurement section, which is the spacer, the preview and
            // the scale picker.
            specificViews.add(InspectorViewDivider(context))
        }

        // Font.
        val initialFont = controller.font
        // The starting font is read from the controller when the views are built. A selection is
        // saved in the preferences for this tool and variant before it is applied to the
        // controller, the same two-step pattern every picker listener below uses.
        addPicker(
            createFontPicker(
                annotationTool,
                annotationToolVariant,
                initialFont
            ) { selectedFont ->
                annotationPreferences.setFont(annotationTool, annotationToolVariant, selectedFont)
                // Updating the controller is what affects the annotation currently being created;
                // the preference write alone would not.
                controller.font = selectedFont
            }
        )

        // Overlay text
        val overlayText = controller.overlayText
        // Overlay text and the repeat toggle below are gated by separate properties, OVERLAY_TEXT
        // and REPEAT_OVERLAY_TEXT, so a tool can show either one without the other.
        addPicker(
            createOverlayTextPicker(
                annotationTool,
                annotationToolVariant,
                overlayText
            ) { _, value ->
                annotationPreferences.setOverlayText(annotationTool, annotationToolVariant, value)
                controller.overlayText = value
            }
        )

        // Repeat overlay text
        val repeatOverlayText = controller.repeatOverlayText
        // The toggle's starting state is the controller's repeatOverlayText flag. A change is
        // stored in preferences and then applied to the controller.
        addPicker(
            createRepeatOverlayTextPicker(
                annotationTool,
                annotationToolVariant,
                repeatOverlayText
            ) { _, value ->
                annotationPreferences.setRepeatOverlayText(annotationTool, annotationToolVariant, value)
                controller.repeatOverlayText = value
            }
        )

        // Foreground color.
        val initialForegroundColor = controller.color
        // Kept in a variable instead of going through addPicker, because the detailed-picker check
        // further down needs to know whether this picker was created.
        val foregroundColorPicker = createForegroundColorPicker(
            annotationTool,
            annotationToolVariant,
            initialForegroundColor
        ) { _, value ->
            onForegroundColorPicked(annotationTool, annotationToolVariant, value)
        }
        foregroundColorPicker?.let {
            specificViews.add(it)
        }

        // Outline color.
        val outlineColor = controller.outlineColor
        // Outline color has its own property and configuration type, separate from both the
        // foreground color and the fill color.
        addPicker(
            createOutlineColorPicker(
                annotationTool,
                annotationToolVariant,
                outlineColor
            ) { _, value ->
                annotationPreferences.setOutlineColor(annotationTool, annotationToolVariant, value)
                controller.outlineColor = value
            }
        )

        // Fill color.
        val fillColor = controller.fillColor
        // The line-end fill color picker further down writes the same fillColor preference and
        // controller field. When both pickers are shown, they start from the same value and a
        // change in either overwrites the other.
        addPicker(
            createFillColorPicker(
                annotationTool,
                annotationToolVariant,
                fillColor
            ) { _, value ->
                annotationPreferences.setFillColor(annotationTool, annotationToolVariant, value)
                controller.fillColor = value
            }
        )

        // Thickness.
        val initialThickness = controller.thickness
        // Thickness is gated by the THICKNESS property and configured by the thickness
        // configuration.
        addPicker(
            createThicknessPicker(
                annotationTool,
                annotationToolVariant,
                initialThickness
            ) { _, value ->
                val thickness = value.toFloat()
                annotationPreferences.setThickness(annotationTool, annotationToolVariant, thickness)
                controller.thickness = thickness
            }
        )

        // Text Size.
        val textSize = controller.textSize
        // Text size is read from the controller as its starting value, and is gated separately
        // from the TEXT_SIZE flag that the foreground color picker also receives.
        addPicker(
            createTextSizePicker(
                annotationTool,
                annotationToolVariant,
                textSize
            ) { _, value ->
                val newTextSize = value.toFloat()
                // The new size goes to preferences first and then to the controller, as with
                // thickness.
                annotationPreferences.setTextSize(annotationTool, annotationToolVariant, newTextSize)
                controller.textSize = newTextSize
            }
        )

        // Border style.
        val borderStylePreset = controller.borderStylePreset
        // The border style preset is taken from the controller and written back as a whole preset,
        // not as separate style values.
        addPicker(
            createBorderStylePicker(
                annotationTool,
                annotationToolVariant,
                borderStylePreset
            ) { _, value ->
                annotationPreferences.setBorderStylePreset(annotationTool, annotationToolVariant, value)
                controller.borderStylePreset = value
            }
        )

        // Line ends and their fill color; tools are matched by their position in AnnotationTool.
        when (annotationTool.ordinal) {
            // A single picker is shown here. It starts from lineEnds.first and passes leftSide
            // false with swap true. As a result it carries the line-end title, while its changes
            // are written to the first element of the pair (see createLineEndPicker).
            6 -> {
                // Only end type.
                addPicker(
                    createLineEndPicker(
                        annotationTool,
                        annotationToolVariant,
                        controller.lineEnds.first,
                        false,
                        true
                    )
                )
            }
            // These tools get separate start and end pickers. Each one edits its own element of
            // the lineEnds pair, and both are followed by a fill color picker for the line ends.
            11, 15, 16, 17 -> {
                // Start end type.
                addPicker(
                    createLineEndPicker(
                        annotationTool,
                        annotationToolVariant,
                        controller.lineEnds.first,
                        true,
                        false
                    )
                )
                // End end type.
                addPicker(
                    createLineEndPicker(
                        annotationTool,
                        annotationToolVariant,
                        controller.lineEnds.second,
                        false,
                        false
                    )
                )
                // Line ends fill color
                addPicker(
                    createLineEndFillColorPicker(
                        annotationTool,
                        annotationToolVariant,
                        controller.fillColor
                    ) { _, value ->
                        annotationPreferences.setFillColor(annotationTool, annotationToolVariant, value)
                        // This is the same preference and controller field as the general fill
                        // color picker above, not a separate line-end color.
                        controller.fillColor = value
                    }
                )
            }
            else -> {
                // Do nothing.
            }
        }

        // Detailed foreground color picker.
        if (foregroundColorPicker != null && specificViews.size == 1) {
            // Looks like are only showing one inspector - foreground color picker - show a picker with more info.
            val detailedForegroundColorPicker = createDetailedForegroundColorPicker(
                annotationTool,
                annotationToolVariant,
                controller.color
            ) { _, value ->
                onForegroundColorPicked(annotationTool, annotationToolVariant, value)
            }

            // The replacement happens only if the detailed picker was actually created. Otherwise
            // the plain foreground picker stays.
            if (detailedForegroundColorPicker != null) {
                // A size of 1 with a non-null foreground picker means that picker was the only
                // entry, so clearing removes only it.
                specificViews.clear()
                specificViews.add(detailedForegroundColorPicker)
            }
        }

        // Alpha.
        val alpha = controller.alpha
        // Alpha is added after the detailed-picker check. An alpha slider therefore does not stop
        // a lone color picker from being swapped for the detailed one.
        addPicker(
            createAlphaPicker(
                annotationTool,
                annotationToolVariant,
                alpha
            ) { _, percentValue ->
                val value = percentValue / 100f

                // The slider reports a percentage, and dividing by 100 gives the 0 to 1 range the
                // controller uses. For example, 40 becomes 0.4.
                annotationPreferences.setAlpha(annotationTool, annotationToolVariant, value)
                controller.alpha = value
            }
        )
        // The list is mutable and is handed to the caller as is; it is not copied.
        return specificViews
    }

    /**
     * Returns true as soon as one property passes both checks below. The order of
     * AnnotationProperty values therefore affects only how early the loop stops, not the result.
     */
    fun hasInspectorViews(
        annotationTool: AnnotationTool,
        annotationToolVariant: AnnotationToolVariant
    ): Boolean {
        // This exclusion matches getInspectorViews, so the two methods agree for signature and
        // note tools.
        if (!hasInspector(annotationTool)) {
            // For some tools we should not display the inspector even if there are properties supported
            // by the tool.
            return false
        }
        for (property in AnnotationProperty.values()) {
            // Properties the inspector never presents don't count, even when the tool supports
            // them.
            if (!PresentationUtils.isSupportedByAnnotationInspector(property)) {
                continue
            }
            if (annotationConfiguration.isAnnotationPropertySupported(
                    annotationTool,
                    annotationToolVariant,
                    property
                )
            ) {
                return true
            }
        }
        // Reached when none of the presentable properties is supported for this tool and variant.
        return false
    }

    // Configuration lookups.
    private fun createAlphaPicker(
        tool: AnnotationTool,
        variant: AnnotationToolVariant,
        @FloatRange(from = 0.0, to = 1.0) defaultValue: Float,
        listener: SliderPickerInspectorView.SliderPickerListener
    ): PropertyInspectorView? {
        // Each lookup below follows the same steps. It returns null when the gating property is
        // unsupported; otherwise it fetches the matching configuration type and passes it to the
        // base-class overload of the same name.
        if (!annotationConfiguration.isAnnotationPropertySupported(
                tool,
                variant,
                AnnotationProperty.ANNOTATION_ALPHA
            )
        ) {
            return null
        }
        val alphaConfiguration =
            annotationConfiguration.get(tool, variant, AnnotationAlphaConfiguration::class.java)
        // The 0 to 1 default is passed unchanged. Converting the slider's percentage back to a
        // fraction happens in the listener in getInspectorViews.
        return createAlphaPicker(alphaConfiguration, defaultValue, listener)
    }

    private fun createBorderStylePicker(
        tool: AnnotationTool,
        variant: AnnotationToolVariant,
        defaultValue: BorderStylePreset,
        listener: BorderStylePickerInspectorView.BorderStylePickerListener
    ): PropertyInspectorView? {
        // The check uses BORDER_STYLE, and the configuration comes from
        // AnnotationBorderStyleConfiguration.
        if (!annotationConfiguration.isAnnotationPropertySupported(
                tool,
                variant,
                AnnotationProperty.BORDER_STYLE
            )
        ) {
            return null
        }
        val borderStyleConfig =
            annotationConfiguration.get(tool, variant, AnnotationBorderStyleConfiguration::class.java)
        return createBorderStylePicker(borderStyleConfig, defaultValue, listener)
    }

    private fun createDetailedForegroundColorPicker(
        tool: AnnotationTool,
        variant: AnnotationToolVariant,
        @ColorInt defaultValue: Int,
        listener: ColorPickerInspectorView.ColorPickerListener
    ): PropertyInspectorView? {
        // Gated on the same COLOR property as the plain foreground picker, and reads the same
        // color configuration.
        if (!annotationConfiguration.isAnnotationPropertySupported(tool, variant, AnnotationProperty.COLOR)) {
            return null
        }
        val colorConfiguration =
            annotationConfiguration.get(tool, variant, AnnotationColorConfiguration::class.java)
        return createDetailedForegroundColorPicker(colorConfiguration, defaultValue, listener)
    }

    private fun createFillColorPicker(
        tool: AnnotationTool,
        variant: AnnotationToolVariant,
        @ColorInt defaultValue: Int,
        listener: ColorPickerInspectorView.ColorPickerListener
    ): PropertyInspectorView? {
        // The check uses FILL_COLOR, and the configuration comes from
        // AnnotationFillColorConfiguration.
        if (!annotationConfiguration.isAnnotationPropertySupported(
                tool,
                variant,
                AnnotationProperty.FILL_COLOR
            )
        ) {
            return null
        }
        val colorConfiguration =
            annotationConfiguration.get(tool, variant, AnnotationFillColorConfiguration::class.java)
        return createFillColorPicker(colorConfiguration, defaultValue, listener)
    }

    private fun createFontPicker(
        tool: AnnotationTool,
        variant: AnnotationToolVariant,
        defaultValue: Font,
        listener: FontPickerInspectorView.FontPickerListener
    ): PropertyInspectorView? {
        // The check uses FONT, and the configuration comes from AnnotationFontConfiguration.
        if (!annotationConfiguration.isAnnotationPropertySupported(tool, variant, AnnotationProperty.FONT)) {
            return null
        }
        val fontConfiguration =
            annotationConfiguration.get(tool, variant, AnnotationFontConfiguration::class.java)
        return createFontPicker(
            fontConfiguration,
            defaultValue,
            listener
        )
    }

    private fun createForegroundColorPicker(
        tool: AnnotationTool,
        variant: AnnotationToolVariant,
        @ColorInt defaultValue: Int,
        listener: ColorPickerInspectorView.ColorPickerListener
    ): PropertyInspectorView? {
        if (!annotationConfiguration.isAnnotationPropertySupported(tool, variant, AnnotationProperty.COLOR)) {
            return null
        }
        val colorConfiguration =
            annotationConfiguration.get(tool, variant, AnnotationColorConfiguration::class.java)
        // Also passes whether TEXT_SIZE is supported for this tool and variant, as an extra flag
        // for the base overload.
        return createForegroundColorPicker(
            colorConfiguration, defaultValue,
            annotationConfiguration.isAnnotationPropertySupported(tool, variant, AnnotationProperty.TEXT_SIZE),
            listener
        )
    }

    private fun createLineEndFillColorPicker(
        tool: AnnotationTool,
        variant: AnnotationToolVariant,
        @ColorInt defaultValue: Int,
        listener: ColorPickerInspectorView.ColorPickerListener
    ): PropertyInspectorView? {
        // Gated on LINE_ENDS_FILL_COLOR, but it reads the general fill color configuration.
        if (!annotationConfiguration.isAnnotationPropertySupported(
                tool,
                variant,
                AnnotationProperty.LINE_ENDS_FILL_COLOR
            )
        ) {
            return null
        }
        val fillColorConfiguration =
            annotationConfiguration.get(tool, variant, AnnotationFillColorConfiguration::class.java)
        return createLineEndFillColorPicker(
            fillColorConfiguration,
            defaultValue,
            listener
        )
    }

    /**
     * leftSide picks the title, start or end. The listener writes to the first element of the pair
     * when exactly one of leftSide and swap is true, and to the second otherwise. Traced: (true,
     * false) writes first, (false, false) writes second, (false, true) writes first.
     */
    private fun createLineEndPicker(
        tool: AnnotationTool,
        variant: AnnotationToolVariant,
        defaultValue: LineEndType,
        leftSide: Boolean,
        swap: Boolean
    ): PropertyInspectorView? {
        if (!annotationConfiguration.isAnnotationPropertySupported(
                tool,
                variant,
                AnnotationProperty.LINE_ENDS
            )
        ) {
            return null
        }
        val lineEndsConfiguration =
            annotationConfiguration.get(tool, variant, AnnotationLineEndsConfiguration::class.java)
        // Only leftSide decides the title; swap has no effect on it.
        val title: String = LocalizationUtils.getString(
            context,
            if (leftSide) {
                R.string.pspdf__picker_line_start
            } else {
                R.string.pspdf__picker_line_end
            }
        )
        // leftSide is also passed to the base overload, while swap is used only inside the
        // listener.
        return createLineEndPicker(
            lineEndsConfiguration,
            defaultValue,
            title,
            leftSide
        ) { _, value ->
            if (leftSide && !swap || !leftSide && swap) {
                // The other end is read from the controller when the change happens, not when the
                // picker was built. That way the other picker's latest choice is kept in the pair.
                annotationPreferences.setLineEnds(
                    tool,
                    variant,
                    value,
                    controller.lineEnds.second
                )
                controller.setLineEnds(value, controller.lineEnds.second)
            } else {
                // The first element is likewise read from the controller at change time, so the
                // start picker's latest choice is kept when the end changes.
                annotationPreferences.setLineEnds(
                    tool,
                    variant,
                    controller.lineEnds.first,
                    value
                )
                controller.setLineEnds(controller.lineEnds.first, value)
            }
        }
    }

    private fun createOutlineColorPicker(
        tool: AnnotationTool,
        variant: AnnotationToolVariant,
        @ColorInt defaultValue: Int,
        listener: ColorPickerInspectorView.ColorPickerListener
    ): PropertyInspectorView? {
        // The check uses OUTLINE_COLOR, and the configuration comes from
        // AnnotationOutlineColorConfiguration.
        if (!annotationConfiguration.isAnnotationPropertySupported(
                tool,
                variant,
                AnnotationProperty.OUTLINE_COLOR
            )
        ) {
            return null
        }
        val outlineColorConfiguration =
            annotationConfiguration.get(tool, variant, AnnotationOutlineColorConfiguration::class.java)
        return createOutlineColorPicker(outlineColorConfiguration, defaultValue, listener)
    }

    private fun createOverlayTextPicker(
        tool: AnnotationTool,
        variant: AnnotationToolVariant,
        defaultOverlayText: String,
        listener: TextInputInspectorView.TextInputListener
    ): PropertyInspectorView? {
        // The check uses OVERLAY_TEXT; the repeat picker below shares this configuration type.
        if (!annotationConfiguration.isAnnotationPropertySupported(
                tool,
                variant,
                AnnotationProperty.OVERLAY_TEXT
            )
        ) {
            return null
        }
        val overlayTextConfiguration =
            annotationConfiguration.get(tool, variant, AnnotationOverlayTextConfiguration::class.java)
        return createOverlayTextPicker(overlayTextConfiguration, defaultOverlayText, listener)
    }

    private fun createRepeatOverlayTextPicker(
        tool: AnnotationTool,
        variant: AnnotationToolVariant,
        defaultRepeatState: Boolean,
        listener: TogglePickerInspectorView.TogglePickerListener
    ): PropertyInspectorView? {
        if (!annotationConfiguration.isAnnotationPropertySupported(
                tool,
                variant,
                AnnotationProperty.REPEAT_OVERLAY_TEXT
            )
        ) {
            return null
        }
        // Uses the same overlay text configuration as the overlay text picker; only the gating
        // property differs.
        val overlayTextConfiguration =
            annotationConfiguration.get(tool, variant, AnnotationOverlayTextConfiguration::class.java)
        return createRepeatOverlayTextPicker(overlayTextConfiguration, defaultRepeatState, listener)
    }

    private fun createTextSizePicker(
        tool: AnnotationTool,
        variant: AnnotationToolVariant,
        @FloatRange(from = 1.0) defaultValue: Float,
        listener: SliderPickerInspectorView.SliderPickerListener
    ): PropertyInspectorView? {
        // The check uses TEXT_SIZE, and the configuration comes from
        // AnnotationTextSizeConfiguration.
        if (!annotationConfiguration.isAnnotationPropertySupported(
                tool,
                variant,
                AnnotationProperty.TEXT_SIZE
            )
        ) {
            return null
        }
        val textSizeConfiguration =
            annotationConfiguration.get(tool, variant, AnnotationTextSizeConfiguration::class.java)
        return createTextSizePicker(textSizeConfiguration, defaultValue, listener)
    }

    private fun createThicknessPicker(
        tool: AnnotationTool,
        variant: AnnotationToolVariant,
        @FloatRange(from = 1.0) defaultValue: Float,
        listener: SliderPickerInspectorView.SliderPickerListener
    ): PropertyInspectorView? {
        // The check uses THICKNESS, and the configuration comes from
        // AnnotationThicknessConfiguration, which the eraser preview also uses.
        if (!annotationConfiguration.isAnnotationPropertySupported(
                tool,
                variant,
                AnnotationProperty.THICKNESS
            )
        ) {
            return null
        }
        val thicknessConfig =
            annotationConfiguration.get(tool, variant, AnnotationThicknessConfiguration::class.java)
        return createThicknessPicker(thicknessConfig, defaultValue, listener)
    }

    // Helpers.
    private fun hasInspector(annotationTool: AnnotationTool): Boolean {
        // We should not show inspector for signature and note.
        return annotationTool != AnnotationTool.SIGNATURE && annotationTool != AnnotationTool.NOTE
    }

    /**
     * Shared by the plain and the detailed foreground pickers, so both store and apply a color the
     * same way: preferences first, then the controller.
     */
    private fun onForegroundColorPicked(
        tool: AnnotationTool,
        variant: AnnotationToolVariant,
        @ColorInt value: Int
    ) {
        annotationPreferences.setColor(tool, variant, value)
        controller.color = value
    }
}
