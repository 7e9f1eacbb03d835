/*
 * Runs a deferred call on the title details activity for a fixed product id, the same way
 * TitleDetailsClickListener does: kind 0 calls openProduct and every other kind calls loadProduct.
 */
package app.titledetails;

import kotlin.jvm.internal.Intrinsics;
import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity;

public final class TitleDetailsRunnable implements Runnable {

    public final int kind;

    public final TitleDetailsActivity activity;
    public final String productId;

    public TitleDetailsRunnable(TitleDetailsActivity titleDetailsActivity, String productId, int kind) {
        this.kind = kind;
        this.activity = titleDetailsActivity;
        this.productId = productId;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        String productId = this.productId;
        TitleDetailsActivity activity = this.activity;
        switch (kind) {
            case 0:
                // The activity and product id are checked for null on every run(), so a null id
                // throws here instead of reaching the activity.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(productId, "$productId");
                activity.openProduct(productId);
                return;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(productId, "$productId");
                activity.loadProduct(productId);
                return;
        }
    }
}
