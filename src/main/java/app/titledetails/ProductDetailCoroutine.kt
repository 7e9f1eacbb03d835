/*
 * Shares the loaded product detail from the title details screen by building a share action and
 * invoking it.
 */
package app.titledetails

import app.beltetro.ShareRecommendation
import titledetails.ProductDetailState
import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun TitleDetailsActivity.shareProductDetail(loadedState: ProductDetailState) {
    val detailData = loadedState.productDetail
    // The share action gets the activity as its context, so it is run on the main dispatcher even
    // when the caller is on another one.
    withContext(Dispatchers.Main) {
        ShareRecommendation(this@shareProductDetail, detailData)()
    }
}
