package app.callback

import app.access.CacheCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Resumes a suspended entity load with the entities found for the requested ids, in the order of
 * the ids; ids without an entity are left out. kind tells the callers apart (1 performers,
 * 2 product details) and does not change the result.
 */
class EntityListCallback<T>(
    private val ids: List<*>,
    private val continuation: CancellableContinuation<List<T>>,
    val kind: Int
) : CacheCallback() {
    override fun run() {
        val found: List<*> = result?.getPresent(ids) ?: emptyList<Any>()
        @Suppress("UNCHECKED_CAST")
        if (continuation.isActive) continuation.resume(found as List<T>)
    }
}
