package app.sync

import kotlinx.coroutines.CoroutineScope

// Coroutine variant of a scope lambda: invokes the captured block on the given
// CoroutineScope and returns its result.
class ScopedBlockCoroutine(private val block: suspend CoroutineScope.() -> Any) {
    /**
     * The result is typed Any, so callers must cast it to use it.
     */
    suspend operator fun invoke(scope: CoroutineScope): Any = block(scope)
}
