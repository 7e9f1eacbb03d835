/*
 * Checks whether a product modification update exists for the stored expiry time and, if one does,
 * refreshes the customization repository with the current time. Both repository lookups go through
 * the application's Hilt entry point. The task finishes with a successful result whether or not an
 * update was found.
 */
package app.task3

import dagger.hilt.android.EntryPointAccessors

import app.access.EntityAccess
import app.context.AppComponent
import app.context.AppContext
import app.login5.AuthComponent
import app.result.ApiResult
import app.account.CustomizationRepository
import com.calvano.digital.library.mobile.android.entity.model.ProductModificationUpdate
import org.joda.time.DateTime

class ProductModificationCheckTask internal constructor(
    name: String,
    authType: Int,
    oldTab: NetworkType2,
    callback: TaskObserver
) : DataTask(name, authType, oldTab, callback) {
    /**
     * This is assigned only inside accessWeb, so reading it before that call throws.
     */
    override lateinit var result: ApiResult

    override suspend fun accessWeb(authTokenRetro: AuthComponent, webCall: InnerWebCallPerformer): TaskStatus {
        val entityAccess = EntityAccess.getInstance()
        val customRepo = (EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java)).getRequestQueue() as CustomizationRepository
        // A stored time of 0 falls back to the current time
        val thenCallback = customRepo.getExpiryTime().takeIf { it != 0L } ?: DateTime.now().millis
        // The lookup key is the time in whole seconds, so 1,234,567 ms becomes 1,234.
        val modification: ProductModificationUpdate? = entityAccess.getEntity(
            ProductModificationUpdate::class.java,
            thenCallback / 1000
        ).first() as ProductModificationUpdate?
        if (modification != null) {
            val tempRepo = (EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java)).getRequestQueue() as CustomizationRepository
            tempRepo.refresh(System.currentTimeMillis())
        }
        // Success is reported whether or not a modification was found.
        result = ApiResult(true, null as String?)
        return TaskStatus.FINISH_EXECUTION
    }
}
