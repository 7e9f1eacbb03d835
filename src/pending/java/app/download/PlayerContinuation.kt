/*
 * Holds suspended state for AudioPlayerHolder.handlePlaybackStateChanges and extends the internal
 * ContinuationImpl, which the suppression permits.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.download

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class PlayerContinuation(
    private val owner: AudioPlayerHolder,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var holder: AudioPlayerHolder? = null
    var result: Any? = null
    var label: Int = 0

    /**
     * On resume, stores the raw result, sets the sign bit of label and calls
     * handlePlaybackStateChanges again with four nulls and this object.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        label = label or Integer.MIN_VALUE
        return owner.handlePlaybackStateChanges(null, null, null, null, this)
    }
}
