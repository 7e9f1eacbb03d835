/*
 * Runs a search and returns one page of its results. It rejects queries of one character or less
 * and waits a second when not async. It then requests the SearchResultPage at the given offset and
 * maps the page's products into cards through the pager. The result's product count is stored on
 * the pager, and that count sets the page total at 100 items per page.
 */
package app.browse

import app.analytics.NetworkUtils
import app.banner.ProductDetailLoader
import app.startup2.ConnectivityChecker
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.entity.model.SearchResultPage
import com.calvano.digital.library.mobile.android.entity.model.cache.PageableId
import android.support.wearable.view.j_2
import app.card.SimpleCardItemData
import app.di.GuiDataPage
import kotlin.math.ceil
import kotlinx.coroutines.delay

suspend fun loadSearchPage(
    query: String,
    async: Boolean,
    pager: BrowsePager,
    selleVex: ProductShort_OLD.SelleVex,
    offset: Int,
    filter: Boolean
): SearchKeyword {
    if (query.length <= 1)
        throw BrowseError.NORESULTS_ERROR.exception

    if (!async)
        delay(1000L)

    val isOnline = NetworkUtils.connectionVerified
    val queryObject = SearchResultPage.query(ConnectivityChecker.currentStatus(), query, selleVex, false)

    val entityRequest = j_2(pager.client, SearchResultPage::class.java, queryObject)
    val result = (entityRequest.d as ProductDetailLoader).repository
        .getEntity(entityRequest.b as Class<*>, (entityRequest.c as PageableId<*, *>).page(offset))
    val page = result.first() as SearchResultPage? ?: throw BrowseError.NORESULTS_ERROR.exception

    // With no products, a non-empty suggestion is thrown inside SearchNoSuggestionException; with
    // no suggestion, the error is no results.
    if (page.productCount <= 0) {
        if (page.suggest.isNullOrEmpty()) {
            throw BrowseError.NORESULTS_ERROR.exception
        }
        throw SearchNoSuggestionException(page.suggest)
    }

    pager.productCount = page.productCount

    val ids = page.productIds ?: emptyList()
    val data = pager.fetchProducts(ids)

    val cardItems = ArrayList<Any>()
    val mappedItems = pager.resultMapper.mapToCards(data, pager.request, false)
    cardItems.addAll(mappedItems)

    val totalPages = if (pager.productCount != 0) {
        ceil(pager.productCount.toDouble() / 100.0).toInt()
    } else {
        0
    }

    // The page records the pager's own offset, not the offset argument used for the request.
    val resultPage = GuiDataPage(cardItems, 100, totalPages, pager.offset)

    return SearchKeyword(query, filter, resultPage)
}
