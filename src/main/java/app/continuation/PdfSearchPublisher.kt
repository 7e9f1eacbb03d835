/*
 * Runs a text search through the presenter and files each result into the activity's result
 * adapter, grouped by the outline entry whose section holds the result's page. Each result's
 * outline index is compared with the index of each existing group's first result. A match appends
 * the result unless it is already there, and a miss starts a new group at the end. The adapter is
 * refreshed after every result, and null results are only logged.
 */
package app.continuation

import app.log.AppLog
import app.reader.toc.SearchResultAdapter
import com.calvano.digital.library.mobile.android.pdf.presenter.PdfSearchPresenter
import com.pspdfkit.annotations.actions.GoToAction
import com.pspdfkit.document.OutlineElement

class PdfSearchPublisher(private val presenter: PdfSearchPresenter, val query: String) {

    fun run() {
        val textSearch = presenter.textSearch
        val searchOptions = presenter.searchOptions
        // presenter.textSearch must be set before run is called, or the !! throws.
        for (nextResult in textSearch!!.performSearch(this.query, searchOptions)) {
            val activity = presenter.activity
            if (nextResult != null) {
                val searchResultAdapter: SearchResultAdapter = activity.searchListResultAdapter!!
                val pageToBeInserted = nextResult.pageIndex
                val tocList = searchResultAdapter.outline
                // With outline targets on pages 0, 5 and 12, a result on page 7 gets index 1.
                val insertPageGroupIndex = tocIndexForPage(tocList, pageToBeInserted)
                val grpResultList = searchResultAdapter.groups
                if (grpResultList.isEmpty()) {
                    grpResultList.add(arrayListOf(nextResult))
                } else {
                    val n2 = grpResultList.size
                    for (i in 0 until n2) {
                        if (grpResultList[i].isNotEmpty()) {
                            val oldPage = grpResultList[i].first().pageIndex
                            val newGroupIndex = tocIndexForPage(tocList, oldPage)
                            if (newGroupIndex == insertPageGroupIndex) {
                                if (!grpResultList[i].contains(nextResult)) {
                                    grpResultList[i].add(nextResult)
                                }
                                // Leaving the loop here also skips the new-group check below, even
                                // when the match is the last group.
                                break
                            }
                        }
                        // This is reached only when no earlier group matched, so the result opens
                        // a new group.
                        if (i == grpResultList.size - 1) {
                            grpResultList.add(arrayListOf(nextResult))
                        }
                    }
                }
                searchResultAdapter.notifyDataSetChanged()
            } else {
                AppLog.reportMessage("publishSearchResult -- nextResult == null")
            }
        }
    }

    // Index of the last outline entry whose target page is at or before the given page, or 0 if none.
    private fun tocIndexForPage(outlineElements: List<OutlineElement>, pageIndex: Int): Int {
        for (n in outlineElements.size - 1 downTo 0) {
            val tocPage = outlineElements[n]
            val action = tocPage.action
            if (action != null && tocPage.action != null && pageIndex >= (action as GoToAction).pageIndex) {
                return n
            }
        }
        // Pages before the first outline target also map to 0, so they share a group with the
        // first entry's section.
        return 0
    }
}
