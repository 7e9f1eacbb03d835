package com.pspdfkit.internal.annotations.configuration

import androidx.core.util.Pair
import com.pspdfkit.annotations.LineEndType
import com.pspdfkit.annotations.configuration.AnnotationProperty
import com.pspdfkit.annotations.measurements.MeasurementPrecision
import com.pspdfkit.annotations.measurements.Scale
import com.pspdfkit.annotations.stamps.StampPickerItem
import com.pspdfkit.configuration.annotations.AnnotationAggregationStrategy
import com.pspdfkit.ui.fonts.Font
import com.pspdfkit.ui.inspector.views.BorderStylePreset
import java.util.EnumSet

/**
 * Key for accessing annotation configuration value type stored in the [AnnotationConfigurationMap].
 *
 * The keys are type-safe.
 *
 * @param T Type of annotation configuration property value.
 */
internal class AnnotationConfigurationKey<T> {

    /** Casts value to the type of the key. May throw ClassCastException. */
    @Suppress("UNCHECKED_CAST")
    fun cast(obj: Any): T = obj as T

    companion object {
        // properties strategy

        /**
         * A property allowing enabling or disabling specific properties in the annotation inspector.
         *
         * Value type:  [EnumSet]<[AnnotationProperty]>
         */
        @JvmField
        val SUPPORTED_PROPERTIES = AnnotationConfigurationKey<EnumSet<AnnotationProperty>>()

        /**
         * A property allowing enabling or disabling the force defaults feature in the annotation inspector.
         *
         * Value type: [Boolean]
         */
        @JvmField
        val FORCE_DEFAULTS = AnnotationConfigurationKey<Boolean>()

        /**
         * A property controlling Z-index editing in the annotation inspector.
         *
         * Value type: [Boolean]
         */
        @JvmField
        val Z_INDEX_EDITING_ENABLED = AnnotationConfigurationKey<Boolean>()

        // color strategy

        /**
         * A property allowing customization of color in the annotation inspector.
         *
         * Value type: [Int]
         */
        @JvmField
        val DEFAULT_COLOR = AnnotationConfigurationKey<Int>()

        /**
         * A property allowing customization of the color picker in the annotation inspector.
         *
         * Value type: [List]<[Int]>
         */
        @JvmField
        val AVAILABLE_COLORS = AnnotationConfigurationKey<List<Int>>()

        /**
         * A property allowing customization of fill color in the annotation inspector.
         *
         * Value type: [Int]
         */
        @JvmField
        val DEFAULT_FILL_COLOR = AnnotationConfigurationKey<Int>()

        /**
         * A property allowing customization of the fill color picker in the annotation inspector.
         *
         * Value type: [List]<[Int]>
         */
        @JvmField
        val AVAILABLE_FILL_COLORS = AnnotationConfigurationKey<List<Int>>()

        /**
         * A property allowing customization of outline color in the annotation inspector.
         *
         * Value type: [Int]
         */
        @JvmField
        val DEFAULT_OUTLINE_COLOR = AnnotationConfigurationKey<Int>()

        /**
         * A property allowing customization of the outline color picker in the annotation inspector.
         *
         * Value type: [List]<[Int]>
         */
        @JvmField
        val AVAILABLE_OUTLINE_COLORS = AnnotationConfigurationKey<List<Int>>()

        /**
         * A property allowing customization of the annotation color picker in the annotation inspector.
         *
         * When enabled, the user can pick any color from the color picker.
         *
         * Value type: [Boolean]
         */
        @JvmField
        val CUSTOM_COLOR_PICKER_ENABLED = AnnotationConfigurationKey<Boolean>()

        // geometry strategy

        /**
         * A property allowing enabling and disabling specific scaling options, such as setting vertical or horizontal box height separately or not allowing annotations to overflow the page.
         *
         * Value type: [Boolean]
         */
        @JvmField
        val VERTICAL_RESIZING_ENABLED = AnnotationConfigurationKey<Boolean>()

        /**
         * A property allowing enabling and disabling specific scaling options, such as setting vertical or horizontal box height separately or not allowing annotations to overflow the page.
         *
         * Value type: [Boolean]
         */
        @JvmField
        val HORIZONTAL_RESIZING_ENABLED = AnnotationConfigurationKey<Boolean>()

        /**
         * A property allowing customization of the default scale for measurement tools.
         *
         * Value type: [Scale]
         */
        @JvmField
        val DEFAULT_SCALE = AnnotationConfigurationKey<Scale>()

        /**
         * A property allowing customization of the default measurement precision for measurement tools.
         *
         * Value type: [MeasurementPrecision]
         */
        @JvmField
        val DEFAULT_MEASUREMENT_PRECISION = AnnotationConfigurationKey<MeasurementPrecision>()

        // thickness strategy

        /**
         * A property allowing customization of the default line thickness in the annotation inspector.
         *
         * Value type: [Float]
         */
        @JvmField
        val DEFAULT_THICKNESS = AnnotationConfigurationKey<Float>()

        /**
         * A property allowing customization of the minimum line thickness for the annotation inspector.
         *
         * Value type: [Float]
         */
        @JvmField
        val MIN_THICKNESS = AnnotationConfigurationKey<Float>()

        /**
         * A property allowing customization of the maximum line thickness for the annotation inspector.
         *
         * Value type: [Float]
         */
        @JvmField
        val MAX_THICKNESS = AnnotationConfigurationKey<Float>()

        // text size strategy

        /**
         * A property allowing customization of the default text size in the annotation inspector.
         *
         * Value type: [Float]
         */
        @JvmField
        val DEFAULT_TEXT_SIZE = AnnotationConfigurationKey<Float>()

        /**
         * A property allowing customization of the minimum text size for the annotation inspector.
         *
         * Value type: [Float]
         */
        @JvmField
        val MIN_TEXT_SIZE = AnnotationConfigurationKey<Float>()

        /**
         * A property allowing customization of the maximum text size for the annotation inspector.
         *
         * Value type: [Float]
         */
        @JvmField
        val MAX_TEXT_SIZE = AnnotationConfigurationKey<Float>()

        // alpha strategy

        /**
         * A property allowing customization of the default opacity in the annotation inspector.
         *
         * Value type: [Float]
         */
        @JvmField
        val DEFAULT_ALPHA = AnnotationConfigurationKey<Float>()

        /**
         * A property allowing customization of the minimum opacity for the annotation inspector.
         *
         * Value type: [Float]
         */
        @JvmField
        val MIN_ALPHA = AnnotationConfigurationKey<Float>()

        /**
         * A property allowing customization of the maximum opacity for the annotation inspector.
         *
         * Value type: [Float]
         */
        @JvmField
        val MAX_ALPHA = AnnotationConfigurationKey<Float>()

        // preview strategy

        /**
         * A property allowing enabling and disabling of the annotation preview feature in the annotation inspector.
         *
         * Value type: [Boolean]
         */
        @JvmField
        val IS_PREVIEW_ENABLED = AnnotationConfigurationKey<Boolean>()

        // aggregation strategy

        /**
         * A property allowing configuration of aggregation strategy for drawing-based tools.
         *
         * Value type: [AnnotationAggregationStrategy]
         */
        @JvmField
        val AGGREGATION_STRATEGY = AnnotationConfigurationKey<AnnotationAggregationStrategy>()

        // border style strategy

        /**
         * A property allowing customization of the default border style in the annotation inspector.
         *
         * Value type: [BorderStylePreset]
         */
        @JvmField
        val DEFAULT_BORDER_STYLE = AnnotationConfigurationKey<BorderStylePreset>()

        /**
         * A property allowing customization of the available border style presets for the annotation inspector.
         *
         * Value type: [List]<[BorderStylePreset]>
         */
        @JvmField
        val BORDER_STYLE_PRESETS = AnnotationConfigurationKey<List<BorderStylePreset>>()

        // note strategy

        /**
         * A property allowing customization of the default icon name for note annotation in the annotation inspector.
         *
         * Value type: [String]
         */
        @JvmField
        val DEFAULT_ICON_NAME = AnnotationConfigurationKey<String>()

        /**
         * A property allowing customization of the available icon names for the note annotation in the annotation inspector.
         *
         * Value type: [List]<[String]>
         */
        @JvmField
        val AVAILABLE_ICON_NAMES = AnnotationConfigurationKey<List<String>>()

        // line ends strategy

        /**
         * A property allowing customization of the default line ends for line annotations in the annotation inspector.
         *
         * Value type: [Pair]<[LineEndType], [LineEndType]>
         */
        @JvmField
        val DEFAULT_LINE_ENDS = AnnotationConfigurationKey<Pair<LineEndType, LineEndType>>()

        /**
         * A property allowing customization of the available line ends for the line annotations in the annotation inspector.
         *
         * Value type: [List]<[LineEndType]>
         */
        @JvmField
        val AVAILABLE_LINE_ENDS = AnnotationConfigurationKey<List<LineEndType>>()

        // font strategy

        /**
         * A property allowing customization of the default font for free text annotation in the annotation inspector.
         *
         * Value type: [Font]
         */
        @JvmField
        val DEFAULT_FONT = AnnotationConfigurationKey<Font>()

        /**
         * A property allowing customization of the available fonts for the free text annotation in the annotation inspector.
         *
         * Value type: [List]<[Font]>
         */
        @JvmField
        val AVAILABLE_FONTS = AnnotationConfigurationKey<List<Font>>()

        // stamp strategy

        /**
         * A property allowing customization of the stamp items for the stamp annotation in the annotation inspector.
         *
         * Value type: [List]<[StampPickerItem]>
         */
        @JvmField
        val STAMP_PICKER_ITEMS = AnnotationConfigurationKey<List<StampPickerItem>>()

        /**
         * A property allowing customization of the default value of the repeat overlay text option in the annotation inspector.
         *
         * Value type: [Boolean]
         */
        @JvmField
        val DEFAULT_REPEAT_OVERLAY_TEXT = AnnotationConfigurationKey<Boolean>()

        /**
         * A property allowing customization of the default custom overlay text for the stamp annotation in the annotation inspector.
         *
         * Value type: [String]
         */
        @JvmField
        val DEFAULT_OVERLAY_TEXT = AnnotationConfigurationKey<String>()

        // sound strategy

        /**
         * A property allowing customization of the audio recording time limit for the audio annotation.
         *
         * Value type: [Int]
         */
        @JvmField
        val AUDIO_RECORDING_TIME_LIMIT = AnnotationConfigurationKey<Int>()

        /**
         * A property allowing customization of the audio recording sample rate for the audio annotation.
         *
         * Value type: [Int]
         */
        @JvmField
        val AUDIO_RECORDING_SAMPLE_RATE = AnnotationConfigurationKey<Int>()
    }
}
