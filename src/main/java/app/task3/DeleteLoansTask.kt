package app.task3

import app.analytics.ErrorCode
import app.context.AppComponent
import app.context.AppContext
import app.json.TaskContext
import app.log.AppLog
import app.result.ApiResult
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType
import dagger.hilt.android.EntryPointAccessors
import sysavik.LoanPaths
import java.io.File

/**
 * Removes what the device holds of the given loans: their running downloads are cancelled (with
 * their notifications when [killNotifications] is set), their files (books, issues, tracks and the
 * loan folder) deleted and their stored assets and tracks dropped. [selleVex] narrows the print
 * media looked up; null looks at books and magazine issues alike.
 */
class DeleteLoansTask(
    private val selleVex: ProductShort_OLD.SelleVex?,
    private val loanIds: List<String>,
    private val killNotifications: Boolean,
    callback: TaskObserver?,
) : DataTask("DeleteLoansKrakenTask", 1, NetworkType2.PERSIST_ONLY, callback) {

    override var result: ApiResult = ApiResult(ErrorCode.MISC)

    override suspend fun writeDb(context: TaskContext): TaskStatus {
        val appContext = AppContext.requireContext()
        val store = EntryPointAccessors.fromApplication(appContext, AppComponent::class.java).printAssets()
        val formats = selleVex?.let { listOf(it) }
            ?: listOf(ProductShort_OLD.SelleVex.Book, ProductShort_OLD.SelleVex.MagazineIssue)
        for (loanId in loanIds) {
            com.google.firebase.heartbeatinfo.e_2.cancelLoanDownload(appContext, loanId, killNotifications)
            for (format in formats) {
                for (type in ReadableType.values()) {
                    store.findMediaForLoan(format, loanId, type)?.let { media ->
                        media.downloadTempFile.deleteRecursively()
                        media.file.deleteRecursively()
                    }
                }
            }
            store.getTracksForProduct(loanId).forEach { track ->
                track.downloadTempFile.delete()
                track.file.delete()
            }
            File(LoanPaths.sharedDirPath(loanId)).deleteRecursively()
            store.deletePrintAssetsForLoan(loanId)
            store.deleteTracksForLoan(loanId)
            AppLog.logInfoWithTag(name, "Deleted local content of loan $loanId")
        }
        result = ApiResult(true, null as String?)
        return TaskStatus.FINISH_EXECUTION
    }
}
