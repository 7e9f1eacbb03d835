/*
 * Opens a magazine loan through the fragment when its format is known and shows a format error
 * dialog otherwise; unlike MagazineClickListener, it never checks loan status.
 */
package app.catalog.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.calvano.digital.library.mobile.android.catalog2.myloans.MyMagazinesFragment;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import app.listeners.ProductClickListener;
import kotlin.jvm.internal.Intrinsics;
import app.dialog.FileFormatDialogs;
import app.loans3.ProductLoanTuple;

public final class MagazineFormatClickListener extends ProductClickListener {
    public final MyMagazinesFragment fragment;
    public final ProductLoanTuple loan;

    public MagazineFormatClickListener(ProductLoanTuple productLoanTuple, MyMagazinesFragment myMagazinesFragment) {
        this.loan = productLoanTuple;
        this.fragment = myMagazinesFragment;
    }

    @Override // com.google.android.gms.cast.framework.media.c_2
    public final void q(View clickedView, String productId) {
        Intrinsics.checkNotNullParameter(clickedView, "clickedView");
        ProductLoanTuple productLoanTuple = this.loan;
        // Only the format decides the route; productId is not read.
        if (ProductShort_OLD.Format.isKnownFormat(productLoanTuple.product.getFormat())) {
            this.fragment.onItemClicked(clickedView, productLoanTuple);
            return;
        }
        FragmentActivity activity = this.fragment.getActivity();
        // A detached fragment has no activity, so this check throws NullPointerException instead
        // of showing the dialog.
        Intrinsics.checkNotNull(activity);
        String formatString = productLoanTuple.product.getFormatString();
        Intrinsics.checkNotNullExpressionValue(formatString, "getFormatString(...)");
        // The dialog receives the product's raw format string.
        FileFormatDialogs.createFormatErrorDialog(activity, formatString);
    }
}
