/*
 * Resumption frame for processReflow: when resumed it stores the result, sets the sign bit of
 * state and calls processReflow again with this frame as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.download

import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class PrintMediaContinuation2(
    val owner: PdfDownloadTask,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var owner2: PdfDownloadTask? = null
    var media: PrintMedia? = null
    var file: File? = null
    var result: Any? = null
    var state: Int = 0
    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        this.result = `$result`
        this.state = this.state or Int.MIN_VALUE
        // media must be set before resumption or !! throws; the return is processReflow's result
        // or the suspended marker.
        return (suspend { owner.processReflow(media!!) }).startCoroutineUninterceptedOrReturn(this)
    }
}
