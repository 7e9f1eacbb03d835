/*
 * Holds suspended state for PdfDownloadTask.writeDb. The suppression lets this class extend the
 * standard library's internal ContinuationImpl and read Result.value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.download

import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class DownloadableSuspendContinuation(
    private val owner: PdfDownloadTask,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var state: PdfDownloadTask? = null
    var downloadable: Downloadable? = null
    var status: Int? = null
    var title: String? = null
    var index: Int = 0
    var count: Int = 0
    var result: Any? = null
    var label: Int = 0

    /**
     * On resume, stores the raw result, sets the sign bit of label and calls writeDb again with a
     * null first argument and this object.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        label = label or Integer.MIN_VALUE
        return owner.writeDb(null, this)
    }
}
