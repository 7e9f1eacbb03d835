/*
 * Loads the products whose ids a more-from page result lists and returns them paired with that
 * result's has-more flag.
 */
package app.titledetails

import app.callback.MoreFromPageResult
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD

internal suspend fun ProductListPresenter.fetchMoreFrom(
    result: MoreFromPageResult
): Pair<List<ProductShort_OLD>, Boolean> {
    val products = recommendationLoader.queryProducts(result.productIds as List<String>, false)
    val hasMore = result.hasMore
    return products to hasMore
}
