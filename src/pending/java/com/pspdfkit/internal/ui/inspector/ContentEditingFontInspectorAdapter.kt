/*
 * Font list adapter for content editing. Every InternalFont is enabled and drawn as a tinted image
 * instead of its name. Other fonts use the parent's enabled rule, are shown as text, and are
 * italic when disabled.
 */
package com.pspdfkit.internal.ui.inspector

import android.content.Context
import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.pspdfkit.internal.fonts.InternalFont
import com.pspdfkit.internal.utilities.ViewUtils
import com.pspdfkit.ui.fonts.Font
import com.pspdfkit.ui.inspector.views.FontPickerInspectorView

internal class ContentEditingFontInspectorAdapter(
    context: Context,
    parent: RecyclerView,
    availableFonts: List<Font>,
    defaultFont: Font,
    listener: FontPickerInspectorView.FontPickerListener
) : FontInspectorAdapter(context, parent, availableFonts, defaultFont, listener) {

    /**
     * InternalFont entries are always enabled; any other font falls back to the parent's rule.
     */
    override fun isItemEnabled(font: Font) = font is InternalFont || super.isItemEnabled(font)

    override fun enableViewHolderItem(viewHolder: FontInspectorViewHolder, enable: Boolean, font: Font) {
        super.enableViewHolderItem(viewHolder, enable, font)
        if (font is InternalFont) {
            viewHolder.fontText.visibility = View.GONE
            // The name text is hidden, and the image is tinted with the text's color as it stands
            // after the parent call, so both look alike.
            val fontDrawable = ContextCompat.getDrawable(context, font.fontDrawable)
            if (fontDrawable != null) {
                viewHolder.fontImage.apply {
                    visibility = View.VISIBLE
                    setImageDrawable(ViewUtils.tintDrawable(fontDrawable, viewHolder.fontText.currentTextColor))
                }
            }
        } else {
            viewHolder.fontText.visibility = View.VISIBLE
            viewHolder.fontImage.visibility = View.GONE
            if (!enable) {
                viewHolder.fontText.setTypeface(null, Typeface.ITALIC)
            }
        }
        // Keeps the checkmark's opacity in step with the text.
        viewHolder.fontCheckmark.alpha = viewHolder.fontText.alpha
    }

    override fun getUnsupportedFontText(view: View, font: Font) = font.name

    override fun shouldRemoveUnselectedItem(index: Int): Boolean {
        // A position with no font yields false, so it is kept; a font that is not enabled yields
        // true.
        return getFontAtPosition(index)?.let { !isItemEnabled(it) } ?: false
    }
}
