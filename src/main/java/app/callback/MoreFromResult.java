/*
 * Carries a list of product ids and a flag, with no page type, for the "more from" callbacks.
 */
package app.callback;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class MoreFromResult {
    public final boolean hasMore;
    public final List productIds;

    public MoreFromResult(List productIds, boolean hasMore, ProductShort_OLD.SelleVex selleVex) {
        // selleVex must be non-null or this throws.
        Intrinsics.checkNotNullParameter(selleVex, "selleVex");
        this.productIds = productIds;
        this.hasMore = hasMore;
    }
}
