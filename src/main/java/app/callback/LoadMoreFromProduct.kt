/*
 * Loads one page of MoreFromPage entries whose parent is a product and suspends until the load
 * reports back. It follows the performer variant but logs the key and takes the context from the
 * injected ContextHolder. It also passes that holder into the error task and the title into the
 * callback that builds the result.
 */
package app.callback

import app.access.ActionRunnable
import app.access.EntityAccess
import app.analytics.NetworkStatus
import app.log.AppLog
import com.calvano.digital.library.mobile.android.entity.model.MoreFromPage
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.entity.model.util.CompoundId
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.yield

class LoadMoreFromProduct(
    private val repository: ContextHolder,
    private val source: NetworkStatus,
    private val productId: String,
    private val selleVex: ProductShort_OLD.SelleVex,
    private val page: Int,
    private val pageSize: Int,
    private val title: String
) {
    suspend operator fun invoke(): MoreFromPageResult {
        val id = CompoundId(source, MoreFromPage.ParentType.PRODUCT, productId, selleVex,
            0, page, pageSize)
        AppLog.logVerbose("Trying to load MoreFromPage with id $id")
        // Cancellation is checked here, before any load is started.
        yield()
        return suspendCancellableCoroutine<MoreFromPageResult> {
            val access = EntityAccess.getInstance()
            // This one failure task instance is handed both to the ActionRunnable and directly to
            // loadEntity.
            val failedTask = MoreFromErrorTask(repository, it, selleVex)
            val execution = ActionRunnable(access, MoreFromFilteredCallback(pageSize, selleVex, it, title), failedTask)
            val appContext = repository.context
            access.loadEntity(MoreFromPage::class.java, id, execution, failedTask, appContext)
        }
    }
}
