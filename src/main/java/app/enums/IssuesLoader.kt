/*
 * Requests back issues for the product id with arguments 0 and 15 and records them in e as an
 * ISSUES section for RelatedTitlesLoader to fill.
 */
package app.enums

import com.calvano.digital.library.mobile.android.entity.model.MoreFromPage
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail


class IssuesLoader(
    private val b: ProductListViewModel,
    private val c: ProductDetail,
    private val d: String?,
    private val e: ProductMoreFromViewData
) {
    suspend fun run() {
        b.productRepository.getBackIssues(c.id, d, 0, 15)
            .takeIf { it.isNotEmpty() }
            ?.let {
                e.emagazinesIds = it
                e.moreMagazineBackIssues = MoreFromItem(MoreFromPage.Type.ISSUES)
            }
    }
}
