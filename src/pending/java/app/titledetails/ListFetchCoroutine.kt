package app.titledetails

import app.callback.MoreFromPageResult

/**
 * Resolves one page's product ids to products and passes hasMore through unchanged.
 */
internal suspend fun ProductListPresenter.fetchMoreFrom(
    result: MoreFromPageResult
): Pair<List<ProductForListOLD>, Boolean> {
    val products = recommendationLoader.queryProducts(result.productIds, false)
    val hasMore = result.hasMore
    return products to hasMore
}
