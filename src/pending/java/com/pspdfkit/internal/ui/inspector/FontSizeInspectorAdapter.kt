package com.pspdfkit.internal.ui.inspector

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pspdfkit.R
import com.pspdfkit.ui.inspector.views.FontPickerInspectorView

/**
 * Adapter for [FontPickerInspectorView].
 *
 * @param context The current context to get resources, inflater, etc.
 * @param initialFontSizes The list of available font sizes which should be shown in the inspector.
 * @param selectedFontSize The initially selected font size.
 * @param unsupportedInitialValue The string which should be displayed in case of an unsupported initial value of the picker.
 * @param listener The [FontPickerInspectorView.FontSizePickerListener] which is used to propagate user selections.
 */
internal class FontSizeInspectorAdapter(
    context: Context,
    private val parent: RecyclerView,
    initialFontSizes: List<Int>,
    private var selectedFontSize: Int?,
    private val unsupportedInitialValue: String?,
    private val listener: FontPickerInspectorView.FontSizePickerListener
) : RecyclerView.Adapter<FontSizeInspectorAdapter.FontSizeInspectorViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    /** Contains a copy of the available font sizes list which can be modified (by removing items) at runtime. */
    private val availableFontSizes = (if (unsupportedInitialValue != null) listOf(UNSUPPORTED_VALUE) + initialFontSizes else initialFontSizes).toMutableList()

    private fun onItemClicked(fontSize: Int, view: View, viewHolder: FontSizeInspectorViewHolder) {
        listener.onFontSelected(fontSize)

        // Disable the checkmark of the last selected item in the list.
        val position = selectedFontSize?.let { availableFontSizes.indexOf(it) } ?: 0
        val lastSelectedViewHolder = parent.findViewHolderForAdapterPosition(position) as? FontSizeInspectorViewHolder
        if (lastSelectedViewHolder != null) {
            lastSelectedViewHolder.fontSizeCheckmark.visibility = View.INVISIBLE

            // Only the sentinel row is removed. The unsupported placeholder disappears once the
            // user picks a real size, but only if its row was visible.
            if (shouldRemoveUnselectedItem(position)) {
                removeItem(position)
            }
        } else {
            // The row rebinds after selectedFontSize is set below, so its checkmark is cleared.
            notifyItemChanged(position)
        }

        // And enable the checkmark of the currently clicked item.
        selectedFontSize = fontSize
        viewHolder.fontSizeCheckmark.visibility = View.VISIBLE
    }

    /**
     * True only for the sentinel row.
     */
    fun shouldRemoveUnselectedItem(index: Int) = availableFontSizes[index] == UNSUPPORTED_VALUE

    private fun removeItem(position: Int) {
        try {
            availableFontSizes.removeAt(position)
            notifyItemRemoved(position)
        } catch (e: Exception) {
            // Failures while removing the item are ignored.
        }
    }

    private fun applyEnabledStateToViewHolder(viewHolder: FontSizeInspectorViewHolder, isEnabled: Boolean) {
        viewHolder.isEnabled = isEnabled
    }

    override fun getItemCount(): Int = availableFontSizes.size

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): FontSizeInspectorViewHolder {
        val rootView = inflater.inflate(R.layout.pspdf__view_inspector_font_list_item, viewGroup, false)
        return FontSizeInspectorViewHolder(rootView)
    }

    override fun onBindViewHolder(viewHolder: FontSizeInspectorViewHolder, position: Int) {
        val fontSize = availableFontSizes[position]

        // The sentinel also shows a checkmark when it sits at position 0, for example when it is
        // the only entry.
        if (fontSize != selectedFontSize && !(fontSize == UNSUPPORTED_VALUE && position == 0)) {
            viewHolder.fontSizeCheckmark.visibility = View.INVISIBLE
        } else {
            viewHolder.fontSizeCheckmark.visibility = View.VISIBLE
        }
        // The sentinel row shows unsupportedInitialValue. Any other row shows the number, so 12 is
        // shown as "12".
        viewHolder.fontSizeText.text = fontSize.takeIf { it != UNSUPPORTED_VALUE }?.toString() ?: unsupportedInitialValue
        // The sentinel row is disabled. It keeps its click listener, but a disabled view does not
        // deliver clicks.
        applyEnabledStateToViewHolder(viewHolder, fontSize != UNSUPPORTED_VALUE)
        viewHolder.itemView.setOnClickListener {
            onItemClicked(fontSize, it, viewHolder)
        }
        viewHolder.itemView.tag = fontSize
    }

    class FontSizeInspectorViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

        val fontSizeText: TextView = rootView.findViewById(R.id.pspdf__font_view)
        val fontSizeCheckmark: ImageView = rootView.findViewById(R.id.pspdf__font_checkmark)

        var isEnabled: Boolean
            get() = itemView.isEnabled
            set(value) {
                itemView.isEnabled = value
                if (value) {
                    // A null typeface with a style selects the default family in that style.
                    fontSizeText.setTypeface(null, Typeface.NORMAL)
                    fontSizeText.alpha = 1f
                    fontSizeCheckmark.alpha = 1f
                } else {
                    fontSizeText.setTypeface(null, Typeface.ITALIC)
                    fontSizeText.alpha = 0.5f
                    fontSizeCheckmark.alpha = 0.5f
                }
            }
    }

    /**
     * -1 marks the unsupported entry, so it must never be a real size in initialFontSizes.
     */
    companion object {

        /** Represents an any/unsupported entry in the value list. */
        const val UNSUPPORTED_VALUE = -1
    }
}
