/*
 * Holds the state for resuming R2WebView.loadPages. On each resumption invokeSuspend stores the
 * incoming result, sets the sign bit of label while keeping its lower bits, and calls loadPages
 * again with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.reader

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class PagesContinuation(
    val view: R2WebView,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var result: Any? = null
    var pages: List<*>? = null
    var label: Int = 0
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return R2WebView.loadPages(view, this)
    }
}
