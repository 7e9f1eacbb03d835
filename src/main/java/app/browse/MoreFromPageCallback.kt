/*
 * Observes a task that loads one page of more-from products. It maps the products to cards,
 * derives a page count from the hit total, and passes a GuiDataPage to the success callback, or an
 * exception to the failure callback. In onTaskResult, data marked NOT_IN_DB is still treated as
 * usable.
 */
package app.browse

import android.support.wearable.view.j_2
import sysavik.CardItemMapper
import app.di.GuiDataPage
import app.log.AppLog
import morefrom.MoreFromProductPageModel
import app.result.ApiResult
import app.result.ResultStatus
import app.task3.TaskObserver
import kotlin.math.ceil

class MoreFromPageCallback(
   val simpleCardItemBuilder: CardItemMapper,
   val firstPage: Int,
   val itemsPerPage: Int,
   val onSuccess: SuccessContinuation,
   val onFailure: FailureContinuation,
   val includeDetails: Boolean,
   val activityStarter: j_2
): TaskObserver() {

    override fun onTaskResult(result: ApiResult) {
        val exception = result.exception
        AppLog.logDebug("Failed to get moreFromPage! $exception")
        // Data marked NOT_IN_DB is still delivered, mapped without details (third argument false).
        // Any other status, or missing data, counts as a failure.
        if (ResultStatus.NOT_IN_DB == result.responseCode && result.data != null) {
            val moreFromPage = result.data as MoreFromProductPageModel
            val items = simpleCardItemBuilder.mapToCards(ArrayList(moreFromPage.products),
                    activityStarter, false)
            val pageSize = itemsPerPage
            // This is ceiling division: 45 hits at 20 per page gives ceil(2.25) = 3 pages. A page
            // size of zero yields 0 pages instead of dividing by zero.
            val totalPages = if (pageSize == 0) 0 else ceil(moreFromPage.totalHits.toDouble() / pageSize).toInt()
            onSuccess(GuiDataPage(ArrayList(items), pageSize, totalPages, firstPage))
        } else {
            // Falls back to a generic RuntimeException when the result carries none.
            onFailure(exception ?: RuntimeException("Failed to load moreFrom page!"))
        }
    }

    /**
     * The data is cast without a check, so it must be a MoreFromProductPageModel. Whether details
     * are included follows includeDetails.
     */
    override fun onTaskCompleted(result: ApiResult) {
        val moreFromPage = result.data as MoreFromProductPageModel
        val items = simpleCardItemBuilder.mapToCards(ArrayList(moreFromPage.products),
                activityStarter, includeDetails)
        val pageSize = itemsPerPage
        val totalPages = if (pageSize == 0) 0 else ceil(moreFromPage.totalHits.toDouble() / pageSize).toInt()
        onSuccess(GuiDataPage(ArrayList(items), pageSize, totalPages, firstPage))
    }
}
