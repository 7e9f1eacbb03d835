/*
 * Shows line spacing values in a RecyclerView, marks the selected one with a checkmark, and passes
 * taps to the listener. An unsupported initial value, when given, is added to the list and drawn
 * disabled. When another value is picked, that entry is removed from the list if its row is on
 * screen. The selection is tracked in selectedLineSpacing and updated directly on the visible
 * holders instead of rebinding the whole list.
 */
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
import com.pspdfkit.ui.inspector.views.ContentEditingLineSpacingPickerView
import java.text.DecimalFormat

internal class LineSpacingInspectorAdapter(
    private val context: Context,
    private val parent: RecyclerView,
    supportedLineSpacings: List<Float>,
    private var selectedLineSpacing: Float?,
    private val unsupportedInitialValue: Float?,
    private val listener: ContentEditingLineSpacingPickerView.LineSpacingPickerListener,
) : RecyclerView.Adapter<LineSpacingInspectorAdapter.LineSpacingInspectorViewHolder>() {
    private val inflater = LayoutInflater.from(context)

    /**
     * The unsupported value goes at the end. For example, supported [1.0, 1.5] with unsupported
     * 1.15 gives [1.0, 1.5, 1.15]. The list is mutable because removeItem drops entries.
     */
    private val availableLineSpacings by lazy {
        (if (unsupportedInitialValue != null) supportedLineSpacings + unsupportedInitialValue else supportedLineSpacings).toMutableList()
    }

    /**
     * Shows up to two decimals and drops trailing zeros, so 1.0 gives "1" and 1.333 gives "1.33".
     */
    private val formatter = DecimalFormat("#.##")

    private fun applyEnabledStateToViewHolder(
        viewHolder: LineSpacingInspectorViewHolder,
        isEnabled: Boolean,
    ) {
        viewHolder.isEnabled = isEnabled
    }

    /**
     * When unsupportedInitialValue is null, no Float entry equals it, so this returns false.
     */
    fun shouldRemoveUnselectedItem(index: Int) = availableLineSpacings[index] == unsupportedInitialValue

    /**
     * The entry is removed from the list before notifying, so the adapter's count matches what
     * RecyclerView is told. Exceptions are swallowed.
     */
    private fun removeItem(position: Int) {
        try {
            availableLineSpacings.removeAt(position)
            notifyItemRemoved(position)
        } catch (e: Exception) {
            // Failures while removing the item are ignored.
        }
    }

    override fun getItemCount(): Int = availableLineSpacings.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        position: Int,
    ): LineSpacingInspectorViewHolder {
        val rootView = inflater.inflate(R.layout.pspdf__view_inspector_font_list_item, parent, false)
        return LineSpacingInspectorViewHolder(rootView)
    }

    override fun onBindViewHolder(
        viewHolder: LineSpacingInspectorViewHolder,
        position: Int,
    ) {
        val lineSpacing = availableLineSpacings[position]

        if (lineSpacing != selectedLineSpacing && !(lineSpacing == unsupportedInitialValue && position == 0)) {
            viewHolder.fontSizeCheckmark.visibility = View.INVISIBLE
        } else {
            viewHolder.fontSizeCheckmark.visibility = View.VISIBLE
        }
        viewHolder.fontSizeText.text = formatter.format(lineSpacing)
        applyEnabledStateToViewHolder(viewHolder, lineSpacing != unsupportedInitialValue)
        viewHolder.itemView.setOnClickListener {
            listener.onLineSpacingSelected(lineSpacing)

            // Disable the checkmark of the last selected item in the list.
            val lastViewPosition = selectedLineSpacing?.let { availableLineSpacings.indexOf(it) } ?: 0
            // The previous position is 0 when nothing was selected. If that row is not on screen,
            // notifyItemChanged rebinds it later instead.
            val lastSelectedViewHolder =
                parent.findViewHolderForAdapterPosition(lastViewPosition) as? LineSpacingInspectorViewHolder
            if (lastSelectedViewHolder != null) {
                lastSelectedViewHolder.fontSizeCheckmark.visibility = View.INVISIBLE

                // Only the unsupported entry is dropped, and only after its checkmark is hidden.
                if (shouldRemoveUnselectedItem(lastViewPosition)) {
                    removeItem(lastViewPosition)
                }
            } else {
                notifyItemChanged(lastViewPosition)
            }

            // And enable the checkmark of the currently clicked item.
            selectedLineSpacing = lineSpacing

            // The clicked holder is updated directly, and selectedLineSpacing is already set for
            // later binds.
            viewHolder.fontSizeCheckmark.visibility = View.VISIBLE
        }
        viewHolder.itemView.tag = lineSpacing
    }

    class LineSpacingInspectorViewHolder(
        rootView: View,
    ) : RecyclerView.ViewHolder(rootView) {
        val fontSizeText: TextView = rootView.findViewById(R.id.pspdf__font_view)
        val fontSizeCheckmark: ImageView = rootView.findViewById(R.id.pspdf__font_checkmark)

        /**
         * Disabled rows turn italic and half transparent, and the item view is disabled.
         */
        var isEnabled: Boolean
            get() = itemView.isEnabled
            set(value) {
                itemView.isEnabled = value
                if (value) {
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
}
