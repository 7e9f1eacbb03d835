/*
 * Lists search results in a RecyclerView, showing TextSection items as chapter headings and all
 * other items as clickable text rows. The view type from getItemViewType picks the layout in
 * onCreateViewHolder. onBindViewHolder repeats the same TextSection check to fill the matching
 * holder view, and it applies the reader theme to each row.
 */
package app.reader3

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.content.ReaderThemer
import app.reader4.ActivityHolder
import com.bravato.BorrowBoxLibrary.R

class SearchResultsAdapter(
    private val activity: Activity,
    private val results: List<RichText>,
    private val listener: ActivityHolder?,
) : RecyclerView.Adapter<ChapterViewHolder>() {
    override fun getItemCount(): Int {
        return results.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = results.get(index = position)
        // Type 1 marks a chapter heading, and every other RichText is type 2.
        return if (item is TextSection) 1 else 2
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ChapterViewHolder {
        val view: View?
        val inflater: LayoutInflater = activity.getSystemService("layout_inflater") as LayoutInflater
        if (viewType == 1) {
            view = inflater.inflate(R.layout.item_recycle_search_chapter, null)
        } else {
            view = inflater.inflate(R.layout.item_recycle_search, null)
        }
        return ChapterViewHolder(view!!)
    }

    override fun onBindViewHolder(
        holder: ChapterViewHolder,
        position: Int,
    ) {
        val result = results.get(index = position)

        if (result is TextSection) {
            holder.chapterView?.also {
                it.text = result.label
                ReaderThemer.applyReaderTheme(it)
            }
        } else {
            holder.textView?.also {
                it.text = result.spanned
                ReaderThemer.applyReaderTheme(it)
            }
            // Only text rows get a click handler. It captures the bound position, and nothing
            // happens when the listener or its activity is null.
            holder.itemView.setOnClickListener { listener?.activity?.onResultClicked(position) }
        }
    }
}
