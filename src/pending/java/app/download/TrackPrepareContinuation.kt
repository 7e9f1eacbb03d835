/*
 * Holds suspended state for PdfDownloadTask.prepareTrack and extends the internal ContinuationImpl
 * through the suppression. The state and track fields are slots that this class never reads.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.download

import com.calvano.digital.library.mobile.android.the_kraken.data.Track
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class TrackPrepareContinuation(
    private val owner: PdfDownloadTask,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var state: PdfDownloadTask? = null
    var track: Track? = null
    var result: Any? = null
    var label: Int = 0

    /**
     * On resume, stores the raw result, sets the sign bit of label and calls prepareTrack again
     * with null and this object.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        label = label or Integer.MIN_VALUE
        return owner.prepareTrack(null, this)
    }
}
