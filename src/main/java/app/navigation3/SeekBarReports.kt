package app.navigation3

/**
 * Hands a seek bar event to the handler; SeekBarHandler.handleEvent is shaped as a suspend
 * function (event, continuation), which Kotlin calls as a suspend function of the event.
 */
suspend fun SeekBarHandler.report(event: SeekBarEvent): Any? = handleEvent(event)
