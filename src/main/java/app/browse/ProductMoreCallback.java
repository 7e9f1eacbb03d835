/*
 * Receives a finished task result and turns at most its first product into one card item, which it
 * hands to callback.
 */
package app.browse;

import kotlin.jvm.internal.Intrinsics;
import android.support.wearable.view.j_2;

import app.result.ApiResult;
import app.task3.TaskObserver;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ProductMoreCallback extends TaskObserver {
    public final MoreFromRepository repository;

    public final j_2 host;

    public final boolean showAll;

    public final Function1 callback;

    public ProductMoreCallback(MoreFromRepository moreFromRepository, j_2 cardHost, boolean showAll, Function1 callback) {
        this.repository = moreFromRepository;
        this.host = cardHost;
        this.showAll = showAll;
        this.callback = callback;
    }

    @Override
    public final void onTaskCompleted(ApiResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        // Each check below stops silently. Data that is not a List, an empty list, or a first
        // entry that is null or not a ProductShort_OLD means callback is never invoked.
        List listResult = result.data instanceof List ? (List) result.data : (List) null;
        if (listResult != null) {
            Object first = kotlin.collections.CollectionsKt.firstOrNull(listResult);
            if (first != null) {
                ProductShort_OLD item = first instanceof ProductShort_OLD ? (ProductShort_OLD) first : null;
                if (item != null) {
                    // Only the first product is mapped. For example, data [p1, p2] yields a card
                    // for p1 and ignores p2.
                    List products = kotlin.collections.CollectionsKt.listOf(item);
                    ArrayList resultList = this.repository.pageCache.mapToItems(products, this.host, this.showAll);
                    // Mapping can return no items, in which case nothing is delivered.
                    if (!resultList.isEmpty()) {
                        this.callback.invoke(kotlin.collections.CollectionsKt.first(resultList));
                    }
                }
            }
        }
    }
}
