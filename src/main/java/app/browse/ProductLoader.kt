/*
 * Fetches one product's short form and maps it with the pager's mapper and request, returning the
 * first card as SimpleCardItemData.
 */
package app.browse

import app.callback.ProductShortLoader
import app.card.SimpleCardItemData
import app.context.AppContext

suspend fun loadProduct(productId: String, mapped: Boolean, pager: BrowsePager): SimpleCardItemData {
    val loader = ProductShortLoader(AppContext.requireContext())
    val product = loader.fetchProductShort(productId, false)
    val items = pager.resultMapper.mapToCards(listOf(product), pager.request, mapped)
    return items.first() as SimpleCardItemData
}
