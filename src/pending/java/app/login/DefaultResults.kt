package app.login

import app.analytics.ErrorCode
import app.result.ApiResult

/**
 * Results a task holds before it has produced its own.
 */
object DefaultResults {

    /**
     * A task that has not run yet has not succeeded: a MISC failure with the default text.
     */
    @JvmStatic
    fun initial(): ApiResult = ApiResult(ErrorCode.MISC)
}
