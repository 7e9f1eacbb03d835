/*
 * Clears the user's remote account state in one web task. It first checks for a connection, then
 * cancels every loan and reserve in the MyLoans singleton. It then deletes each locally stored
 * subscription on the server and removes the local row only when that call reports ok.
 */
package app.sync4

import app.access.EntityAccess
import app.access.EntitySource
import app.login5.AuthComponent
import app.result.ApiResult
import app.startup2.ConnectivityChecker
import app.subscription.SubscriptionDao
import app.task.KrakenTaskCallback
import app.task3.DataTask
import app.task3.InnerWebCallPerformer
import app.task3.NetworkType2
import app.task3.TaskStatus
import com.calvano.digital.library.mobile.android.entity.model.singleton.MyLoans

class SubscriptionSyncTask(callback: KrakenTaskCallback) : DataTask("NeutralStateKrakenTask", 1, NetworkType2.WEB, callback) {
    /**
     * Created on first use, so the database is only reached when accessWeb gets to the
     * subscription step.
     */
    @kotlin.jvm.JvmField
    val subscriptions: Lazy<SubscriptionDao> = lazy { database.subscriptionDao() }
    /**
     * Starts as success with no message, and is replaced only in the offline case.
     */
    override var result: ApiResult = ApiResult(true, null as String?)

    override suspend fun accessWeb(commodity: AuthComponent, c: InnerWebCallPerformer): TaskStatus {
        // Stop if there is no connection
        if (!ConnectivityChecker.isOnline()) {
            result = ApiResult(false, "Not connected")
            return TaskStatus.ERROR
        }

        // Ids are copied into lists before any cancel call, and cancel results are not inspected.
        val myLoans = EntityAccess.getInstance().getSingleton(MyLoans::class.java, EntitySource.ANY).entity as MyLoans
        val loanIds = myLoans.loans.map { it.id }
        val reserveIds = myLoans.reserves.map { it.id }
        loanIds.forEach {
            c.performCall(commodity.credentials.cancel(it))
        }
        reserveIds.forEach {
            c.performCall(commodity.credentials.cancel(it))
        }

        // Get local db subscriptions
        val subscriptionsLocal = subscriptions.value.getSubscriptionEntries()
        // Delete each one remotely
        subscriptionsLocal.forEach {
            val deleteResult = c.performCall(commodity.credentials.deleteSubscription(it.rootProductId))
            // When the remote delete fails, the local entry is kept.
            if (deleteResult.ok) {
                // Update locally
                subscriptions.value.removeFromSubscription(listOf(it.rootProductId))
            }
        }

        // Returned whatever the individual call results were; only the offline path returns ERROR.
        return TaskStatus.FINISH_EXECUTION
    }
}
