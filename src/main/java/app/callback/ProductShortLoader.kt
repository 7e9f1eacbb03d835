/*
 * Loads short product records through the shared EntityAccess and turns its callback-based
 * startLoad into suspend calls. fetchProductShort is a one-id wrapper over queryProducts. Both
 * functions rethrow any exception as PRODUCT_SHORT_NOT_AVAILABLE, so callers see a single error
 * type.
 */
package app.callback

import android.content.Context
import app.access.EntityAccess
import app.access.EntitySource
import app.borrow.coroutines.ErrorDialogTask
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import kotlinx.coroutines.suspendCancellableCoroutine
import app.access.CacheCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.yield

class ProductShortLoader(
    override val context: Context
) : ProductSource {

    val entityAccess: EntityAccess = EntityAccess.getInstance()

    override suspend fun fetchProductShort(productId: String, webQuery: Boolean): ProductShort_OLD = try {
        // checkNotNull turns an empty result (the id was not found) into an exception, which the
        // catch below rethrows as PRODUCT_SHORT_NOT_AVAILABLE.
        checkNotNull(queryProducts(listOf(productId), webQuery).firstOrNull())
    } catch (e: Exception) {
        throw ProductError.PRODUCT_SHORT_NOT_AVAILABLE.toException()
    }

    override suspend fun queryProducts(ids: List<String>, webQuery: Boolean): List<ProductShort_OLD> =
        try {
            // An empty id list returns at once and starts no load.
            if (ids.isEmpty()) {
                emptyList()
            } else {
                // When webQuery is true the web source is required; otherwise any source may
                // answer.
                val source = if (webQuery) EntitySource.WEB else EntitySource.ANY
                // yield checks for cancellation and lets other coroutines run before the load
                // starts.
                yield()
                // The coroutine stays suspended until a callback resumes it; the ErrorDialogTask
                // is also given the continuation and the ids.
                suspendCancellableCoroutine { continuation ->
                    entityAccess.startLoad(
                        ProductShort_OLD::class.java,
                        ids,
                        source,
                        // The found products, in the order of the ids; missing ids are left out.
                        object : CacheCallback() {
                            override fun run() {
                                // The cast assumes the cache holds only ProductShort_OLD entries
                                // for these ids.
                                @Suppress("UNCHECKED_CAST")
                                continuation.resume(result.getAll(ids).filterNotNull() as List<ProductShort_OLD>)
                            }
                        },
                        ErrorDialogTask(continuation, ids, 1),
                        context
                    )
                }
            }
        } catch (e: Exception) {
            throw ProductError.PRODUCT_SHORT_NOT_AVAILABLE.toException()
        }
}
