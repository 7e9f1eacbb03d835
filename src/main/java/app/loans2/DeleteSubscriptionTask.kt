/*
 * Deletes one root product's subscription on the server and then in the local database. accessWeb
 * stores the plain-call outcome in state3 through result, and writeDb touches the DAO only when
 * that outcome is ok.
 */
package app.loans2

import androidx.room.CoroutinesRoom
import app.subscription.SubscriptionDao
import app.subscription.SubscriptionDao_Impl
import app.subscription.SubscriptionWriteTask
import app.dispatch2.ContinuationCallback
import app.login.DefaultResults
import app.login5.AuthComponent
import app.result.ApiResult
import app.task3.DataTask
import app.task3.NetworkType2
import app.task3.InnerWebCallPerformer
import app.task3.TaskStatus
import app.json.TaskContext

class DeleteSubscriptionTask(
    callback: ContinuationCallback<*>,
    private val rootProductId: String,
) : DataTask(DeleteSubscriptionTask::class.java.simpleName, priority = 1, callback = callback, from = NetworkType2.ANY) {

    /**
     * The DAO is looked up only on first use, so a failed web call never opens it.
     */
    private val productLazy: Lazy<SubscriptionDao> = lazy {
        database.subscriptionDao()
    }

    private var state3: ApiResult = DefaultResults.initial()

    override suspend fun accessWeb(service: AuthComponent, coroutines: InnerWebCallPerformer): TaskStatus {
        // The server answers with no body (Call<Void>): any success status is a success.
        result = (
            coroutines.performPlainCall(
                service.credentials.deleteSubscription(rootProductId),
            )
        )
        return TaskStatus.SHOULD_CONTINUE
    }

    override var result: ApiResult
        get() = state3
        set(value) {
        state3 = value
        return
    }

    override suspend fun writeDb(context: TaskContext): TaskStatus {
        state3 = try {
            // A failed web result skips the local delete and is kept as the final result.
            if (state3.ok) {
                val dao = productLazy.value
                // Runs the DAO query for this root product inside a transaction
                CoroutinesRoom.execute((dao as SubscriptionDao_Impl).database, true, SubscriptionWriteTask(dao, listOf(rootProductId), 1))
            }
            // On success the stored result is replaced by a fresh ok result with no message.
            if (state3.ok) ApiResult(true, null as String?) else state3
        } catch (e: Exception) {
            // Any exception from the write becomes the error result, and the task still finishes.
            ApiResult(e, null, null, null, null, 30)
        }

        return TaskStatus.FINISH_EXECUTION
    }
}
