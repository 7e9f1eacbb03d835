package app.playback

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter

suspend fun collectFlowJob(owner: MediaControllerHolder) {
    // The poller, state checker and collector all receive the same owner.
    val poller: suspend FlowCollector<Long?>.() -> Unit = { pollPosition(owner) }
    val flow = kotlinx.coroutines.flow.flow(poller)
    // Runs the polling flow on the main dispatcher
    val stateFlow = org.chromium.support_lib_boundary.util.b_2.F(flow, kotlinx.coroutines.Dispatchers.Main)
    val stateChecker = PlaybackStateChecker(owner)
    org.chromium.support_lib_boundary.util.b_2.s(
        stateFlow.filter { stateChecker(it ?: 0L) },
        FlowCollector { ResumePositionCollector(owner)(it) }
    )
}
