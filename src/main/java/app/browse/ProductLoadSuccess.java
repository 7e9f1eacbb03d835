/*
 * Runs the success path of a load, chosen by callbackType. Type 0 resumes a waiting continuation
 * with the first result as a BrowseItemNode. Any other type stores the first result on a
 * PDFReaderActivity and starts its cover and init coroutines. Both paths read only the first entry
 * of result.
 */
package app.browse;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import app.access.CacheCallback;
import app.covers.CoverRequest;
import app.covers.CoverRequestFactory;
import app.pdf.coroutines.ActivityInitCoroutine;
import app.pdf.coroutines.CoverViewCoroutine;

import com.calvano.digital.library.mobile.android.entity.model.BrowseItemNode;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity;


public final class ProductLoadSuccess extends CacheCallback {
    public final int callbackType;

    public final Object target;

    public ProductLoadSuccess(Object target, int callbackType) {
        this.callbackType = callbackType;
        this.target = target;
    }

    @Override
    public final void run() {
        int callbackType = this.callbackType;
        Object target = this.target;
        switch (callbackType) {
            case 0:
                {
                    // An empty first result fails the continuation with NORESULTS_ERROR instead of
                    // resuming with null; a first entry of another type throws ClassCastException.
                    BrowseItemNode node = (BrowseItemNode) result.first();
                    if (node != null) {
                        ((kotlinx.coroutines.CancellableContinuation) target).resumeWith(node);
                    } else {
                        ((kotlinx.coroutines.CancellableContinuation) target).resumeWith(kotlin.ResultKt.createFailure(BrowseError.NORESULTS_ERROR.getException()));
                    }
                    return;
                }
            default:
                {
                    PDFReaderActivity activity = (PDFReaderActivity) target;
                    app.log.AppLog.logInfoWithTag("PRA", "loadProductShortFromEA " + activity.getProductId() + " success " + (result.first() != null));
                    PolyEntity polyEntity = result.first();
                    // Assigned even when null, so productShort is cleared when nothing was found.
                    activity.productShort = (ProductShort_OLD) polyEntity;
                    ProductShort_OLD product = (ProductShort_OLD) result.first();
                    // A missing product calls handleMissingProduct, and so does a cover launch
                    // that returns null.
                    if (product != null) {
                        CoverRequest thumbnailRequest = CoverRequestFactory.createCoverRequest(product, false);
                        LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(activity);
                        if (lifecycleScope.launchWhenResumed((scope, cont) -> new CoverViewCoroutine(activity, thumbnailRequest).run(cont)) == null) {
                            activity.handleMissingProduct();
                        }
                    } else {
                        activity.handleMissingProduct();
                    }
                    LifecycleCoroutineScope lifecycleScope2 = LifecycleOwnerKt.getLifecycleScope(activity);
                    // Launched on every path of this branch, whether or not a product was found,
                    // and runs only once the activity is resumed.
                    lifecycleScope2.launchWhenResumed((scope, cont) -> new ActivityInitCoroutine(activity).run(cont));
                    return;
                }
        }
    }
}
