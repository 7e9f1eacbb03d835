/*
 * Starts a "more from" load for a product by running LoadMoreFromProduct on the IO dispatcher
 * inside the caller's coroutine.
 */
package app.callback;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

import app.analytics.NetworkStatus;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Dispatchers;

public abstract class MoreFromLoader {
    public static Object loadMoreFrom(ContextHolder holder, String sourceId, String productId, ProductShort_OLD.SelleVex selleVex, NetworkStatus networkStatus, Continuation continuation) {
        // Dereferences holder so that a null holder throws NullPointerException before any work is
        // dispatched.
        holder.getClass();
        kotlinx.coroutines.CoroutineDispatcher dispatcher = Dispatchers.getIO();
        // The values 0 and 20 are passed as fixed arguments, and the return value is whatever
        // withContext returns, which can be the coroutine suspension marker.
        return kotlinx.coroutines.BuildersKt.withContext(dispatcher, (scope, cont) -> new LoadMoreFromProduct(holder, networkStatus, sourceId, selleVex, 0, 20, productId).invoke(cont), continuation);
    }
}
