/*
 * Loads one page of MoreFromPage entries whose parent is a performer, as a suspending call. invoke
 * builds a CompoundId key from the source, performer id, selleVex, page and pageSize. It then
 * gives EntityAccess a success callback and a failure task that both hold the continuation, and
 * stays suspended until one of them resumes it.
 */
package app.callback

import app.access.ActionRunnable
import app.access.EntityAccess
import app.analytics.NetworkStatus
import app.context.AppContext
import com.calvano.digital.library.mobile.android.entity.model.MoreFromPage
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.entity.model.util.CompoundId
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.yield

class LoadMoreFromPerformer(
    private val repository: HoldingsLoader,
    private val source: NetworkStatus,
    private val performerId: Int,
    private val selleVex: ProductShort_OLD.SelleVex,
    private val page: Int,
    private val pageSize: Int
) {
    suspend operator fun invoke(): MoreFromResult {
        val id = CompoundId(source, MoreFromPage.ParentType.PERFORMER, performerId, selleVex,
            0, page, pageSize)
        // Throws here if the caller is already cancelled, so no load is registered for a dead
        // coroutine.
        yield()
        return suspendCancellableCoroutine<MoreFromResult> {
            val access = EntityAccess.getInstance()
            val failedTask = MoreFromFailedTask(it, selleVex)
            val execution = ActionRunnable(access, MoreFromLoadedCallback(it, pageSize, selleVex), failedTask)
            val appContext = AppContext.requireContext()
            access.loadEntity(MoreFromPage::class.java, id, execution, failedTask, appContext)
        }
    }
}
