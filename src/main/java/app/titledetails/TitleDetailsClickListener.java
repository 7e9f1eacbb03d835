/*
 * Turns a click into a call on the title details activity for a fixed product id: kind 0 calls
 * openProduct and every other kind calls loadProduct.
 */
package app.titledetails;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity;

public final class TitleDetailsClickListener implements View.OnClickListener {

    public final int kind;

    public final TitleDetailsActivity activity;
    public final String productId;

    public TitleDetailsClickListener(TitleDetailsActivity titleDetailsActivity, String productId, int kind) {
        this.kind = kind;
        this.activity = titleDetailsActivity;
        this.productId = productId;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        String productId = this.productId;
        TitleDetailsActivity activity = this.activity;
        switch (kind) {
            case 0:
                // Both branches reject a null activity or product id by throwing, so null is never
                // passed on to the activity.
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
