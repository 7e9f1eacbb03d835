/*
 * Feeds table of contents and bookmark models to a RecyclerView, choosing one of six row layouts
 * for each item. getItemViewType classifies each model. onCreateViewHolder maps that number to a
 * holder and its binding. onBindViewHolder applies the reader theme, then passes the model, the
 * shared listener and depthIndent to the holder. TocDiffCallback lets ListAdapter work out what
 * changed when a new list is submitted.
 */
package app.dispatch

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bravato.BorrowBoxLibrary.databinding.ItemTocBinding
import com.bravato.BorrowBoxLibrary.databinding.BookmarkItemBinding
import com.bravato.BorrowBoxLibrary.databinding.ItemTocSectionBinding
import com.bravato.BorrowBoxLibrary.databinding.ItemTocSimpleBinding
import com.bravato.BorrowBoxLibrary.databinding.Reader2RecyclerOutlineNoResultsBinding
import app.content.ReaderThemer
import navigation.model.BaseModel2
import navigation.model.BookmarkModel
import navigation.model.EmptyModel
import navigation.model.TableOfContentsModel

class TocAdapter : ListAdapter<BaseModel2, RecyclerView.ViewHolder>(TocDiffCallback) {

    /**
     * These settings are read at view-type and bind time. Changing one does not, by itself,
     * refresh rows already on screen.
     */
    var listener: BindContext? = null
    var showImages: Boolean = false
    var simpleMode = false
    var depthIndent = 0

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // Entries with an action (for bookmarks, a bookmark) or with no children get a content
        // row; any other entry becomes a section header (4). A table of contents entry with an
        // action and no image gets 5 when simpleMode is on or showImages is off, and 1 when
        // showImages is on. A leaf bookmark gets 6 with imageSrc and 2 without it. Any other model
        // gets 3.
        return when (item) {
            is TableOfContentsModel ->  if (item.action != null || item.children <= 0) if(simpleMode || (!showImages && item.image == null)) 5 else 1 else 4
            is BookmarkModel -> if (item.bookmark != null || item.children <= 0) if (item.imageSrc != null) 6 else 2 else 4
            else  -> 3
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The theme is applied before the holder binds, so any property the bind sets afterwards
        // overrides the theme.
        ReaderThemer.applyReaderTheme(holder.itemView)
        val item = getItem(position)
        // Each cast holds because types 1 and 5 come only from TableOfContentsModel, and types 2
        // and 6 only from BookmarkModel. Type 4 can come from either model, so SectionViewHolder
        // gets the item uncast. PlainViewHolder has no branch and is only themed.
        when (holder) {
            is TocViewHolder -> holder.bind(item as TableOfContentsModel,listener, depthIndent);
            is SimpleViewHolder -> holder.bind(item as TableOfContentsModel,listener, depthIndent);
            is PageNumberViewHolder -> holder.bind(item as BookmarkModel, listener, depthIndent)
            is BookmarkViewHolder -> holder.bind(item as BookmarkModel,listener, depthIndent);
            is SectionViewHolder -> holder.bind(item,listener, depthIndent);
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // attachToParent is false because RecyclerView adds the row itself; the parent is
            // passed only to resolve layout params.
            1 -> TocViewHolder(ItemTocBinding.inflate(inflater, parent, false))
            2 -> PageNumberViewHolder(BookmarkItemBinding.inflate(inflater, parent, false, 0))
            3 -> PlainViewHolder(Reader2RecyclerOutlineNoResultsBinding.inflate(inflater, parent, false).root)
            4 -> SectionViewHolder(ItemTocSectionBinding.inflate(inflater, parent, false))
            5 -> SimpleViewHolder(ItemTocSimpleBinding.inflate(inflater, parent, false))
            6 -> BookmarkViewHolder(BookmarkItemBinding.inflate(inflater, parent, false, 1))
            else -> throw IllegalStateException("There must be a legitimate view type (is currently: $viewType)")
        }
    }



}

/**
 * Rows are the same item when their ids match, and unchanged when every shown field matches.
 */
object TocDiffCallback : DiffUtil.ItemCallback<BaseModel2>() {
    /**
     * DiffUtil calls areContentsTheSame only for pairs where this returns true.
     */
    override fun areItemsTheSame(oldItem: BaseModel2, newItem: BaseModel2): Boolean = oldItem.getId() == newItem.getId()

    override fun areContentsTheSame(oldItem: BaseModel2, newItem: BaseModel2): Boolean = oldItem.isSameItem(newItem)
}
