/*
 * Loads pages of products for a list fragment and turns each product into a card item. A query
 * change or a page request each launches a coroutine on the main dispatcher. Page loads go through
 * onProgressUpdated, which keeps one job in loadJob and cancels the previous one. toListItem
 * builds one card per product, toPage wraps a loaded batch into a GuiDataPage with the next page
 * index, and hasNoEnabledItems tests a finished page. The fragment is held through a
 * WeakReference, so the presenter does not keep it reachable.
 */
package app.titledetails;

import kotlin.jvm.internal.Intrinsics;
import com.calvano.digital.library.mobile.android.entity.model.Performer;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.entity.model.Supplementary;

import app.context.AppContext;
import app.callback.ContextHolder;
import app.callback.ProductShortLoader;
import app.productlist.LoadingListener;
import com.calvano.digital.library.mobile.android.guinew.productlist.ProductListFragment;
import app.productlist.MoreFromProductConfiguration;
import app.analytics.NetworkStatus;
import app.listeners.TitleClickListener;
import app.listeners.DebouncedClickListeners;
import app.covers.CoverRequest;
import app.covers.CoverRequestFactory;
import app.di.GuiDataPage;
import app.card.SimpleCardItemData;
import app.product3.WishlistEntryController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Pair;

import kotlinx.coroutines.Job;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

public final class ProductListPresenter implements LoadingListener {
    /**
     * get() can return null once the fragment has been garbage collected, so readers must check
     * it.
     */
    public final WeakReference<ProductListFragment> listener;
    public final ContextHolder contentLoader;
    public final ProductShortLoader recommendationLoader;
    /**
     * Fixed at 20. It is the size given to every GuiDataPage built by toPage, and
     * onRefreshRequested passes it to onProgressUpdated.
     */
    public final int pageSize;
    /**
     * Passed to every card's debounced click listener in toListItem.
     */
    public final android.support.wearable.view.j_2 view;
    /**
     * The running page load, if any; each onProgressUpdated cancels it and replaces it.
     */
    public Job loadJob;
    public final NetworkStatus connectivity;
    public final MoreFromProductConfiguration state;
    /**
     * While false, onRefreshRequested reloads whatever its arguments are.
     */
    public boolean loaded;

    public ProductListPresenter(ProductListFragment _listener, MoreFromProductConfiguration state, NetworkStatus connectivityState, android.support.wearable.view.j_2 view) {
        Intrinsics.checkNotNullParameter(_listener, "_listener");
        Intrinsics.checkNotNullParameter(connectivityState, "connectivityState");
        this.state = state;
        this.connectivity = connectivityState;
        this.view = view;
        this.listener = new WeakReference<>(_listener);
        this.contentLoader = new ContextHolder(AppContext.requireContext());
        this.recommendationLoader = new ProductShortLoader(AppContext.requireContext());
        this.pageSize = 20;
    }

    @Override
    public final void onQueryChanged(String query) {
        // Each query gets a fresh scope whose job is not stored, so a later query does not cancel
        // an earlier one.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getMain()),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProductListUpdateCoroutine(this, query));
    }

