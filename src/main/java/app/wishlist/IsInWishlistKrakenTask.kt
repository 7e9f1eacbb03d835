/*
 * Checks locally whether one product is on the wishlist and stores the boolean as the result with
 * OK status, or the caught exception on failure. The task always finishes after that single read.
 */
package app.wishlist

import app.login.DefaultResults
import app.result.ApiResult
import app.result.ResultStatus
import app.task.KrakenTaskCallback
import app.task3.DataTask
import app.task3.NetworkType2
import app.task3.TaskStatus
import app.json.TaskContext
import app.wishlist5.KrakenService
import app.loans2.DispatchFunction

class IsInWishlistKrakenTask(
    callback: KrakenTaskCallback,
    private val productId: String
) : DataTask(
    "IsInWishlistKrakenTask", 1, NetworkType2.LOCAL, callback
) {
    private val tag = IsInWishlistKrakenTask::class.simpleName.toString()

    override var result: ApiResult = DefaultResults.initial()

    private val service: KrakenService by lazy { DispatchFunction(this, 4)() as KrakenService }

    override suspend fun readDb(taskContext: TaskContext): TaskStatus {
        try {
            val isInWishlist = service.isInWishlist(productId)
            result = ApiResult(isInWishlist, ResultStatus.OK)
        } catch (exception: Exception) {
            result = ApiResult(exception, null, null, null, null, 30)
        }
        return TaskStatus.FINISH_EXECUTION
    }

    /**
     * Returns the class's simple name, so every instance shares the same id whatever its
     * productId.
     */
    override fun getId(): String {
        return tag
    }

}
