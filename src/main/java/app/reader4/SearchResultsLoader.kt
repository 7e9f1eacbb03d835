/*
 * Searches the publication's spine text through the reader repository and groups the matches under
 * their section headers. The flattened list is then published to the activity's search adapter.
 * The progress dialog is dismissed when print media is missing, when extraction throws, and after
 * the adapter is notified.
 */
package app.reader4

import kotlinx.coroutines.CoroutineScope
import android.app.ProgressDialog
import androidx.core.text.HtmlCompat
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.bravato.BorrowBoxLibrary.R
import app.log.AppLog
import app.sync.results.SearchResultHeader
import app.reader3.RichText
import app.reader3.TextSection
import app.startup2.ConnectivityChecker
import app.sync.results.SearchResult2

/** Coroutine loading and merging search results by heading. */
class SearchResultsLoader(private val activity: EpubActivity, private val query: String, private val progressDialog: ProgressDialog) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadResults()


    suspend fun loadResults() {
        val readerRepo = activity.viewModel
        val printMedia = activity.session().printMedia ?: return progressDialog.dismiss()
        val stateContainer = activity.session().publication
        val baseUrl = activity.publicationBaseUrl()
        val bookId = activity.publicationIdentifier
        val search = readerRepo.mergedLocators
        val order = readerRepo.readingOrder
        val rawResults = try {
            readerRepo.readerRepository.extractSpineText(printMedia, stateContainer, baseUrl, bookId, query, search,
                order)
        } catch (e: Exception) {
            // An extraction failure dismisses the dialog before the exception is rethrown to the
            // caller.
            progressDialog.dismiss()
            throw e
        }
        val heading = LinkedHashMap<SearchResultHeader, MutableList<RichText>>()
        // The resolved colour is an ARGB int, and dropping the first two hex characters removes
        // the alpha, so 0xFFFFEB3B becomes "ffffeb3b" and then #ffeb3b.
        val highlightColor =
            "#" + Integer.toHexString(ConnectivityChecker.resolveColor(activity, if (EpubIntents.isNightMode()) R.attr.app_search_highlight_background_dark else R.attr.app_search_highlight_background_light)).substring(2)
        for ((index, group) in rawResults.withIndex()) {
            val header = group.header
            // LinkedHashMap keeps headers in the order they first appear in the raw results, and
            // that order becomes the section order of the list.
            if (!heading.containsKey(header)) heading[header] = ArrayList()
            val leader = (group.searchResults as List<SearchResult2>).firstOrNull { it.groupLeader }?.index
            if (leader != null) {
                try {
                    val highlighted = "<span style=\"background:$highlightColor;\"><b>" +
                            (group.searchResults as List<SearchResult2>).joinToString("") { it.match } + "</b></span>"
                    val spannable = HtmlCompat.fromHtml(group.preText + highlighted + group.postText, HtmlCompat.FROM_HTML_MODE_COMPACT)
                    val path = group.findLeaderPath().toString()
                    // The index is the group's position in rawResults, the same list that becomes
                    // searchResultGroup below.
                    val href = RichText(path, group.link.href!!, spannable, index, 0)
                    heading[header]?.add(href)
                } catch (e: Exception) { AppLog.reportException(e)
                }
            }
        }
        val items = ArrayList<Any>()
        for ((key, value) in heading) {
            if (value.isNotEmpty()) {
                // The section title falls back from the header title to the publication title,
                // then to a string resource.
                val title: String = key.title ?: activity.session().publication.metadata.title() ?: activity.getString(2132083545)
                items.add(TextSection(title, title))
                items.addAll(value)
            }
        }
        val searchResults = activity.searchResults
        searchResults.locators.clear()
        searchResults.searchResultGroup.clear()
        searchResults.locators.addAll(items)
        searchResults.searchResultGroup.addAll(rawResults)
        activity.searchResultAdapter.notifyDataSetChanged()
        progressDialog.dismiss()
    }
}
