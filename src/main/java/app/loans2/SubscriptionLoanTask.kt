/*
 * Creates a magazine subscription on the server, or changes the settings of an existing one, and
 * then stores the returned values in the local subscription table. accessWeb makes the server call
 * and puts the response, mapped to a SubscriptionEntryModel, into result before returning
 * SHOULD_CONTINUE. writeDb reads that result, writes the entry only if the call succeeded, and
 * replaces result with its own outcome. For a new subscription whose response has automatic
 * borrowing on, accessWeb also starts a loan or reservation of the magazine's latest available
 * issue. That loan or reservation runs as a separate tracked task and does not change the
 * subscription result.
 */
package app.loans2

import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.entity.model.Availability
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.model.SubscriptionEntryEntity
import com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.model.SubscriptionEntryModel
import com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.model.SubscriptionEntryRetroModel
import com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.model.SubscriptionSettingsModel
import com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.model.SubscriptionSettingsRetroModel
import app.access.EntityAccess
import app.access.EntitySource
import app.access.LoanActionTask
import app.analytics.AnalyticsEvent
import app.analytics.TranslatorList
import app.loan.ReserveResultHandler
import app.subscription.SubscriptionDao
import app.startup2.ConnectivityChecker
import app.context.AppContext
import app.dispatch2.ContinuationCallback
import app.loan.LoanResultHandler
import app.loan.LoanContext
import app.loan.ReserveContext
import app.log.AppLog
import app.login.DefaultResults
import app.login5.AuthComponent
import app.json.TaskContext
import app.result.ApiResult
import app.task3.DataTask
import app.task3.InnerWebCallPerformer
import app.task3.NetworkType2
import app.task3.TaskStatus

/**
 * This [DataTask] operation adds a magazine subscription on the server or, for an existing one,
 * updates its values of 'Borrow new issues automatically' and 'Receive notifications'.
 * In case of a new subscription the latest available issue of the magazine will also be loaned
 * or reserved if 'Borrow new issues automatically' is set to true.
 * On execution the resulting subscription values are stored locally.
 */
