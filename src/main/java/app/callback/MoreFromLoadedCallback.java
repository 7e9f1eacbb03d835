/*
 * Receives a loaded "more from" page and resumes the waiting coroutine with its raw product ids,
 * plus a flag set when fewer ids than limit arrived. A page without an id list hands control to
 * the inherited callback instead.
 */
package app.callback;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

import app.access.PolyEntityCallback;

import com.calvano.digital.library.mobile.android.entity.model.MoreFromPage;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;

import java.util.List;

public final class MoreFromLoadedCallback extends PolyEntityCallback {
    public final CancellableContinuation continuation;
    public final int limit;
    public final ProductShort_OLD.SelleVex selleVex;

    public MoreFromLoadedCallback(CancellableContinuation continuation, int limit, ProductShort_OLD.SelleVex selleVex) {
        this.continuation = continuation;
        this.limit = limit;
        this.selleVex = selleVex;
    }

    @Override
    public void onEntity(PolyEntity polyEntity) {
        MoreFromPage moreFromPage = (MoreFromPage) polyEntity;
        List<String> list = moreFromPage.productIds;
        if (list != null) {
            // The list is passed as is with no filtering; limit 20 with 5 ids gives a flag of
            // true, and with 20 ids gives false.
            this.continuation.resumeWith(new MoreFromResult(list, list.size() < this.limit, this.selleVex));
        } else {
            // The continuation is not resumed on this path.
            this.callback.run();
        }
    }
}
