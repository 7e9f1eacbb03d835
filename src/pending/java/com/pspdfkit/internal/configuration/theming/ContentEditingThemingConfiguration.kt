package com.pspdfkit.internal.configuration.theming

import android.content.Context
import androidx.annotation.ColorInt
import com.pspdfkit.R
import com.pspdfkit.internal.utilities.DrawingUtils
import com.pspdfkit.internal.utilities.ThemeUtils

internal class ContentEditingThemingConfiguration(context: Context) {

    /**
     * The color of the frame used to mark the text blocks.
     */
    @ColorInt
    val blockFrameColor: Int

    /**
     * The color of the frame used to mark the edited text blocks.
     */
    @ColorInt
    val editedBlockFrameColor: Int

    /**
     * The color of the frame used to mark the text blocks when the application is in inverted mode.
     */
    @ColorInt
    val blockFrameColorInvertedMode: Int

    /**
     * The color of the frame used to mark the edited text blocks when the application is in inverted mode.
     */
    @ColorInt
    val editedBlockFrameColorInvertedMode: Int

    init {
        // PSPDFKit_ContentEditing supplies the values when the theme does not set
        // pspdf__contentEditingStyle.
        val ta = context.theme.obtainStyledAttributes(
            null,
            R.styleable.pspdf__ContentEditing,
            R.attr.pspdf__contentEditingStyle,
            R.style.PSPDFKit_ContentEditing,
        )
        // The default is computed from colorPrimary before the lookup, even when the attribute is
        // set.
        blockFrameColor = ta.getColor(
            R.styleable.pspdf__ContentEditing_pspdf__textBlockFrameColor,
            ThemeUtils.getThemeColor(context, R.attr.colorPrimary),
        )
        editedBlockFrameColor = ta.getColor(
            R.styleable.pspdf__ContentEditing_pspdf__editedTextBlockFrameColor,
            ThemeUtils.getThemeColor(
                context,
                R.attr.colorPrimary,
            ),
        )
        // These must come after the normal colors: their defaults are the inverse of those values,
        // so overriding a normal color also changes its inverted default.
        blockFrameColorInvertedMode = ta.getColor(
            R.styleable.pspdf__ContentEditing_pspdf__textBlockFrameColorInvertedMode,
            DrawingUtils.invertColor(blockFrameColor),
        )
        editedBlockFrameColorInvertedMode = ta.getColor(
            R.styleable.pspdf__ContentEditing_pspdf__editedTextBlockFrameColorInvertedMode,
            DrawingUtils.invertColor(
                editedBlockFrameColor,
            ),
        )
        ta.recycle()
    }
}
