/*
 * Runs one of three completion actions for a cache lookup, chosen by the kind code passed to the
 * constructor, and reads the lookup outcome from the inherited result field. Kind 0 forwards the
 * first cached entity to an entity callback. Kind 1 dismisses a loading dialog, then either opens
 * title details or shows a message. Any other kind resumes a coroutine with the cached products
 * for a list of IDs. Each kind casts the three generic Object fields differently, so the
 * constructor arguments must match the kind or run() fails with a ClassCastException.
 */
package app.access;

import app.browse.BrowseError;
import app.browse.BrowsePager;
import app.dialog.LoadingDialog;
import app.log.AppLog;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CancellableContinuation;

public final class ActionRunnable extends CacheCallback {
    /**
     * Selects the branch in run(); only 0 and 1 have their own branches, and every other value
     * takes the coroutine branch.
     */
    public final int kind;
    /**
     * For kind 0 this is the entity callback, for kind 1 the LoadingDialog, and otherwise the list
     * of IDs passed to getAll.
     */
    public final Object target;
    /**
     * For kind 0 this is a ResultCallback, for kind 1 the BorrowBoxMainActivity, and otherwise the
     * CancellableContinuation that receives the outcome.
     */
    public final Object callback2;
    /**
     * For kind 1 this is the product ID String, and for the coroutine branch the BrowsePager used
     * for filtering; the kind 0 branch does not read it.
     */
    public final Object payload;

    public ActionRunnable(int kind, Object target, Object callback2, Object payload) {
        this.kind = kind;
        this.target = target;
        this.callback2 = callback2;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object payload = this.payload;
        Object target = this.target;
        Object callback2 = this.callback2;
        switch (kind) {
            case 0:
                // Kind 0 hands the first cached entity to the PolyEntityCallback together with its
                // result callback. With no entity, the error callback runs instead.
                PolyEntity polyEntity = this.result.first();
                if (polyEntity != null) {
                    PolyEntityCallback polyEntityCallback = (PolyEntityCallback) target;
                    polyEntityCallback.callback = (ResultCallback) callback2;
                    polyEntityCallback.onEntity(polyEntity);
                    return;
                } else {
                    this.callback.run();
                    return;
                }
            case 1:
                LoadingDialog loadingDialog = (LoadingDialog) target;
                // The dialog is dismissed before the result is checked, so it closes on both the
                // found and the not-found path.
                loadingDialog.dismiss();
                if (((ProductShort_OLD) this.result.first()) != null) {
                    BorrowBoxMainActivity borrowBoxMainActivity = (BorrowBoxMainActivity) callback2;
                    String productId = (String) payload;
                    // The getClass() call only forces a NullPointerException if the activity is
                    // null.
                    borrowBoxMainActivity.getClass();
                    AppLog.logInfo("Found product; showing title details");
                    // A found product with a null ID closes the dialog and logs, but opens no
                    // screen.
                    if (productId != null) {
                        borrowBoxMainActivity.startActivity(com.google.firebase.heartbeatinfo.e_2.createTitleDetailsIntent(borrowBoxMainActivity, productId, false));
                        return;
                    }
                    return;
                }
                ((BorrowBoxMainActivity) callback2).showMessageDialog(2132082982, 2132082983);
                return;
            default:
                CacheResult cacheResult = this.result;
                // A missing result and a result with no entities both resume the continuation with
                // the NORESULTS_ERROR exception as a failure, so the awaiting coroutine throws it.
                if (cacheResult == null) {
                    ((CancellableContinuation) callback2).resumeWith(ResultKt.createFailure(BrowseError.NORESULTS_ERROR.getException()));
                    return;
                }
                Collection<PolyEntity> values = cacheResult.entitiesById.values();
                Intrinsics.checkNotNullExpressionValue(values, "getEntities(...)");
                if (values.isEmpty()) {
                    ((CancellableContinuation) callback2).resumeWith(ResultKt.createFailure(BrowseError.NORESULTS_ERROR.getException()));
                    return;
                }
                // Looks up the entities for the ID list in target, drops nulls for IDs the cache
                // does not hold, and copies the rest into a mutable list.
                List list = CollectionsKt.toMutableList(CollectionsKt.filterNotNull(cacheResult.getAll((List) target)));
                BrowsePager browsePager = (BrowsePager) payload;
                ArrayList arrayList = new ArrayList();
                // When isLoading() returns true, only products whose availability reports
                // available are kept; otherwise every product passes and no cast happens. For
                // example, three products with one unavailable give three results when not loading
                // and two when loading.
                for (Object product : list) {
                    if (!browsePager.isLoading() || ((ProductShort_OLD) product).getAvailability().isAvailable()) {
                        arrayList.add(product);
                    }
                }
                ((CancellableContinuation) callback2).resumeWith(arrayList);
                return;
        }
    }

    /**
     * Builds a kind 0 runnable and stores the EntityAccess in payload, which the kind 0 branch of
     * run() does not read.
     */
    public ActionRunnable(EntityAccess entityAccess, PolyEntityCallback polyEntityCallback, ResultCallback resultCallback) {
        this.kind = 0;
        this.payload = entityAccess;
        this.target = polyEntityCallback;
        this.callback2 = resultCallback;
    }
}
