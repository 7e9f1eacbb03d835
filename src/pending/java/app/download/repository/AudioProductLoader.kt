package app.download.repository

import android.content.Context
import app.config3.AppConfig
import app.context.AppContext
import app.db.PrintAssetDaoContract
import app.dispatch2.LoanDataSource
import app.dispatch2.MyLoansRepository
import app.task3.AudioBookInformationTask
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.player.data.AudioPlayerProductDetail
import kotlinx.coroutines.CoroutineScope

class AudioProductLoader(
    val context: Context,
    val scope: CoroutineScope,
    val productRepo: LoanDataSource,
    val downloads: PrintAssetDaoContract,
    val playerStore: AppConfig
) : FormatterPickerListener {

    suspend fun loadAudioDetail(
        product: ProductShort_OLD,
        loanId: String,
        callback: ((AudioPlayerProductDetail?) -> Unit)
    ) {
        val productId = product.id

        // The cast throws if productRepo is any other LoanDataSource. A null result still queues
        // the task, with a null detail.
        val detail = (productRepo as MyLoansRepository).loadLoanDetails(productId)?.toAudioPlayerDetail()

        // The task is queued on the repository and the result arrives later through
        // AudioBookDownloadCallback, not from this call.
        AppContext.getRepository().enqueue(
            AudioBookInformationTask(
            loanId,
            productId,
            product.title,
            AudioBookDownloadCallback(detail, callback, loanId, this, product)
            )
        )
    }

}
