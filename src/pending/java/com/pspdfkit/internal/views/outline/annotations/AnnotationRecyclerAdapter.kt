/*
 * Backs a RecyclerView that lists annotations grouped by page. A flat list interleaves page header
 * items and annotation items, and one trailing footer shows the annotation count and a progress
 * bar while fetching. addItems builds that layout, getItemViewType maps each entry to one of three
 * holder kinds, and onBindViewHolder fills them with colors and icons stored by applyTheme.
 * Editing mode and currentConfiguration together decide whether drag handles and delete buttons
 * appear. Drag-and-drop swaps entries of displayedItems in place through onItemMoved and reports
 * the new placement to the listener.
 */
package com.pspdfkit.internal.views.outline.annotations

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.pspdfkit.R
import com.pspdfkit.configuration.PdfConfiguration
import com.pspdfkit.internal.configuration.theming.OutlineViewThemeConfiguration
import com.pspdfkit.internal.utilities.ColorUtils
import com.pspdfkit.internal.utilities.LocalizationUtils
import com.pspdfkit.internal.utilities.ViewUtils
import com.pspdfkit.internal.views.utils.annotations.AnnotationsItemTouchHelper
import java.util.Collections

@StabilityInferred(parameters = 0)
internal class AnnotationRecyclerAdapter(
    val context: Context,
    val listener: AnnotationRecyclerAdapterListener,
) : RecyclerView.Adapter<AnnotationRecyclerAdapter.ViewHolder>(),
    AnnotationsItemTouchHelper.DragDropListener {

    /**
     * Listener for additional actions in the AnnotationRecyclerAdapter.
     */
    interface AnnotationRecyclerAdapterListener {
        /**
         * Receives the moved item, the item that sat at the target position before the move, and
         * an offset from onItemMoved. The offset is 0 when the moved item ends up next to a page
         * header or the footer, 1 when it moved down into the middle of a section, and -1 when it
         * moved up into the middle of a section.
         */
        fun onItemPositionSet(
            annotationListItem: ListItem?,
            previousListItem: ListItem?,
            newDistanceFromSectionStart: Int,
        )

        /**
         * Method called when the annotation list item is long pressed.
         */
        fun onItemLongPressed(item: ListItem?)
        /**
         * Only reachable while the delete button is visible, since bindViewHolderToItem attaches
         * this callback only in that case.
         */
        fun onItemDeleteClicked(item: ListItem)

        /**
         * Method called when the annotation list item is clicked.
         */
        fun onItemClicked(item: ListItem?)
    }

    /**
     * Adapter positions index straight into this list: each page contributes a PageHeaderListItem
     * followed by its annotation items, and a single FooterListItem closes a non-empty list. It is
     * mutable from outside, so direct changes need a matching notify call.
     */
    val displayedItems: MutableList<ListItem> = ArrayList()

    /**
     * Counts only the non-header, non-footer items accepted by addItems and is reset to zero only
     * by clearItems; the footer shows this number.
     */
    var annotationCount = 0
        private set

    private val inflater = LayoutInflater.from(context)

    /**
     * Triggers a full refresh so the footer's progress bar picks up the new state on its next
     * bind.
     */
    var isFetchingAnnotationsInProgress: Boolean = false
        /**
         * @param fetchingInProgress A boolean value to indicate whether the annotations are being fetched.
         */
        set(fetchingInProgress) {
            field = fetchingInProgress
            notifyDataSetChanged()
        }

    /**
     * Editing mode of the list. The list is only refreshed when the value actually changes.
     */
    var isEditing = false
        set(value) {
            if (value != field) {
                field = value
                notifyDataSetChanged()
            }
        }
    /**
     * While null, no row shows a drag handle or delete button and canBeDragged returns false, even
     * in editing mode. Assigning it does not refresh the list.
     */
    var currentConfiguration: PdfConfiguration? = null
    private var deleteIcon: Drawable? = null

    /**
     * Stays 0 until applyTheme supplies a drawable resource.
     */
    @DrawableRes
    private var dragHandleIcon = 0

    @ColorInt
    private var defaultTextColor = Color.BLACK

    @ColorInt
    private var defaultInfoTextColor = Color.BLACK

    @ColorInt
    private var backgroundColor = Color.WHITE

    @ColorInt
    private var dragHandleIconColor = Color.BLACK

    /**
     * getItemId returns each item's own itemId, so those ids must be unique across displayedItems
     * for RecyclerView to track rows correctly.
     */
    init {
        setHasStableIds(true)
    }

    /**
     * Scans all of displayedItems on every call; the size of the result is the page's annotation
     * count passed to canBeDragged.
     */
    private fun getAnnotationsListItemsForPageIndex(pageIndex: Int): List<ListItem.AnnotationListItem> {
        return displayedItems.filterIsInstance<ListItem.AnnotationListItem>()
            .filter { it.pageIndex == pageIndex }
    }

    /**
     * Each optional part (title, info, icon) is hidden with GONE when the item returns null for
     * it, so no space is reserved for it.
     */
    private fun bindViewHolderToItem(viewHolder: ViewHolder.AnnotationViewHolder, item: ListItem) {
        val itemTitle = item.getTitle(context)
        viewHolder.annotationTitle.text = itemTitle
        viewHolder.annotationTitle.setTextColor(defaultTextColor)
        viewHolder.annotationTitle.ellipsize =
            if (ViewUtils.isLayoutDirectionRtl(context)) TextUtils.TruncateAt.START else TextUtils.TruncateAt.END
        viewHolder.annotationTitle.visibility = if (itemTitle != null) View.VISIBLE else View.GONE

        val infoText = item.getInfo(context)
        viewHolder.annotationInfo.text = infoText
        viewHolder.annotationInfo.setTextColor(defaultInfoTextColor)
        viewHolder.annotationInfo.visibility = if (infoText != null) View.VISIBLE else View.GONE

        val iconDrawable = item.getIconDrawable(context, defaultTextColor)
        viewHolder.annotationIcon.setImageDrawable(iconDrawable)
        viewHolder.annotationIcon.visibility = if (iconDrawable != null) View.VISIBLE else View.GONE

        // Copied into a local so the null check smart-casts; the property itself is a mutable var.
        val localCurrentConfig = currentConfiguration
        val d = ViewUtils.getDrawable(context, dragHandleIcon, dragHandleIconColor)
        viewHolder.dragHandle.setImageDrawable(d)
        // Uses the same rule as canBeDragged, so a visible handle matches what the touch helper
        // allows to be dragged.
        val showDragHandle = isEditing && localCurrentConfig != null &&
            item.canBeDragged(localCurrentConfig, getAnnotationsListItemsForPageIndex(item.pageIndex).size)
        viewHolder.dragHandle.visibility = if (showDragHandle) View.VISIBLE else View.GONE

        // Click listeners are replaced on every bind because recycled holders would otherwise fire
        // for the item they showed before.
        viewHolder.itemView.setOnClickListener { listener.onItemClicked(item) }
        viewHolder.itemView.setOnLongClickListener {
            listener.onItemLongPressed(item)
            true
        }

        val showDelete = isEditing && localCurrentConfig != null && item.canBeEdited(localCurrentConfig)
        // When the button is hidden, its old listener is left in place, but a GONE view receives
        // no clicks.
        if (showDelete) {
            viewHolder.annotationDelete.setOnClickListener { listener.onItemDeleteClicked(item) }
            viewHolder.annotationDelete.visibility = View.VISIBLE
            viewHolder.annotationDelete.setImageDrawable(deleteIcon)
        } else {
            viewHolder.annotationDelete.visibility = View.GONE
        }
    }

    /**
     * Adds the provided items to the current list, grouped by page with a header per page and a footer at the end.
     *
     * @param listItems The list items which should be added to the adapter.
     */
    fun addItems(listItems: List<ListItem>) {
        // sortedBy is stable, so items on the same page keep their input order. The footer is
        // removed first so the last real entry sets lastPageIndex and new rows go before a fresh
        // footer. For example, with [H2, X(2), F] and input [Y(2), Z(3)], the result is [H2, X, Y,
        // H3, Z, F].
        val sortedList = listItems.sortedBy { item -> item.pageIndex }
        displayedItems.removeAll { item -> item is ListItem.FooterListItem }
        var lastPageIndex = if (!displayedItems.isEmpty()) displayedItems[displayedItems.size - 1].pageIndex else -1
        for (itemToAdd in sortedList) {
            // Headers and footers in the input are dropped because this method creates its own.
            if (itemToAdd is ListItem.PageHeaderListItem || itemToAdd is ListItem.FooterListItem) {
                // We will add these ourselves.
                continue
            }
            val itemPageIndex = itemToAdd.pageIndex

            // On page change add a header.
            if (itemPageIndex != lastPageIndex && itemPageIndex > -1) {
                displayedItems.add(ListItem.PageHeaderListItem(itemPageIndex))
                lastPageIndex = itemPageIndex
            }
            ++annotationCount
            displayedItems.add(itemToAdd)
        }
        // An empty list gets no footer, so getItemCount stays 0.
        if (displayedItems.size > 0) {
            val itemFooter = ListItem.FooterListItem()
            displayedItems.add(itemFooter)
        }
        notifyDataSetChanged()
    }

    /**
     * Utility method responsible to clear the adapter current items.
     */
    fun clearItems() {
        displayedItems.clear()
        annotationCount = 0
        notifyDataSetChanged()
    }

    /**
     * Sets adapter items to the list that is provided as a parameter.
     *
     * @param listItems items that the adapter should display.
     */
    fun setListItems(listItems: List<ListItem>) {
        // Clearing first resets annotationCount, so the footer counts only the new items.
        clearItems()
        addItems(listItems)
    }

    /**
     * Applies the theming configuration used by views of this adapter
     */
    fun applyTheme(themeConfiguration: OutlineViewThemeConfiguration) {
        backgroundColor = themeConfiguration.backgroundColor
        defaultTextColor = themeConfiguration.defaultTextColor
        // The info line uses a brightened version of the text color rather than its own theme
        // value.
        defaultInfoTextColor = ColorUtils.brightenColor(defaultTextColor)
        deleteIcon = ViewUtils.getDrawable(context, themeConfiguration.annotationsDeleteIcon, themeConfiguration.annotationsDeleteIconColor)
        dragHandleIconColor = themeConfiguration.annotationsDragHandleIconColor
        dragHandleIcon = themeConfiguration.annotationsDragHandleIcon
        notifyDataSetChanged()
    }

    /**
     * The viewType comes from getItemViewType; any value other than header or footer inflates the
     * annotation row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            HEADER_VIEW_TYPE -> {
                val view = inflater.inflate(R.layout.pspdf__outline_pager_annotation_page_item, parent, false)
                ViewHolder.HeaderViewHolder(view)
            }
            FOOTER_VIEW_TYPE -> {
                val view = inflater.inflate(R.layout.pspdf__outline_pager_list_footer, parent, false)
                ViewHolder.FooterViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.pspdf__outline_pager_annotation_list_item, parent, false)
                ViewHolder.AnnotationViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Every holder kind gets the themed background, including headers and the footer.
        holder.itemView.setBackgroundColor(backgroundColor)
        val item = displayedItems[position]
        // Bind view.
        if (holder is ViewHolder.AnnotationViewHolder) {
            bindViewHolderToItem(holder, item)
        } else if (holder is ViewHolder.FooterViewHolder) {
            // The count is passed both to choose the plural form and as the format argument.
            val footerText = LocalizationUtils.getQuantityString(
                context,
                R.plurals.pspdf__annotations_number,
                holder.annotationListFooterView,
                annotationCount,
                annotationCount
            )
            holder.annotationListFooterView.setTextColor(defaultTextColor)
            holder.annotationListFooterView.text = footerText
            // INVISIBLE rather than GONE keeps the footer's layout the same while the bar toggles.
            if (isFetchingAnnotationsInProgress) {
                holder.annotationListFooterViewProgressBar.setVisibility(View.VISIBLE)
            } else {
                holder.annotationListFooterViewProgressBar.setVisibility(View.INVISIBLE)
            }
        } else if (holder is ViewHolder.HeaderViewHolder) {
            holder.textView.text = item.getTitle(context)
        }
    }

    override fun getItemCount(): Int {
        return displayedItems.size
    }

    /**
     * Swaps adjacent entries one by one, so items between the two positions shift by one. For
     * example, with [H0, A, B, C, F], moving position 1 to 3 gives [H0, B, C, A, F]. A is now
     * followed by the footer, so the listener gets (A, C, 0). Moving position 3 to 2 in [H0, A, B,
     * C, F] gives [H0, A, C, B, F], and the listener gets (C, B, -1).
     */
    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        val success: Int
        val wasAddedAtSectionStart: Boolean
        if (fromPosition < toPosition) {
            val targetAnnotation = displayedItems[toPosition]
            val itemToMove = displayedItems[fromPosition]
            for (index in fromPosition until toPosition) {
                Collections.swap(displayedItems, index, index + 1)
            }
            // The item is at the end of its section if the next position is the footer index or
            // beyond, or if the next entry is a page header.
            wasAddedAtSectionStart = toPosition + 1 >= displayedItems.size - 1 || displayedItems[toPosition + 1] is ListItem.PageHeaderListItem
            success = if (wasAddedAtSectionStart) 0 else 1
            listener.onItemPositionSet(itemToMove, targetAnnotation, success)
        } else {
            val targetAnnotation = displayedItems[toPosition]
            val itemToMove = displayedItems[fromPosition]
            for (index in fromPosition downTo toPosition + 1) {
                Collections.swap(displayedItems, index, index - 1)
            }
            // Position 1 or below, or a page header just before, means the item is now first in
            // its section.
            wasAddedAtSectionStart = toPosition <= 1 || displayedItems[toPosition - 1] is ListItem.PageHeaderListItem
            success = if (wasAddedAtSectionStart) 0 else -1
            listener.onItemPositionSet(itemToMove, targetAnnotation, success)
        }
        // The listener is told before RecyclerView is notified, and the data has already been
        // reordered by then.
        notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * Consulted by the touch helper; mirrors the drag handle visibility rule in
     * bindViewHolderToItem.
     */
    override fun canBeDragged(itemPosition: Int): Boolean {
        val item = displayedItems[itemPosition]
        val localCurrentConfig = currentConfiguration
        return isEditing && localCurrentConfig != null &&
            item.canBeDragged(localCurrentConfig, getAnnotationsListItemsForPageIndex(item.pageIndex).size)
    }

    override fun getItemId(position: Int): Long {
        return displayedItems[position].itemId
    }

    /**
     * The view type depends only on the item's class, and it matches the holder types built in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = displayedItems[position]
        return if (item is ListItem.PageHeaderListItem) {
            HEADER_VIEW_TYPE
        } else if (item is ListItem.FooterListItem) {
            FOOTER_VIEW_TYPE
        } else {
            ITEM_VIEW_TYPE
        }
    }

    /**
     * Base class extended to implement annotation list element types and characteristic while
     * keeping unique identification on view type.
     */
    @StabilityInferred(parameters = 1)
    internal sealed class ViewHolder protected constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Annotation item ViewHolder holds the view layout to be filled for the specific annotation item, therefore
         * is inflating the outline_pager_annotation_list_item layout.
         */
        @StabilityInferred(parameters = 0)
        class AnnotationViewHolder(itemView: View) : ViewHolder(itemView) {
            val annotationIcon: ImageView = itemView.findViewById(R.id.pspdf__annotation_list_item_icon)
            val annotationTitle: TextView = itemView.findViewById(R.id.pspdf__annotation_list_item_title)
            val annotationInfo: TextView = itemView.findViewById(R.id.pspdf__annotation_list_item_info)
            val annotationDelete: ImageButton = itemView.findViewById(R.id.pspdf__annotation_list_delete)
            val dragHandle: ImageView = itemView.findViewById(R.id.pspdf__annotation_list_drag_handle)
        }

        /**
         * Annotation header ViewHolder holds the view layout to be filled for the header item, therefore
         * is inflating the outline_pager_annotation_page_item layout.
         */
        @StabilityInferred(parameters = 0)
        class HeaderViewHolder(itemView: View) : ViewHolder(itemView) {
            /**
             * The header layout's root view must itself be a TextView, or this cast throws.
             */
            val textView: TextView = itemView as TextView
        }

        /**
         * Annotation footer ViewHolder shows the number of annotations available and a progress bar
         * while annotations are being fetched.
         */
        @StabilityInferred(parameters = 0)
        class FooterViewHolder(itemView: View) : ViewHolder(itemView) {
            val annotationListFooterView: TextView = itemView.findViewById(R.id.pspdf__pager_list_view_footer)
            val annotationListFooterViewProgressBar: ProgressBar = itemView.findViewById(R.id.pspdf__pager_list_view_footer_progress_bar)

            /**
             * Only the initial state; onBindViewHolder sets the real visibility from
             * isFetchingAnnotationsInProgress on each bind.
             */
            init {
                // Hide the progress bar by default.
                annotationListFooterViewProgressBar.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * View type ids returned by getItemViewType. Only ITEM_VIEW_TYPE is visible outside the
     * adapter.
     */
    companion object {
        private const val HEADER_VIEW_TYPE = 0
        const val ITEM_VIEW_TYPE = 1
        private const val FOOTER_VIEW_TYPE = 2
    }
}
