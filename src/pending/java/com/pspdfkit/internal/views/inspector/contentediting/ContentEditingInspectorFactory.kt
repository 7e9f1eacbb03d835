/*
 * Builds the inspector views for content editing, each wired so that a user's choice goes straight
 * to a ContentEditingFormatter setter. The context, fill-color configuration and system font
 * manager are captured once at construction. Each public method takes its initial selection from
 * an optional StyleInfo or line spacing value. It splits that selection into a preset that matches
 * a listed option or a custom value that is shown separately.
 */
package com.pspdfkit.internal.views.inspector.contentediting

import android.content.Context
import android.graphics.Typeface
import android.view.View
import androidx.annotation.ColorInt
import com.pspdfkit.contentediting.ContentEditingFillColorConfiguration
import com.pspdfkit.internal.Modules
import com.pspdfkit.internal.contentediting.models.FaceListEntry
import com.pspdfkit.internal.contentediting.models.StyleInfo
import com.pspdfkit.internal.fonts.InternalFont
import com.pspdfkit.internal.ui.fonts.SystemFontManager
import com.pspdfkit.internal.utilities.MathUtils
import com.pspdfkit.internal.views.contentediting.ContentEditingFormatter
import com.pspdfkit.ui.fonts.Font
import com.pspdfkit.ui.inspector.views.ColorPickerInspectorDetailView
import com.pspdfkit.ui.inspector.views.ColorPickerInspectorView
import com.pspdfkit.ui.inspector.views.ContentEditingFontNamesPickerView
import com.pspdfkit.ui.inspector.views.ContentEditingFontSizesPickerView
import com.pspdfkit.ui.inspector.views.ContentEditingLineSpacingPickerView
import com.pspdfkit.ui.inspector.views.CustomColorPickerInspectorDetailView
import com.pspdfkit.ui.inspector.views.FontPickerInspectorView
import com.pspdfkit.ui.special_mode.controller.ContentEditingController

internal class ContentEditingInspectorFactory(val controller: ContentEditingController) {
    /**
     * requireContext throws if the controller's fragment is not attached when the factory is
     * created.
     */
    private val context: Context = controller.fragment.requireContext()
    private val configuration: ContentEditingFillColorConfiguration = controller.fragment.contentEditingConfiguration
    private val fontManager: SystemFontManager = Modules.getSystemFontManager()

    private fun contentEditingFontPickerView(faceListEntries: List<FaceListEntry>, listener: FontPickerInspectorView.FontPickerListener, preselectStyle: StyleInfo?): View {
        val font: Font
        // Blacklisted families are dropped. A family with no system-backed variant falls back to
        // an InternalFont of that name, then to the family with the default typeface.
        var fonts: List<Font> = faceListEntries
            .filterNot { SystemFontManager.isBlacklistedFont(it.family) }
            .map { entry ->
                // Prefer the first variant backed by a loaded system typeface.
                entry.variants.firstNotNullOfOrNull { variant ->
                    val systemFont = fontManager.getFontByFileName(variant.fontFilePath)
                    if (systemFont != null && systemFont.defaultTypeface != null) {
                        Font(entry.family, systemFont.defaultTypeface ?: Typeface.DEFAULT)
                    } else {
                        null
                    }
                } ?: InternalFont.getByName(entry.family) ?: Font(entry.family, Typeface.DEFAULT)
            }
        // A font the style could not resolve is appended under its display name and selected, so
        // it still appears in the list. A resolved name is matched in the list and falls back to
        // the last font, as happens when there is no style. That fallback needs a non-empty list,
        // since last() throws on an empty one.
        if (preselectStyle != null && !preselectStyle.isFontResolved) {
            font = Font(preselectStyle.getFontNameForDisplay(context))
            fonts = fonts + font
        } else if (preselectStyle != null) {
            font = fonts.firstOrNull { it.name == preselectStyle.getFontNameForDisplay(context) } ?: fonts.last()
        } else {
            font = fonts.last()
        }
        return ContentEditingFontNamesPickerView(context, fonts, font, listener)
    }

    fun getContentEditingFontPickerView(faceListEntries: List<FaceListEntry>, currentFormatter: ContentEditingFormatter, preselectStyle: StyleInfo?): View {
        return contentEditingFontPickerView(
            faceListEntries,
            FontPickerInspectorView.FontPickerListener { currentFormatter.setFaceName(it.name) },
            preselectStyle
        )
    }

    fun getContentEditingColorPicker(currentFormatter: ContentEditingFormatter, preselectStyle: StyleInfo?): View {
        val customColorPickerEnabled = configuration.customColorPickerEnabled()
        val colors = configuration.availableFillColors
        // Starts on the style's color, or on the configured default fill color when there is no
        // style.
        val detailView = createColorPickerDetailView(customColorPickerEnabled, colors, preselectStyle?.colorInt ?: configuration.defaultFillColor)
        detailView.setOnColorPickedListener { _, color -> currentFormatter.setFontColor(color) }
        return detailView.view
    }

    private fun createColorPickerDetailView(customColorPickerEnabled: Boolean, availableColors: List<Int>, @ColorInt defaultColor: Int): ColorPickerInspectorView.ColorPickerDetailView {
        // The custom picker is used when the configuration enables it; otherwise a palette of the
        // available colors is shown.
        return if (customColorPickerEnabled) {
            CustomColorPickerInspectorDetailView(context, availableColors, defaultColor)
        } else {
            ColorPickerInspectorDetailView(context, availableColors, defaultColor, false)
        }
    }

    fun getContentEditingFontSizePickerView(currentFormatter: ContentEditingFormatter, preselectStyle: StyleInfo?): View {
        val fontSizes = currentFormatter.availableFontSizes
        val formattedPointSize = preselectStyle?.formattedPointSize
        val presetFontSize: Int? = if (formattedPointSize != null) {
            // Matching is by text: with sizes [10, 12], a formatted size of "12" preselects 12,
            // while "12.5" matches nothing.
            fontSizes.find { it.toString() == formattedPointSize }
        } else {
            null
        }
        // Sizes that are not in the list are shown as custom text.
        val customFontSize = if (presetFontSize != null || preselectStyle == null) null else preselectStyle.formattedPointSize
        return ContentEditingFontSizesPickerView(context, fontSizes, presetFontSize, customFontSize) { currentFormatter.setFontSize(it) }
    }

    fun getContentEditingLineSpacingPickerView(currentFormatter: ContentEditingFormatter, preselectLineSpacing: Float?): View {
        // The same fixed options are offered for every formatter.
        val availableLineSpacing = listOf(1.0f, 1.15f, 1.5f, 2.0f)
        val presetLineSpacing: Float? = if (preselectLineSpacing != null) {
            // Compared with MathUtils.equal rather than ==.
            availableLineSpacing.find { MathUtils.equal(it, preselectLineSpacing) }
        } else {
            null
        }
        // Example: 1.5 preselects 1.5 with no custom value, 1.3 matches nothing and becomes the
        // custom value, and null leaves both empty.
        val customLineSpacing = if (presetLineSpacing != null) null else preselectLineSpacing
        return ContentEditingLineSpacingPickerView(context, availableLineSpacing, presetLineSpacing, customLineSpacing) { currentFormatter.setLineSpacing(it) }
    }
}
