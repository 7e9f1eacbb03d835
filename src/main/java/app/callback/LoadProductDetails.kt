/*
 * Fetches ProductDetail entities for the given ids from any EntitySource and returns them as the
 * coroutine result.
 */
package app.callback

import app.access.EntityAccess
import app.access.EntitySource
import app.banner.ProductDetailLoader
import app.borrow.coroutines.ErrorDialogTask
import app.context.AppContext
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.yield

class LoadProductDetails(private val repository: ProductDetailLoader, private val ids: List<String>) {
    suspend operator fun invoke(): List<ProductDetail> {
        val access = EntityAccess.getInstance()
        val appContext = AppContext.requireContext()
        // Empty input returns at once, after the context lookup, with no yield and no load.
        if (ids.isEmpty()) {
            return emptyList()
        }
        // Throws here if the caller was already cancelled, before the load is registered.
        yield()
        return suspendCancellableCoroutine {
            access.startLoad(ProductDetail::class.java, ids, EntitySource.ANY,
                EntityListCallback(ids, it, 2), ErrorDialogTask(it, ids, 1), appContext)
        }
    }
}
