/*
 * Builds a flow that polls the playback position and runs it on the main dispatcher. It keeps only
 * the values PlaybackStateChecker accepts and hands each one to a ResumePositionCollector for the
 * owner.
 */
package app.playback

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn

suspend fun collectFlowJob(owner: MediaControllerHolder) {
    val poller: suspend FlowCollector<Long?>.() -> Unit = { pollPosition(owner) }
    val flow = kotlinx.coroutines.flow.flow(poller)
    // Runs the polling flow on the main dispatcher
    val stateFlow = flow.flowOn(kotlinx.coroutines.Dispatchers.Main)
    val stateChecker = PlaybackStateChecker(owner)
    // A null position is checked as 0.
    stateFlow.filter { stateChecker(it ?: 0L) }.collect(
        FlowCollector { ResumePositionCollector(owner)(it) }
    )
}
