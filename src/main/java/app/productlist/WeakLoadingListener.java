/*
 * Loading callbacks for a browse product list that hold the fragment only through a weak
 * reference, so this listener does not keep it from being garbage-collected. Query and progress
 * calls each launch a coroutine on the main dispatcher, and a refresh request goes through
 * onProgressUpdated.
 */
package app.productlist;

import com.calvano.digital.library.mobile.android.guinew.productlist.ProductListFragment;
import kotlin.jvm.internal.Intrinsics;
import app.browse.BrowsePager;


import java.lang.ref.WeakReference;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

public final class WeakLoadingListener implements LoadingListener {
    public boolean refreshed;
    public final BrowseProductConfiguration config;
    public final WeakReference<ProductListFragment> listenerRef;
    public final BrowsePager pager;

    public WeakLoadingListener(ProductListFragment productListFragmentRef, BrowseProductConfiguration browseProductConfiguration, android.support.wearable.view.j_2 wearableView) {
        // The fragment must be non-null; the configuration is not checked.
        Intrinsics.checkNotNullParameter(productListFragmentRef, "_listener");
        this.config = browseProductConfiguration;
        this.listenerRef = new WeakReference<>(productListFragmentRef);
        this.pager = new BrowsePager(wearableView);
    }

    @Override // app.productlist.LoadingListener
    public final void onQueryChanged(String query) {
        // Each call creates its own CoroutineScope, so successive queries run as independent
        // coroutines.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, cont) -> new SearchFetchCoroutine(this, query).run(cont));
    }

    @Override // app.productlist.LoadingListener
    public final void onProgressUpdated(int page, int adjustedMaxPaging, boolean byUser) {
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, cont) -> new SearchSuggestCoroutine(this, page, byUser).run(cont));
    }

    @Override // app.productlist.LoadingListener
    public final void onRefreshRequested(boolean showError, boolean viewWasDestroyed) {
        // Runs when refreshed is false or showError is true, and asks for page 0 with
        // viewWasDestroyed passed as byUser. Example: refreshed true with showError false does
        // nothing, while showError true always reloads.
        if (!this.refreshed || showError) {
            onProgressUpdated(0, 100, viewWasDestroyed);
        }
    }
}