    @Override
    public final void onProgressUpdated(int pageOffset, int pageIndex, boolean isRecoveryRequest) {
        // Without both moreFromType and selleVex in the configuration the request is dropped, and
        // any job already running is left alone.
        if (this.state.moreFromType == null || this.state.selleVex == null) {
            return;
        }
        // Cancelling first leaves at most one job referenced by loadJob. Coroutine cancellation is
        // cooperative, so the old job stops at its next suspension point.
        Job previousJob = this.loadJob;
        if (previousJob != null) {
            previousJob.cancel(null);
        }
        this.loadJob = BuildersKt.launch(CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getMain()),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProductPageTask(this, pageOffset, pageIndex));
    }

    @Override
    public final void onRefreshRequested(boolean clearRecommendationTimestamp, boolean isLogin) {
        // Example: loaded true with clearRecommendationTimestamp false does nothing. Loaded false,
        // or the flag true, calls onProgressUpdated(0, 20, true).
        if (!this.loaded || clearRecommendationTimestamp) {
            onProgressUpdated(0, this.pageSize, true);
        }
    }

    /**
     * Builds one card from a product. The card gets a subtitle, the title and authors, joined
     * narrators, availability text and a cover request. It also gets a debounced click listener
     * for the product id and a wishlist controller keyed to the latest issue.
     */
    public final SimpleCardItemData toListItem(ProductShort_OLD productShort, boolean allowReservations) {
        String string;
        Iterable<Performer> performers = productShort.getNarrators();
        // Narrators are joined with ", " and limit -1, so "..." is never appended. A null narrator
        // list gives null rather than an empty string.
        String narrators = performers != null ? kotlin.collections.CollectionsKt.joinToString(performers, ", ", "", "", -1, "...", PerformerNameMapper.Companion.getPERFORMER_NAME()) : null;
        String availabilityText = productShort.getAvailabilityUiString();
        // flag is true when reservations are not allowed or the availability text is empty.
        // Example: allowReservations true with text "Available" gives false, and text "" gives
        // true.
        boolean flag = !allowReservations || Intrinsics.areEqual(availabilityText, "");
        // Series products use the series text. Other products use the first teaser's information,
        // falling back to "" when there is no teaser or it has no information.
        if (productShort.isInSeries()) {
            string = productShort.getSeriesText();
        } else {
            string = null;
            Iterable<Supplementary> teasers = productShort.getTeasers();
            Intrinsics.checkNotNullExpressionValue(teasers, "getTeasers(...)");
            Supplementary teaser = kotlin.collections.CollectionsKt.firstOrNull(teasers);
            if (teaser != null) {
                string = teaser.getInformation();
            }
            if (string == null) {
                string = "";
            }
        }
        String title = productShort.getTitle();
        Intrinsics.checkNotNullExpressionValue(title, "getTitle(...)");
        String authorsAsString = productShort.getAuthorsAsString();
        Intrinsics.checkNotNullExpressionValue(authorsAsString, "getAuthorsAsString(...)");
        // The empty text becomes null for the card only after flag has been computed from the
        // empty value, so the order of these steps matters.
        if (Intrinsics.areEqual(availabilityText, "")) {
            availabilityText = null;
        }
        CoverRequest createCoverRequest = CoverRequestFactory.createCoverRequest(productShort, false);
        String id = productShort.id;
        Intrinsics.checkNotNullExpressionValue(id, "id");
        TitleClickListener debouncedClickListeners = DebouncedClickListeners.create(id, this.view, true, 1);
        String latestAvailableIssueProductId = productShort.getLatestAvailableIssueProductId();
        // A product with no latest issue falls back to its own id, and checkNotNull then rejects a
        // null product id.
        if (latestAvailableIssueProductId == null) {
            latestAvailableIssueProductId = productShort.id;
        }
        Intrinsics.checkNotNull(latestAvailableIssueProductId);
        WishlistEntryController wishlistEntry = new WishlistEntryController(latestAvailableIssueProductId, kotlin.collections.CollectionsKt.emptyList());
        boolean inSeries = productShort.isInSeries();
        // Sold out is false when the product has no availability at all.
        return new SimpleCardItemData(string, title, authorsAsString, narrators, "", availabilityText, createCoverRequest, debouncedClickListeners, wishlistEntry, flag, inSeries, productShort.getAvailability() != null ? productShort.getAvailability().isSoldOut() : false, productShort.id, 8192);
    }

    /**
     * Maps a loaded (products, flag) pair to a page; the flag decides whether the next page is one or two ahead.
     */
    public static final GuiDataPage toPage(ProductListPresenter productListPresenter, Pair pair, int pageIndex, boolean allowReservations) {
        Iterable iterable = (Iterable) pair.getFirst();
        // Pre-sizes the list to the batch size, or to 10 when the batch is an Iterable that is not
        // a Collection.
        int capacity = kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10);
        ArrayList arrayList = new ArrayList(capacity);
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            arrayList.add(productListPresenter.toListItem((ProductShort_OLD) it.next(), allowReservations));
        }
        boolean flag = ((Boolean) pair.getSecond()).booleanValue();
        int size = productListPresenter.pageSize;
        // Example: pageIndex 3 gives nextPage 4 when the flag is true and 5 when it is false.
        int nextPage = flag ? pageIndex + 1 : pageIndex + 2;
        return new GuiDataPage(arrayList, size, nextPage, pageIndex);
    }

    /**
     * Returns true when none of the card items on the page is enabled.
     */
    public static final boolean hasNoEnabledItems(ProductListPresenter productListPresenter, GuiDataPage page) {
        ArrayList cardItems = new ArrayList();
        // Only SimpleCardItemData entries count; any other entry on the page is ignored.
        for (Object item : (Iterable) page.guiData) {
            if (item instanceof SimpleCardItemData) {
                cardItems.add(item);
            }
        }
        // A page with no card items returns true, the same as a page whose cards all have
        // isItemVisible false. Example: three cards with one visible give a count of 1 and return
        // false.
        if (!cardItems.isEmpty()) {
            int enabledCount = 0;
            for (Object item : cardItems) {
                // The negative check only trips if the counter wraps past Integer.MAX_VALUE.
                if (((SimpleCardItemData) item).isItemVisible && ++enabledCount < 0) {
                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                    throw null;
                }
            }
            if (enabledCount != 0) {
                return false;
            }
        }
        return true;
    }
}
