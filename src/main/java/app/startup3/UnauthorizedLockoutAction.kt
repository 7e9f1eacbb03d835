/*
 * On an unauthorized response, sets the launch state to locked out and hands the application
 * instance to the lock-out handler. Any other response code restores the manager's tasks instead.
 */
package app.startup3

import app.context.LaunchState
import app.log.AppLog
import app.network2.LockedOutHandler
import app.result.ApiResult
import app.result.ResultStatus
import com.calvano.digital.library.mobile.android.BaseApplication

class UnauthorizedLockoutAction(private val result: ApiResult, private val scheduler: StartUpManager) {

    suspend fun run() {
        if (result.responseCode == ResultStatus.UNAUTHORIZED) {
            AppLog.reportWarning("Unauthorized fetching updates, locking out")

            BaseApplication.launchState = LaunchState.LOCKED_OUT
            LockedOutHandler.handleLockOut(BaseApplication.instance!!, null)
        } else {
            StartUpManager.restoreTasks(scheduler, null)
        }
    }
}
