/*
 * Turns the two TaskObserver callbacks into a single resumption of a suspended coroutine.
 * onTaskResult ends it with a failure and onTaskCompleted ends it with a value, and each branches
 * on kind. Both methods read and set the same completed flag, so whichever runs first decides the
 * outcome and every later call on this instance does nothing. Failures carry result.exception when
 * it is set; otherwise each kind builds its own exception.
 */
package app.startup2

import app.result.ApiResult
import app.task3.TaskObserver
import com.calvano.digital.library.mobile.android.the_kraken.data.library.IssuerConfigurationRetro
import com.calvano.digital.library.mobile.android.the_kraken.data.library.LibraryList
import app.log.AppLog
import kotlinx.coroutines.CancellableContinuation
import app.proto.UserProfile

/**
 * Single-shot observer that resumes [continuation] with the first result it
 * receives. [kind] selects the request: 0 user details, 1 library search,
 * 2 auth location header, anything else issuer endpoints.
 */
class ApiResultCallback(
    private val kind: Int,
    private val continuation: CancellableContinuation<Any?>,
) : TaskObserver() {
    /**
     * Guards the continuation, which kotlinx.coroutines lets be resumed only once; a second resume
     * would throw IllegalStateException.
     */
    private var completed: Boolean = false
    /**
     * Failure path. For kinds 0 and 1, a missing exception becomes an IllegalStateException
     * carrying result.errorText. Kind 2 and the default branch use a RuntimeException with a fixed
     * message instead, so errorText is not passed on there.
     */
    override fun onTaskResult(result: ApiResult) {
        val message: Throwable
        when (this.kind) {
            0 -> {
                if (!this.completed) {
                    this.completed = true
                    AppLog.logInfo("GetUserDetails failed")
                    message = result.exception ?: IllegalStateException(result.errorText)
                    continuation.resumeWith(Result.failure(message))
                }
            }
            1 -> {
                if (!this.completed) {
                    this.completed = true
                    AppLog.logInfo("SearchLibraries failed")
                    message = result.exception ?: IllegalStateException(result.errorText)
                    continuation.resumeWith(Result.failure(message))
                }
            }
            2 -> {
                if (!this.completed) {
                    this.completed = true
                    AppLog.logInfo("Get auth location header failed.")
                    message = result.exception
                        ?: RuntimeException("Error fetching auth location header")
                    continuation.resumeWith(Result.failure(message))
                }
            }
            else -> if (!this.completed) {
                this.completed = true
                AppLog.logInfo("Get issuer endpoints  failed. Using defaults.")
                message = result.exception
                    ?: RuntimeException("Missing issuer endpoints")
                continuation.resumeWith(Result.failure(message))
            }
        }
    }

    /**
     * Success path. Only kind 0 checks the payload type before resuming.
     */
    override fun onTaskCompleted(result: ApiResult) {
        when (this.kind) {
            0 -> {
                if (!this.completed) {
                    this.completed = true
                    AppLog.logInfo("GetUserDetails success")
                    val userDetails: Any? = result.data
                    // A payload that is not a UserProfile, including null, turns this success
                    // callback into a failure; for example, data = null and exception = null
                    // resumes with the RuntimeException below.
                    if (userDetails is UserProfile) {
                        continuation.resumeWith(Result.success(userDetails))
                    } else {
                        var message: Throwable? = result.exception
                        if (message == null) {
                            message = RuntimeException("Wasn't able to retrieve the user-information from server")
                        }
                        continuation.resumeWith(Result.failure(message))
                    }
                }
            }
            1 -> {
                if (!this.completed) {
                    this.completed = true
                    AppLog.logInfo("SearchLibraries success")
                    // Requires data to be a LibraryList; a null or other-typed payload makes this
                    // cast throw from inside the callback.
                    val libraryList: LibraryList = result.data as LibraryList
                    continuation.resumeWith(Result.success(libraryList))
                }
            }
            2 -> {
                if (!this.completed) {
                    this.completed = true
                    AppLog.logInfo("Get auth location header success")
                    val locationHeader: String = result.data as String
                    continuation.resumeWith(Result.success(locationHeader))
                }
            }
            else -> if (!this.completed) {
                this.completed = true
                AppLog.logInfo("Get issuer endpoints success")
                // The as? cast turns a null or other-typed payload into null, so this kind can
                // succeed with a null value.
                val issuerConfiguration: IssuerConfigurationRetro? = result.data as? IssuerConfigurationRetro
                continuation.resumeWith(Result.success(issuerConfiguration))
            }
        }
    }

}
