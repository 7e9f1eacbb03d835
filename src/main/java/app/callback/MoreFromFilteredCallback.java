/*
 * Receives a loaded "more from" page and resumes the waiting coroutine with its product ids, minus
 * one excluded id. It also passes on the page type and a flag computed from the page size against
 * limit. When the page has no id list, it resumes with an empty result instead.
 */
package app.callback;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

import app.access.PolyEntityCallback;

import com.calvano.digital.library.mobile.android.entity.model.MoreFromPage;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;

public final class MoreFromFilteredCallback extends PolyEntityCallback {
    public final CancellableContinuation continuation;
    public final String excludedId;
    public final ProductShort_OLD.SelleVex selleVex;
    public final int limit;

    public MoreFromFilteredCallback(int limit, ProductShort_OLD.SelleVex selleVex, CancellableContinuation continuation, String excludedId) {
        this.limit = limit;
        this.selleVex = selleVex;
        this.continuation = continuation;
        this.excludedId = excludedId;
    }

    @Override
    public void onEntity(PolyEntity polyEntity) {
        // The cast throws ClassCastException if the entity is not a MoreFromPage.
        MoreFromPage moreFromPage = (MoreFromPage) polyEntity;
        MoreFromPageResult resultForData = null;
        if (moreFromPage.productIds != null) {
            ProductShort_OLD.SelleVex selleVex = this.selleVex;
            ArrayList productIds;
            String productId;
            if (moreFromPage.productIds != null) {
                // Keep every product except the excluded one
                productIds = new ArrayList();
                for (Iterator i = moreFromPage.productIds.iterator(); i.hasNext(); ) {
                    productId = (String) i.next();
                    String excluded = excludedId;
                    // Intrinsics.areEqual is null-safe and every match is dropped, so duplicates
                    // of the excluded id all go, and a null excludedId removes null ids.
                    if (!Intrinsics.areEqual(productId, excluded)) {
                        productIds.add(productId);
                    }
                }
            } else {
                productIds = null;
            }
            // The flag uses the unfiltered size: limit 20 with 20 ids, one excluded, keeps 19 but
            // gives 20 < 20 = false; with 12 ids it gives true.
            resultForData = new MoreFromPageResult(productIds, moreFromPage.type, moreFromPage.productIds.size() < this.limit, selleVex);
        } else {
            // No id list on the page gives null ids, null type and a false flag.
            resultForData = new MoreFromPageResult(this.selleVex);
        }
        this.continuation.resumeWith(resultForData);
    }
}
