/*
 * Resumes view.updateBookmarkProgress by calling it again with a null first argument and this
 * object, after storing the incoming result and setting label's sign bit, so label 2 becomes
 * Int.MIN_VALUE + 2. The fields data, extra and flag persist on this object between calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.reader

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2BasicWebView
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ViewCallContinuation(
    val view: R2BasicWebView,
    completion: Continuation<Any?>?) : ContinuationImpl(completion) {

    var data: Any? = null
    var extra: Any? = null
    var flag: Boolean = false
    var result: Any? = null
    var label: Int = 0
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return view.updateBookmarkProgress(null, this)
    }
}
