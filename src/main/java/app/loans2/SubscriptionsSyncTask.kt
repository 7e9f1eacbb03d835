/*
 * Keeps the user's subscription entries in sync between the local database and a web call, as
 * steps of a DataTask. readDb loads the stored entries into the shared subscriptions list and
 * publishes them as result. accessWeb replaces that list with the server's entries when the call
 * yields a model. writeDb then hands the result list to the DAO. Each step returns a TaskStatus to
 * the base task.
 */
package app.loans2

import app.dispatch2.ContinuationCallback
import app.log.AppLog
import app.login.DefaultResults
import app.login5.AuthComponent
import app.result.ApiResult
import app.startup2.ConnectivityChecker
import app.subscription.SubscriptionDao
import app.task3.DataTask
import app.task3.InnerWebCallPerformer
import app.task3.NetworkType2
import app.json.TaskContext
import app.task3.TaskStatus

import com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.model.SubscriptionEntryEntity
import com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.model.SubscriptionEntryModel
import com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.model.SubscriptionListModel
import com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.model.SubscriptionListRetroModel

class SubscriptionsSyncTask(callback: ContinuationCallback<*>, from: NetworkType2) :
        DataTask("SyncSubscriptionsKrakenTask", 1, from, callback) {

    override var result: ApiResult = DefaultResults.initial()

    /**
     * Resolved lazily on first access and cast to SubscriptionDao; a wrong type throws
     * ClassCastException then.
     */
    private val dao by lazy<SubscriptionDao> { DispatchFunction(this, 1)() as SubscriptionDao }
    private val subscriptions = mutableListOf<SubscriptionEntryModel>()

    override suspend fun readDb(c: TaskContext): TaskStatus {
        val dbSubscriptionWraps = dao.getSubscriptionEntries()
        val dbSubscriptions = dbSubscriptionWraps.map { SubscriptionEntryModel(it.rootProductId, it.automaticallyBorrow, it.notifications) }
        // Appends to the shared list, which accessWeb clears before adding the web entries.
        subscriptions.addAll(dbSubscriptions)
        AppLog.logDebug("Subscriptions: Database read completed: $dbSubscriptions")
        // The result wraps the same mutable list object, so later changes to subscriptions are
        // visible through it.
        result = ApiResult(subscriptions, null)
        return TaskStatus.SHOULD_CONTINUE
    }

    override suspend fun writeDb(c: TaskContext): TaskStatus {
        // A failed result leaves the database untouched.
        if (!result.ok) return TaskStatus.FINISH_EXECUTION
        try {
            // A null payload skips deleteAndInsert, so the stored rows stay as they are.
            val nonNullResult = result.data as List<SubscriptionEntryModel>?
            if (nonNullResult != null) {
                dao.deleteAndInsert(nonNullResult.map { SubscriptionEntryEntity(it.rootProductId, it.automaticallyBorrow, it.notifications) })
            }
            AppLog.logDebug("Subscriptions: Write completed")
        } catch (e: Exception) {
            AppLog.reportExceptionWithMessage("Subscriptions Error", e)
            // The exception replaces the success result, so callers see the write failure.
            result = ApiResult(e, null, null, null, null, 30)
        }
        return TaskStatus.FINISH_EXECUTION
    }

    override suspend fun accessWeb(auth: AuthComponent, webCallPerformer: InnerWebCallPerformer): TaskStatus {
        // Offline, no web call is made.
        if (!ConnectivityChecker.isOnline()) return TaskStatus.ERROR
        val subscriptionListRetroModel = webCallPerformer.performCall(auth.credentials.subscriptions).data as SubscriptionListRetroModel?
        val model = subscriptionListRetroModel?.let { syncSubscriptions ->
            SubscriptionListModel(syncSubscriptions.subscriptions?.map { SubscriptionEntryModel(it.rootProductId, it.automaticallyBorrow, it.notifications) } ?: listOf())
        }
        // A response whose subscriptions field is null maps to an empty list, which still clears
        // the local list and continues.
        model?.subscriptions?.let {
            subscriptions.clear()
            subscriptions.addAll(it)
            result = ApiResult(subscriptions, null)
            AppLog.logDebug("Subscriptions: Web read completed")
            return TaskStatus.SHOULD_CONTINUE
        }
        // Without a model, the result keeps the database entries and the task finishes.
        result = ApiResult(subscriptions, null)
        return TaskStatus.FINISH_EXECUTION
    }

}
