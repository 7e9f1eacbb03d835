/*
 * Starts one download for each given loan, with the loader chosen by product type. Product details
 * for all loans are fetched in one call, and each loan is then matched to its product by product
 * id. Loans with no matching product, or of any other type, are skipped. Every loader gets a
 * callback that forwards finished loan ids to the given callback.
 */
package app.download.repository

import app.context.AppContext
import app.dispatch2.MyLoansRepository
import app.magazine.MagazineLoader
import app.product2.PrintMediaPreloadData
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType
import sysavik.EBookLoader

class LoanDownloadJob(
    private val owner: AudioProductLoader,
    private val loanInfos: List<LoanInfo>,
    private val callback: ((String) -> Unit)
) {
    suspend fun run() {
        val dataSource = owner.productRepo as MyLoansRepository
        val detailedInfos = dataSource
                .fetchProducts(loanInfos.map { it.productId })

        // Loans are handled one after another. Because `loadAudioDetail` suspends, the loans after
        // an audiobook wait for it. Two loans with the same product id share the first matching
        // detail.
        loanInfos.forEach { ai ->
            detailedInfos.firstOrNull { it.id == ai.productId }?.let { detailedInfo ->
                when (detailedInfo.selleVex) {
                    // Magazine issues are always loaded as PDF, while books are passed with no
                    // readable type.
                    ProductShort_OLD.SelleVex.Magazine -> MagazineLoader(
                        AppContext.requireContext(),
                        PrintMediaPreloadData(ai.id, detailedInfo, ReadableType.PDF),
                        EMagazineDownloadCallback(detailedInfo, owner, ai.id, callback)
                    ).loadIssue()
                    ProductShort_OLD.SelleVex.Book -> EBookLoader(
                        AppContext.requireContext(),
                        PrintMediaPreloadData(ai.id, detailedInfo, null),
                        EBookDownloadCallback(detailedInfo, owner, ai.id, callback)
                    ).loadBook()
                    ProductShort_OLD.SelleVex.Audiobook -> {
                        owner.loadAudioDetail(detailedInfo, ai.id, callback)
                    }
                    else -> {}
                }
            }
        }
    }
}