class SubscriptionLoanTask(
        private val rootProductId: String,
        private val currentProductId: String? = null,
        private val isNewSubscription: Boolean = true,
        private val settings: SubscriptionSettingsModel? = null,
        resultCallback: ContinuationCallback<*>? = null
) : DataTask(
        SubscriptionLoanTask::class.java.simpleName,
        1,
        NetworkType2.ANY,
        resultCallback
) {

    /**
     * Created on first use, so the DAO is only fetched once writeDb actually has a successful
     * response to store.
     */
    private val lazyDatabase = lazy<SubscriptionDao> {
        database.subscriptionDao()
    }

    /**
     * accessWeb() sets this to the server result; execute() reads its data and, if it succeeded,
     * replaces it with its own outcome.
     */
    override var result: ApiResult = DefaultResults.initial()

    override suspend fun writeDb(taskContext: TaskContext): TaskStatus {
        // A failed server call stays in result unchanged, so callers see the server error and not
        // a database outcome.
        if (!result.ok) return TaskStatus.FINISH_EXECUTION
        result = try {
            // A successful response without data writes nothing, but the task still reports
            // success below.
            val data = result.data as SubscriptionEntryModel?
            if (data != null) {
                // The row is keyed by this task's rootProductId, not by the id echoed in the
                // response.
                val subscription = SubscriptionEntryEntity(rootProductId, data.automaticallyBorrow, data.notifications)
                lazyDatabase.value.insertWithDispatcher(subscription)
            }

            // The server data is dropped once it is stored; the task ends with a plain success
            // carrying no data.
            ApiResult(true, null as String?)
        } catch (e: Exception) {
            // Any exception from the insert becomes a failed result; the task still ends with
            // FINISH_EXECUTION rather than an error status.
            ApiResult(e, null, null, null, null, 30)
        }

        return TaskStatus.FINISH_EXECUTION
    }

    /**
     * Must run before writeDb, because writeDb acts only on the result stored at the end of this
     * method.
     */
    override suspend fun accessWeb(authComponent: AuthComponent, callPerformer: InnerWebCallPerformer): TaskStatus {
        // Offline, no call is made.
        if (!ConnectivityChecker.isOnline()) return TaskStatus.ERROR

        // Both branches map the response's SubscriptionEntryRetroModel to a
        // SubscriptionEntryModel; a null body gives null data while keeping the response's status.
        val subscriptionResult = if (isNewSubscription) {
            // Adding needs only the root product id; the server picks the initial settings and
            // returns them.
            val call = authComponent.credentials.addSubscription(rootProductId)
            val response = callPerformer.performCall(call)
            ApiResult(
                    response,
                    (response.data as SubscriptionEntryRetroModel?)?.let { SubscriptionEntryModel(it.rootProductId, it.automaticallyBorrow, it.notifications) }
            )
        } else {
            // Changing an existing subscription without settings ends with ERROR before any call,
            // leaving result at its initial value.
            val settings = this.settings ?: return TaskStatus.ERROR
            val call = authComponent.credentials.modifySubscription(
                    rootProductId,
                    SubscriptionSettingsRetroModel(settings.automaticallyBorrow, settings.notifications)
            )
            val response = callPerformer.performCall(call)
            ApiResult(
                    response,
                    (response.data as SubscriptionEntryRetroModel?)?.let { SubscriptionEntryModel(it.rootProductId, it.automaticallyBorrow, it.notifications) }
            )
        }

        // Only a new subscription with automatic borrowing loans or reserves the latest issue
        if (isNewSubscription && subscriptionResult.ok) {
            // Auto-borrow is read from the server's response, not from the settings passed in, so
            // the server's defaults decide whether a loan follows.
            val data = subscriptionResult.data as SubscriptionEntryModel?
            if (data != null && data.automaticallyBorrow) {
                (EntityAccess.getInstance().cacheManager.getEntities(ProductShort_OLD::class.java, listOf(rootProductId), EntitySource.ANY)
                        .first() as ProductShort_OLD?)
                        ?.let { magazine ->
                            magazine.latestAvailableIssueProductId?.let { issueProductIdAvailable ->
                                if (issueProductIdAvailable == currentProductId) {
                                    // For example, if currentProductId is already the latest
                                    // available issue id, no loan or reservation is started.
                                    AppLog.logInfo("Loan of latest issue $issueProductIdAvailable not needed.")
                                } else {
                                    // The magazine's availability type picks the action: AVAILABLE
                                    // borrows the issue, ON_LOAN reserves it, and any other type
                                    // only logs.
                                    when (magazine.availability.availabilityType) {
                                        Availability.AvailabilityType.AVAILABLE -> {
                                            // LatestIssueLoanCallback gets both the issue id and
                                            // the magazine id, so the loan outcome can be tied
                                            // back to this subscription.
                                            val loanContext = LoanContext(AppContext.requireContext(), LatestIssueLoanCallback(issueProductIdAvailable, magazine.id))
                                            val entityAccess = EntityAccess.getInstance()
                                            val callback = LoanResultHandler(loanContext, 1)
                                            BaseApplication.getAnalytics().logEvent(AnalyticsEvent.ILOAN_BORROW.eventName(), TranslatorList(ArrayList<Any>()))
                                            val task = LoanActionTask(entityAccess, issueProductIdAvailable, callback, 0)
                                            // The task is registered with EntityAccess before it
                                            // starts.
                                            entityAccess.trackTask(task)
                                            task.execute(loanContext.context)
                                        }
                                        Availability.AvailabilityType.ON_LOAN -> {
                                            // The reservation path mirrors the loan path, with a
                                            // different context, result handler, analytics event
                                            // and last LoanActionTask argument.
                                            val reserveContext = ReserveContext(AppContext.requireContext(), LatestIssueLoanCallback(issueProductIdAvailable, magazine.id))
                                            val entityAccess = EntityAccess.getInstance()
                                            val callback = ReserveResultHandler(magazine, reserveContext)
                                            BaseApplication.getAnalytics().logEvent(AnalyticsEvent.ILOAN_RESERVE.eventName(), TranslatorList(ArrayList<Any>()))
                                            val task = LoanActionTask(entityAccess, issueProductIdAvailable, callback, 1)
                                            entityAccess.trackTask(task)
                                            task.execute(reserveContext.context)
                                        }
                                        else -> AppLog.logInfo("Loan not possible. Product not available ${magazine.availability}")
                                    }
                                }
                            }
                        }
            }
        }

        // Set only after any loan or reservation has been started; the stored result reflects the
        // subscription call alone.
        result = subscriptionResult
        return TaskStatus.SHOULD_CONTINUE
    }
}
