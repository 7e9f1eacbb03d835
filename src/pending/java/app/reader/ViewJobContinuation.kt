/*
 * Each resumption stores the result, sets label's sign bit, and calls view.applyPageSettings again
 * with this object, returning whatever it returns. Unlike the other continuations here, the
 * constructor requires a non-null completion.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.reader

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2BasicWebView
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ViewJobContinuation(
    val view: R2BasicWebView,
    completion: Continuation<Any?>) : ContinuationImpl(completion) {

    var result: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return view.applyPageSettings(this)
    }
}
