/*
 * Schedules a save of the playback position on the owner's scope. The save block goes to the
 * owner's timed callback with a 0 ms timeout when useImmediate is true, otherwise 5000 ms. The
 * write itself is done by PositionPersister on its own IO scope.
 */
package app.playback

import app.log.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class PersistLauncher(
    private val owner: ExtendedEventListener,
    private val useImmediate: Boolean = false,
) {
    operator fun invoke() {
        owner.scope.launch {
            // With useImmediate false the timeout is 5000 ms, and the same flag goes to the
            // persister.
            val timeout = if (useImmediate) 0L else 5000L

            val persist: suspend () -> Unit = {
                if ((owner.audioBook != null) and (owner.currentTrack != null) and (owner.currentTrack?.loanId == owner.audioBook?.loanId)) {
                    AppLog.logDebugWithTag(
                        "ExtendedEventListener",
                        "persistPlaybackPosition; Current audiobook ${owner.audioBook?.productId}"
                    )

                    owner.currentTrack?.let { track ->
                        val book = owner.audioBook!!
                        val trackArray = book.sortedTracks.toTypedArray()
                        // This is read inside the block, so the position is taken when the block
                        // runs, not when invoke is called.
                        val progress: Long = owner.player.player.currentPosition

                        val worker = PositionPersister(
                            trackArray,
                            track,
                            progress,
                            owner,
                            useImmediate
                        )

                        // This scope has no parent, so cancelling the owner's scope does not
                        // cancel the persister.
                        CoroutineScope(Dispatchers.IO).launch { worker(this) }
                    }

                } else if (owner.currentTrack?.loanId != owner.audioBook?.loanId) {
                    AppLog.logDebugWithTag(
                        "ExtendedEventListener",
                        "persistPlaybackPosition; product mismatch ${owner.currentTrack?.loanId} != ${owner.audioBook?.loanId}"
                    )
                }
            }
            // TimedCallback's suspend entry takes the block as a plain Function1.
            owner.timedCallback.measureSuspend(timeout, (persist as Any) as Function1<Any?, Any?>)
        }
    }
}
