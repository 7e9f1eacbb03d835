package app.navigation3

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Hands a seek bar event to the handler; SeekBarHandler.handleEvent is shaped as a suspend
 * function (event, continuation), so this passes the caller's continuation through.
 */
suspend fun SeekBarHandler.report(event: SeekBarEvent): Any? =
    suspendCoroutineUninterceptedOrReturn { continuation -> handleEvent(event, continuation) }
