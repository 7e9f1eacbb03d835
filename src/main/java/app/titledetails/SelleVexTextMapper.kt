/*
 * Maps an ePress type entry to its visible label, reading the app plurals with quantity 1. Only
 * E_NEWS and E_MAGAZINE are handled; any other entry throws NoWhenBranchMatchedException, so
 * callers must pass one of these two.
 */
package app.titledetails

import app.context.AppContext
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail
import com.bravato.BorrowBoxLibrary.R

object SelleVexTextMapper : (ProductDetail.TypesEntry) -> String {
    override fun invoke(p1: ProductDetail.TypesEntry): String {
        return when (p1) {
            ProductDetail.TypesEntry.E_NEWS -> {
                AppContext.getQuantityString2(R.plurals.app_selleVex_ePress_eNews, 1)
            }

            ProductDetail.TypesEntry.E_MAGAZINE -> {
                AppContext.getQuantityString2(R.plurals.app_selleVex_ePress_eMagazines, 1)
            }

            else -> {
                throw NoWhenBranchMatchedException()
            }
        }
    }
}
