/*
 * Fetches one short product by id through the presenter's recommendation loader, which may return
 * null.
 */
package app.titledetails

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD

internal suspend fun ProductListPresenter.lookupRemote(productId: String): ProductShort_OLD? {
    return recommendationLoader.fetchProductShort(productId, true)
}
