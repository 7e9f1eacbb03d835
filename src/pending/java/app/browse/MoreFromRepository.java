package app.browse;

import kotlin.jvm.internal.Intrinsics;
import android.support.wearable.view.j_2;

import androidx.fragment.app.FragmentActivity;

import app.context.AppContext;
import app.sysavik.EntryCache;
import sysavik.CardItemMapper;
import app.layout.DisplayUtils;
import app.morefrom.GetMoreFromPageTask;
import app.morefrom.MoreFromKrakenTask;
import app.morefrom.cache.MoreFromRequestMap;
import app.morefrom.cache.MoreFromResponseCache;
import app.morefrom.ui.LoadContinuation;
import app.task3.NetworkType2;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.RetrofitMoreFromPage;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Results and in-flight requests live in this instance, so callers must share one repository to
 * reuse them. Both item caches are sized 8.
 */
public final class MoreFromRepository {
    public final MoreFromResponseCache responseCache = new MoreFromResponseCache();

    public final MoreFromRequestMap pendingRequests = new MoreFromRequestMap();

    public final EntryCache entryCache = new EntryCache(8);

    public final CardItemMapper pageCache = new CardItemMapper(8);

    public final int itemsPerRow;

    public MoreFromRepository() {
        int columnCount = DisplayUtils.columnCount;
        // The per-row count is fixed when the repository is constructed. It does not follow later
        // display changes.
        this.itemsPerRow = DisplayUtils.calculateItemsPerRow(3.5, AppContext.getContext());
    }

    public static Object awaitProductRequest(MoreFromRepository repository, FragmentActivity activity, int position,
            ProductShort_OLD product, int pageSize, NetworkType2 networkType, j_2 host, LoadContinuation continuation) {
        kotlinx.coroutines.l_2 coroutine = new kotlinx.coroutines.l_2(1, kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(continuation));
        coroutine.u();
        String id = product.id;
        Intrinsics.checkNotNullExpressionValue(id, "id");
        EntryCache entryCache = repository.entryCache;
        MoreFromRequestMap pendingRequests = repository.pendingRequests;
        MoreFromResponseCache responseCache = repository.responseCache;
        int itemsPerRow = repository.itemsPerRow;
        // Both resumers wrap the same coroutine: type 0 is passed as the success path and type 1
        // as the failure path. Only the request callback resumes the caller.
        ContinuationResumer successResumer = new ContinuationResumer(0, coroutine);
        ContinuationResumer failureResumer = new ContinuationResumer(1, coroutine);
        ProductRequestCallback requestCallback = new ProductRequestCallback(id, activity, host, position, entryCache,
                pendingRequests, responseCache, itemsPerRow, pageSize, successResumer, failureResumer);
        // The task starts only after every callback is wired, so an early completion still finds
        // its resumers.
        AppContext.getRepository().execute(new MoreFromKrakenTask(product, pageSize, requestCallback, networkType));
        Object t = coroutine.t();
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        return t;
    }

    public final Object fetchMoreFromProduct(String productId, ProductShort_OLD.SelleVex format,
            RetrofitMoreFromPage.MoreFromType type, boolean showAll, int page, int pageSize, NetworkType2 networkType,
            j_2 host, Continuation continuation) {
        kotlinx.coroutines.l_2 coroutine = new kotlinx.coroutines.l_2(1, kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(continuation));
        coroutine.u();
        // A null productId fails the call with IllegalArgumentException and starts no task.
        if (productId != null) {
            CardItemMapper pageCache = this.pageCache;
            MoreFromPageCallback moreFromPageCallback = new MoreFromPageCallback(pageCache, page, pageSize,
                    new PageSuccessHandler(coroutine), new PageErrorHandler(coroutine), showAll, host);
            GetMoreFromPageTask task = (GetMoreFromPageTask) AppContext.getRepository().execute(
                    new GetMoreFromPageTask(productId, page, pageSize, format, type, networkType, moreFromPageCallback));
        } else {
            coroutine.resumeWith(kotlin.ResultKt.createFailure(new IllegalArgumentException("No productId has been provided")));
        }
        Object t = coroutine.t();
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        return t;
    }
}
