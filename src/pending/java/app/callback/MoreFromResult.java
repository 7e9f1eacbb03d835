package app.callback;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.typesafe.config.impl.f1_2;

import java.util.List;

/**
 * Outcome of one load: the product ids plus a flag computed by the caller.
 */
public final class MoreFromResult {
    public final boolean hasMore;
    public final List productIds;

    public MoreFromResult(List productIds, boolean hasMore, ProductShort_OLD.SelleVex selleVex) {
        f1_2.p(selleVex, "selleVex");
        this.productIds = productIds;
        this.hasMore = hasMore;
    }
}
