/*
 * Turns callback-based "more from" requests into suspending calls. Each method wraps the caller's
 * continuation in a cancellable one, enqueues a task on the app repository with a callback that
 * resumes it, and returns the continuation's result. The caches and the pending-request map live
 * as long as the repository and are handed to each request's callback, so separate requests share
 * them. ProductMoreCallback also reads pageCache.
 */
package app.browse;

import kotlin.jvm.internal.Intrinsics;
import android.support.wearable.view.j_2;

import androidx.fragment.app.FragmentActivity;

import app.context.AppContext;
import sysavik.AudioPlayerIntentFactory;
import sysavik.CardItemMapper;
import app.layout.DisplayUtils;
import app.morefrom.GetMoreFromPageTask;
import app.morefrom.MoreFromKrakenTask;
import app.task3.NetworkType2;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.RetrofitMoreFromPage;

import java.util.HashMap;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class MoreFromRepository {
    /**
     * Shared, together with pendingRequests, with every MoreFromSectionsCallback built by
     * awaitProductRequest.
     */
    public final HashMap responseCache = new HashMap();

    public final HashMap pendingRequests = new HashMap();

    public final AudioPlayerIntentFactory entryCache = new AudioPlayerIntentFactory(8);

    public final CardItemMapper pageCache = new CardItemMapper(8);

    public final int itemsPerRow;

    public MoreFromRepository() {
        // Computed once from the application context at construction and never recomputed
        // afterwards.
        this.itemsPerRow = DisplayUtils.computeItemSize(3.5, AppContext.getContext());
    }

    public final Object awaitProductRequest(FragmentActivity activity, int position,
            ProductShort_OLD product, int pageSize, NetworkType2 networkType, j_2 host, Continuation continuation) {
        CancellableContinuationImpl coroutine = new CancellableContinuationImpl(kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(continuation), 1);
        // Links this continuation to the caller's job before any task callback can resume it.
        coroutine.initCancellability();
        String id = product.id;
        Intrinsics.checkNotNullExpressionValue(id, "id");
        AudioPlayerIntentFactory entryCache = this.entryCache;
        HashMap pendingRequests = this.pendingRequests;
        HashMap responseCache = this.responseCache;
        int itemsPerRow = this.itemsPerRow;
        // Two resumers over the same continuation, built with types 0 and 1 and passed as the
        // success and failure handlers.
        ResultContinuation successResumer = new ResultContinuation(0, coroutine);
        ResultContinuation failureResumer = new ResultContinuation(1, coroutine);
        MoreFromSectionsCallback requestCallback = new MoreFromSectionsCallback(id, activity, host, position, entryCache,
                pendingRequests, responseCache, itemsPerRow, pageSize, successResumer, failureResumer);
        AppContext.getRepository().enqueue(new MoreFromKrakenTask(product, pageSize, requestCallback, networkType));
        // getResult returns COROUTINE_SUSPENDED while the task is pending, or the value if the
        // callback has already resumed. That result is what this method hands back to its caller.
        Object t = coroutine.getResult();
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        return t;
    }

    public final Object fetchMoreFromProduct(String productId, ProductShort_OLD.SelleVex format,
            RetrofitMoreFromPage.MoreFromType type, boolean showAll, int page, int pageSize, NetworkType2 networkType,
            j_2 host, Continuation continuation) {
        CancellableContinuationImpl coroutine = new CancellableContinuationImpl(kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(continuation), 1);
        coroutine.initCancellability();
        // A null id fails at once with IllegalArgumentException and no task is enqueued, so the
        // call fails without suspending.
        if (productId != null) {
            CardItemMapper pageCache = this.pageCache;
            // The page callback receives pageCache, the requested page and size, showAll and host,
            // plus success and failure continuations over the same coroutine.
            MoreFromPageCallback moreFromPageCallback = new MoreFromPageCallback(pageCache, page, pageSize,
                    new SuccessContinuation(coroutine), new FailureContinuation(coroutine), showAll, host);
            GetMoreFromPageTask task = AppContext.getRepository().enqueue(
                    new GetMoreFromPageTask(productId, page, pageSize, format, type, networkType, moreFromPageCallback));
        } else {
            coroutine.resumeWith(kotlin.ResultKt.createFailure(new IllegalArgumentException("No productId has been provided")));
        }
        Object t = coroutine.getResult();
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        return t;
    }
}
