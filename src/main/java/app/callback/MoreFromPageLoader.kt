package app.callback

import app.access.ActionRunnable
import app.access.EntityAccess
import app.access.PolyEntityCallback
import app.access.ResultCallback
import app.analytics.NetworkStatus
import app.log.AppLog
import com.calvano.digital.library.mobile.android.entity.model.MoreFromPage
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Loads the "more from" page of one product in one loan format (first 100 ids, as
 * MoreFromPage.get does). A failed load gives an empty page: no ids and no type, so the caller
 * shows no section.
 */
suspend fun loadMoreFrom(
    holder: ContextHolder,
    productId: String,
    childId: String?,
    selleVex: ProductShort_OLD.SelleVex,
    status: NetworkStatus
): MoreFromPage = suspendCancellableCoroutine { continuation ->
    val id = MoreFromPage.createId(status, MoreFromPage.ParentType.PRODUCT, productId, selleVex, 0, 0, 100)
    AppLog.logVerbose("Trying to load MoreFromPage with id $id (child $childId)")
    val access = EntityAccess.getInstance()
    val onFailure = object : ResultCallback() {
        override fun run() {
            if (continuation.isActive) continuation.resume(MoreFromPage())
        }
    }
    val onPage = object : PolyEntityCallback() {
        override fun onEntity(entity: PolyEntity<*>?) {
            if (continuation.isActive) continuation.resume(entity as? MoreFromPage ?: MoreFromPage())
        }
    }
    access.loadEntity(MoreFromPage::class.java, id, ActionRunnable(access, onPage, onFailure), onFailure, holder.context)
}
