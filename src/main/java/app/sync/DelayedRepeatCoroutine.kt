package app.sync

import kotlinx.coroutines.CoroutineScope

// Coroutine wrapper that, after an initial delay, repeatedly runs an action
// on the given scope, sleeping `delay` between runs.
class DelayedRepeatCoroutine(
    private val delay: Long,
    private val action: suspend CoroutineScope.() -> Unit
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        kotlinx.coroutines.delay(delay)
        // This never returns normally; it ends only when cancellation is thrown from a delay or
        // the action.
        while (true) {
            action(scope)
            kotlinx.coroutines.delay(delay)
        }
    }
}
