package app.callback;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

import app.analytics.NetworkStatus;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Dispatchers;

public abstract class MoreFromLoader {
    public static Object loadMoreFrom(ContextHolder holder, String sourceId, String productId, ProductShort_OLD.SelleVex selleVex, NetworkStatus networkStatus, Continuation continuation) {
        // Throws NullPointerException when holder is null, before anything is scheduled.
        holder.getClass();
        kotlinx.coroutines.scheduling.e_2 dispatcher = Dispatchers.getIO();
        return org.chromium.support_lib_boundary.util.b_2.d0(new LoadMoreFromProduct(holder, networkStatus, sourceId, selleVex, 0, 20, productId, null), dispatcher, continuation);
    }
}
