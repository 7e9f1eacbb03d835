// ContinuationImpl is internal to the Kotlin runtime.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.startup2

import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetails
import java.io.Serializable
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * On each resume, records the outcome and calls resetUserData with itself, so that call resumes
 * here; the value it returns is handed back unchanged.
 */
internal class LoginDetailsContinuation(
    val resetManager: ResetManager,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var savedResetManager: ResetManager? = null
    var value: Serializable? = null
    var loginDetails: LoginDetails? = null
    var result: Result<Any?> = Result.success(null)
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // ORing in Int.MIN_VALUE makes label negative and keeps its low bits, e.g. 0 becomes
        // -2147483648.
        label = label or Int.MIN_VALUE
        return resetManager.resetUserData(this)
    }
}
