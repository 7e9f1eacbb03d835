/*
 * Carries one page of "more from" results: product ids, the page type and a flag. Callers in this
 * package build it from a loaded page or as an empty fallback.
 */
package app.callback;

import com.calvano.digital.library.mobile.android.entity.model.MoreFromPage;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class MoreFromPageResult {
    public final boolean hasMore;
    public final List productIds;
    public final MoreFromPage.Type type;

    public MoreFromPageResult(ProductShort_OLD.SelleVex selleVex) {
        // Empty result: null ids, null type and false.
        this(null, null, false, selleVex);
    }

    public MoreFromPageResult(List productIds, MoreFromPage.Type type, boolean hasMore, ProductShort_OLD.SelleVex selleVex) {
        // selleVex must be non-null or this throws, even though no field holds it.
        Intrinsics.checkNotNullParameter(selleVex, "selleVex");
        this.productIds = productIds;
        this.type = type;
        this.hasMore = hasMore;
    }
}
