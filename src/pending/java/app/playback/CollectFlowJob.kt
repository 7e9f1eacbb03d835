package app.playback

suspend fun collectFlowJob(owner: MediaControllerHolder) {
    // The poller, state checker and collector all receive the same owner.
    val poller = PositionPoller(owner)
    val flow = kotlinx.coroutines.flow.y0_2(poller)
    // Runs the polling flow on the main dispatcher
    val stateFlow = org.chromium.support_lib_boundary.util.b_2.F(flow, kotlinx.coroutines.internal.w_2.a)
    val stateChecker = PlaybackStateChecker(owner)
    org.chromium.support_lib_boundary.util.b_2.s(
        kotlinx.coroutines.flow.a0_2(stateFlow, stateChecker, 1),
        ResumePositionCollector(owner)
    )
}
