/*
 * Loads a page of list data in browse or search mode and passes it to the UI listener, which the
 * controller holds weakly. Browse mode loads by browse item id. Search mode needs selleVex and a
 * keyword, and drops results whose keyword or available-only flag no longer match the controller's
 * config. Failures go through handleError, which can show a clickable suggested search term, and
 * through handleLoadError, which chooses between the no-results page, a product reload and the
 * retry page. The controller's pager and refreshed flag are shared state written here.
 */
package app.productlist

import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.widget.TextView
import analytics.SentryLogger
import app.browse.BrowseError
import app.browse.loadBrowseItemCount
import app.browse.SearchKeyword
import app.browse.SearchNoSuggestionException
import app.browse.loadSearchPage
import app.context.CommonUtils
import app.di.GuiDataPage
import com.calvano.digital.library.mobile.android.guinew.productlist.ProductListFragment
import com.bravato.BorrowBoxLibrary.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchSuggestCoroutine(val controller: WeakLoadingListener,
                             val offset: Int,
                             val append: Boolean) {

  suspend fun run() {
    val config = controller.config
    val pager = controller.pager
    when (config.mode) {
      ProductListMode.Browse -> {
        try {
          val nakedBrowseItemId = config.browseItemId
          // The pager is set before the background load so that the loader sees the requested
          // offset and flag.
          pager.offset = offset
          pager.isLoading = config.availableOnly
          val dataPage = withContext(Dispatchers.Default) { loadBrowseItemCount(nakedBrowseItemId, pager) }
          controller.listenerRef.get()?.loadGuiDataPage(dataPage as GuiDataPage)
          // refreshed records that a page reached the listener; handleLoadError then reloads
          // products instead of showing the retry page.
          controller.refreshed = true
        } catch (e: Exception) {
          handleLoadError(e)
        }
      }
      ProductListMode.Search -> {
        val selleVex = config.selleVex
        // Without selleVex, this falls back to the listener's loadProducts and loads nothing here.
        if (selleVex == null) {
          controller.listenerRef.get()?.loadProducts()
          return
        }
        try {
          val suggest: SearchKeyword
          val query = config.keyword
          pager.offset = offset
          pager.isLoading = config.availableOnly
          suggest = if (query == null) {
            // A null keyword counts as no results; handleLoadError matches this shared NORESULTS
            // exception by equality.
            throw BrowseError.NORESULTS_ERROR.exception
          } else {
            withContext(Dispatchers.Default) { loadSearchPage(query, append, pager, selleVex, offset, config.availableOnly) }
          }

          // Results only count if they still match the controller's current query
          if (controller.config.keyword == suggest.keyword && controller.config.availableOnly == suggest.keywordFlag) {
            val listener = suggest.listener
            controller.listenerRef.get()?.updateResultsPage()
            controller.listenerRef.get()?.loadGuiDataPage(listener as GuiDataPage)
            controller.refreshed = true
          }
        } catch (e: Throwable) {
          handleError(e)
        }
      }
      else -> {}
    }
  }

  private fun handleError(e: Throwable) {
    // The exception's message is the suggested term; with no message or no live listener, only the
    // no-results page is requested.
    if (e is SearchNoSuggestionException) {
      val innerSuggest: String? = e.message
      if (innerSuggest != null) {
        val uiListener = controller.listenerRef.get()
        if (uiListener != null) {
          // A suggestion is shown only in search mode with an empty-page text view; otherwise the
          // plain NoResultsPage is shown.
          val view = if (uiListener.searchMode) {
            uiListener.searchBinding?.emptyPageNoButton?.textView
          } else {
            null
          }
          if (view != null) {
            showSuggestion(view, uiListener, innerSuggest)
          } else uiListener.showPage(PageState.NoResultsPage)
          return
        }
      }
      controller.listenerRef.get()?.showNoResultsPage()
    } else {
      handleLoadError(e)
    }
  }

  private fun handleLoadError(e: Throwable) {
    if (e == BrowseError.NORESULTS_ERROR.exception) {
      controller.listenerRef.get()?.showNoResultsPage()
    } else {
      // A failure after a page has loaded reloads products, while a failure before the first page
      // shows the retry page.
      if (controller.refreshed) {
        controller.listenerRef.get()?.loadProducts()
      } else {
        controller.listenerRef.get()?.showRetryPage()
      }
    }
  }

  private fun showSuggestion(textView: TextView, uiListener: ProductListFragment, innerSuggest: String) {
    // The span goes on the quoted suggestion inside the formatted string; for the suggestion cat,
    // the code looks for 'cat' and spans those 5 characters.
    val suggestIntroStr = uiListener.getString(R.string.product_download_search_kraken_no_results_suggest, innerSuggest)
    val suggest = SpannableString(suggestIntroStr)
    val clickableSpan = LinkSpan(innerSuggest)
    val findText = CommonUtils.concatTriple("'", innerSuggest, "'")
    val start = suggestIntroStr.indexOf(findText)
    // If the quoted term does not appear in the formatted text, the mismatch is logged and the
    // plain no-results page is shown.
    if (start == -1) {
      SentryLogger.log("onSearchSuggest error", null, null, null,
        mapOf<String, Any?>("suggest" to innerSuggest,
          "suggestIntroString" to suggestIntroStr,
          "findText" to findText), 0x3E)
      uiListener.showPage(PageState.NoResultsPage)
    } else {
      suggest.setSpan(clickableSpan, start, start + findText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      textView.text = suggest
      textView.setLinksClickable(true)
      // LinkMovementMethod is what lets the LinkSpan receive taps.
      textView.setMovementMethod(LinkMovementMethod.getInstance())
      uiListener.showPage(PageState.NoResultsWithSuggestPage)
    }
  }
}
