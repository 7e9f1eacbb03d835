package app.player.coroutines

import app.dispatch2.MyLoansRepository
import app.log.AppLog
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import com.calvano.digital.library.mobile.android.player.AudioPlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the product detail on the IO dispatcher and then looks for an active loan on that
 * product. If either is missing, the activity finishes. Otherwise it stores the loan id, the short
 * product and the player detail, logs them, binds them to the UI and calls onProductLoaded.
 */
internal suspend fun AudioPlayerActivity.loadLoanAndProduct(productId: String?) {
    val entity = withContext(Dispatchers.IO) {
        fetchProductDetail(productId)
    }

    if (entity == null) {
        finish()
        return
    }

    val loan: LoanInfo? = (myLoansRepository as MyLoansRepository).findActiveLoan(productId!!)

    val id = loan?.id
    if (id != null) {
        loanId = id
        productShort = entity.productShort
        productDetail = entity.toAudioPlayerDetail()
        AppLog.logDebugWithTag(logTag, "handleBundle; Fetched product / loan data ${describeLoadedData()}")
        bindProduct(productShort, productDetail)
        onProductLoaded()
    } else {
        finish()
    }
}
