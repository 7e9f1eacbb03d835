/*
 * Feeds an ExpandableListView with search hits, where each group is a list of SearchResult and
 * each child is one result. Child rows show the result's snippet, with the matched range given a
 * background color chosen by night mode. Group titles are filled in later by a coroutine that
 * resolves a table-of-contents entry for the page of the group's first result, using an outline
 * read once at construction. The groups list is public and filled from outside. titleJobs keeps at
 * most one pending title lookup per row view.
 */
package app.reader.toc

import android.content.Context
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.reader4.EpubIntents
import app.reflow.ReflowRepository
import app.toc.TocResolver
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD.SelleVex
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.bravato.BorrowBoxLibrary.R
import app.content.ReaderThemer
import com.pspdfkit.document.OutlineElement
import com.pspdfkit.document.search.SearchResult
import kotlin.reflect.g0_2
import app.startup2.ConnectivityChecker
import java.util.WeakHashMap
import kotlinx.coroutines.Job

class SearchResultAdapter(
    private val epubFragmentActivity: PDFReaderActivity, private val searchSource: ReflowRepository,
    selleVex: SelleVex
) :
    BaseExpandableListAdapter() {
    private val context: Context = epubFragmentActivity
    /**
     * The outline is only read for SelleVex.Book; any other kind, or a missing PDF document,
     * leaves it empty for every title lookup.
     */
    val outline: List<OutlineElement> = if (selleVex == SelleVex.Book) {
        epubFragmentActivity.getPdfDocument()?.outline ?: emptyList()
    } else {
        emptyList()
    }
    /**
     * Stays null when the activity has no pdfFragment, and getGroupView then skips the title
     * lookup, so the row keeps its inflated or recycled text.
     */
    private val searchController = epubFragmentActivity.pdfFragment?.let {
        g0_2.getPageSpread(it, epubFragmentActivity.getPageIndex())
    }

    private val inflater = LayoutInflater.from(epubFragmentActivity)
    /**
     * The outer index is the group position and the inner index is the child position; getChild
     * and getChildrenCount index straight into these lists.
     */
    val groups = ArrayList<ArrayList<SearchResult>>()
    /**
     * Weak keys let row views the list has dropped leave the map. Keying by view lets a recycled
     * row cancel the lookup started for the group it showed before.
     */
    private val titleJobs = WeakHashMap<View, Job>()

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return groups[groupPosition][childPosition]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // The id is derived only from the two positions, which matches hasStableIds returning
        // false.
        return getCombinedChildId(groupPosition.toLong(), childPosition.toLong());
    }


    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        var view: View
        val text: TextView?
        if (convertView == null) {
            view = inflater.inflate(R.layout.reader_search_child_item, parent, false)
            val holder = ViewHolder()
            text = view.findViewById<TextView>(R.id.reader_search_child_item_text)
            holder.setTextView(text)
            view.tag = holder
        } else {
            view = convertView
            text = (convertView.tag as ViewHolder).getTextView()
        }
        val searchResult = getChild(groupPosition, childPosition) as SearchResult
        val searchSnippet = searchResult.snippet
        // The range gives offsets into the snippet text, with the end exclusive for setSpan: for
        // the snippet "the quick fox" with range 4 to 9, only "quick" is highlighted.
        val startPos = searchSnippet?.rangeInSnippet?.startPosition
        val endPos = searchSnippet?.rangeInSnippet?.endPosition
        val spanText = SpannableString(searchSnippet?.text)

        // highlight the search result within the snippet
        val currentTheme = EpubActivity.currentEpubTheme
        val nightMode = EpubIntents.isNightMode()
        val attr =
            if (nightMode)
                R.attr.app_search_highlight_background_dark
            else
                R.attr.app_search_highlight_background_light
        // The attribute is resolved against the activity's theme, so the highlight follows the
        // current theme's value.
        val color = ConnectivityChecker.resolveColor(context, attr)
        val colorSpan = BackgroundColorSpan(color)
        spanText.setSpan(colorSpan, startPos!!, endPos!!, 0)
        text!!.text = spanText
        ReaderThemer.applyReaderTheme(text)
        return view
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return groups[groupPosition].size;
    }

    override fun getGroup(groupPosition: Int): Any {
        return groups[groupPosition]
    }

    override fun getGroupCount(): Int {
        return groups.size;
    }

    override fun getGroupId(groupPosition: Int): Long {
        return getCombinedGroupId(groupPosition.toLong())
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val view: View
        val textView: TextView?
        if (convertView == null) {
            view = inflater.inflate(R.layout.reader_search_group_item, parent, false)
            val holder = ViewHolder()
            textView = view.findViewById<TextView>(R.id.reader_search_group_item_text)
            holder.setTextView(textView)
            view.tag = holder
        } else {
            view = convertView
            textView = (convertView.tag as ViewHolder).getTextView()
        }
        val resultList = getGroup(groupPosition) as ArrayList<SearchResult>
        // Cancelling first stops a slow lookup for an earlier group from writing its title into
        // this reused view.
        titleJobs[view]?.cancel()
        // launchWhenResumed suspends the block while the activity is not resumed and cancels it
        // when the lifecycle is destroyed.
        titleJobs[view] = epubFragmentActivity.lifecycleScope.launchWhenResumed {
            if (searchController == null) return@launchWhenResumed
            val searchModel = epubFragmentActivity.getDocumentId()
            // the page of the group's first result decides the group title
            val resolved = TocResolver.resolveTocEntry(
                searchModel, outline,
                searchSource, resultList.first().pageIndex, searchController
            )
            if (resolved != null) {
                textView?.text = resolved.parentTitle
                (parent as ExpandableListView).expandGroup(groupPosition)
                ReaderThemer.applyReaderTheme(textView!!)
            }
        }
        return view
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
}
