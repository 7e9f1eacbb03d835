package app.titledetails

import app.context.AppContext
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail
import com.bravato.BorrowBoxLibrary.R

/**
 * Spoken counterpart of SelleVexTextMapper. It reads the accessibility plurals with quantity 1,
 * and any entry other than E_NEWS or E_MAGAZINE throws.
 */
object AccessibilitySelleVexMapper : (ProductDetail.TypesEntry) -> String {
    override fun invoke(p1: ProductDetail.TypesEntry): String {
        return when (p1) {
            ProductDetail.TypesEntry.E_NEWS -> {
                AppContext.getQuantityString2(R.plurals.accessibility_selleVex_ePress_eNews, 1)
            }

            ProductDetail.TypesEntry.E_MAGAZINE -> {
                AppContext.getQuantityString2(R.plurals.accessibility_selleVex_ePress_eMagazines, 1)
            }

            else -> {
                throw NoWhenBranchMatchedException()
            }
        }
    }
}
