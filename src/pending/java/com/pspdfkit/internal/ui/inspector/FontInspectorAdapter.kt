package com.pspdfkit.internal.ui.inspector

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pspdfkit.R
import com.pspdfkit.internal.utilities.LocalizationUtils
import com.pspdfkit.ui.fonts.Font
import com.pspdfkit.ui.inspector.views.FontPickerInspectorView

/**
 * Adapter for [FontPickerInspectorView].
 *
 * @param context The current context to get access to resources, inflater, etc.
 * @param parent The [RecyclerView] showing the items of this adapter.
 * @param initialFonts The list of available [Font]s which should be shown in the inspector.
 * @param defaultFont The initially selected [Font].
 * @param listener The [FontPickerInspectorView.FontPickerListener] which is used to propagate user selections.
 */
open class FontInspectorAdapter(
    val context: Context,
    private val parent: RecyclerView,
    initialFonts: List<Font>,
    defaultFont: Font,
    private val listener: FontPickerInspectorView.FontPickerListener
) : RecyclerView.Adapter<FontInspectorAdapter.FontInspectorViewHolder>() {

    /**
     * Copy the caller's list so removeItem never changes the list that was passed in.
     */
    private val availableFonts = initialFonts.toMutableList()

    private var selectedFont: Font = defaultFont

    private val inflater = LayoutInflater.from(context)

    /** Returns whether an [Font] item is enabled in the inspector list or not. If an item is disabled, the whole [ViewHolder] is rendered, but not clickable. */
    open fun isItemEnabled(font: Font) = font.defaultTypeface != null

    /** Returns the text which should be displayed if an [Font] item is disabled. */
    open fun getUnsupportedFontText(view: View, font: Font): String {
        return LocalizationUtils.getString(context, R.string.pspdf__font_missing, view, font.name)
    }

    /**
     * The rows are updated by hand here instead of rebinding every row. Only the previously
     * selected row and the clicked row change.
     */
    private fun onItemClicked(font: Font, viewHolder: FontInspectorViewHolder, view: View): Unit {
        listener.onFontSelected(font)

        // Disable the checkmark of the last selected item in the list.
        val position = availableFonts.indexOf(selectedFont)
        // This is null when the previous row is off screen. notifyItemChanged then makes it rebind
        // later, after selectedFont has been updated below, so onBindViewHolder hides its
        // checkmark.
        val lastSelectedViewHolder = parent.findViewHolderForAdapterPosition(position) as? FontInspectorViewHolder
        if (lastSelectedViewHolder != null) {
            lastSelectedViewHolder.fontCheckmark.visibility = View.INVISIBLE

            // A row is only removed when it was visible. The off-screen branch never removes one.
            if (shouldRemoveUnselectedItem(position)) {
                removeItem(position)
            }
        } else {
            notifyItemChanged(position)
        }

        // And enable the checkmark of the currently clicked item.
        selectedFont = font
        viewHolder.fontCheckmark.visibility = View.VISIBLE
    }

    /**
     * Hook for subclasses. By default, deselected rows are never removed.
     */
    open fun shouldRemoveUnselectedItem(index: Int) = false

    /**
     * notifyItemRemoved runs only after removeAt succeeds, so RecyclerView is never told about a
     * removal that did not happen.
     */
    private fun removeItem(position: Int) {
        try {
            availableFonts.removeAt(position)
            notifyItemRemoved(position)
        } catch (e: Exception) {
            // Failures while removing the item are ignored.
        }
    }

    /**
     * A disabled row shows the missing-font text at half alpha, and its item view is disabled.
     */
    open fun enableViewHolderItem(viewHolder: FontInspectorViewHolder, enabled: Boolean, font: Font) {
        if (enabled) {
            viewHolder.fontText.text = font.name
            viewHolder.fontText.alpha = 1f
            viewHolder.itemView.isEnabled = true
        } else {
            viewHolder.fontText.text = getUnsupportedFontText(viewHolder.fontText, font)
            viewHolder.fontText.alpha = 0.5f
            viewHolder.itemView.isEnabled = false
        }
    }

    /** Returns the [Font] at the given [index], or `null` if the [index] doesn't exist. */
    fun getFontAtPosition(index: Int): Font? {
        return availableFonts.getOrNull(index)
    }

    override fun getItemCount() = availableFonts.size

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): FontInspectorViewHolder {
        val rootView = inflater.inflate(R.layout.pspdf__view_inspector_font_list_item, viewGroup, false)
        return FontInspectorViewHolder(rootView)
    }

    override fun onBindViewHolder(viewHolder: FontInspectorViewHolder, position: Int): Unit {
        val font = availableFonts[position]

        // Set font if available or fallback font.
        viewHolder.fontText.typeface = font.defaultTypeface

        // Disabled rows get no new click listener. A recycled holder may keep an earlier listener,
        // but the itemView.isEnabled = false set by enableViewHolderItem stops it from firing.
        val isEnabled = isItemEnabled(font)
        enableViewHolderItem(viewHolder, isEnabled, font)

        viewHolder.fontCheckmark.visibility = if (font == selectedFont) View.VISIBLE else View.INVISIBLE

        if (isEnabled) {
            viewHolder.itemView.setOnClickListener {
                onItemClicked(
                    font,
                    viewHolder,
                    it
                )
            }
        }
        // The tag is replaced on every bind, so it always holds the Font currently bound to this
        // row.
        viewHolder.itemView.tag = font
    }

    class FontInspectorViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

        val fontText: TextView = rootView.findViewById(R.id.pspdf__font_view)
        val fontCheckmark: View = rootView.findViewById(R.id.pspdf__font_checkmark)
        val fontImage: ImageView = rootView.findViewById(R.id.pspdf__fontname_image)
    }
}
