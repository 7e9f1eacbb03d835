/*
 * Handles a tap on a loan row in the loans list. A product in an unknown format gets a format
 * error dialog. A product in a known format is routed by SelleVex to the audiobook launch, to the
 * book handler, or to a my-magazines activity for magazines and magazine issues; any other type
 * only logs a warning.
 */
package app.catalog.ui;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.calvano.digital.library.mobile.android.catalog2.magazines.MyMagazinesActivity;
import com.calvano.digital.library.mobile.android.catalog2.myloans.MyLoansFragment;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import app.listeners.ProductClickListener;
import kotlin.jvm.internal.Intrinsics;
import app.loans3.ProductLoanTuple;
import app.log.AppLog;
import app.dialog.FileFormatDialogs;

public final class LoanClickListener extends ProductClickListener {
    public final MyLoansFragment fragment;
    public final ProductLoanTuple loan;

    public LoanClickListener(MyLoansFragment myLoansFragment, ProductLoanTuple productLoanTuple) {
        this.loan = productLoanTuple;
        this.fragment = myLoansFragment;
    }

    @Override // com.google.android.gms.cast.framework.media.c_2
    public final void q(View clickedView, String productId) {
        // clickedView must be non-null. productId is read only on the magazine route, because the
        // other routes take the whole tuple.
        Intrinsics.checkNotNullParameter(clickedView, "clickedView");
        ProductLoanTuple productLoanTuple = this.loan;
        // The format check comes first, so a product of any type in an unknown format never
        // reaches the type branches.
        if (ProductShort_OLD.Format.isKnownFormat(productLoanTuple.product.getFormat())) {
            ProductShort_OLD.SelleVex selleVex = productLoanTuple.product.getSelleVex();
            if (selleVex == ProductShort_OLD.SelleVex.Audiobook) {
                MyLoansFragment.launchLoanClick(this.fragment, clickedView, productLoanTuple);
            } else if (selleVex == ProductShort_OLD.SelleVex.Book) {
                MyLoansFragment.handleLoanClick(this.fragment, clickedView, productLoanTuple);
            } else if (selleVex == ProductShort_OLD.SelleVex.MagazineIssue || selleVex == ProductShort_OLD.SelleVex.Magazine) {
                String title = productLoanTuple.product.getTitle();
                Intrinsics.checkNotNullExpressionValue(title, "getTitle(...)");
                MyLoansFragment myLoansFragment = this.fragment;
                myLoansFragment.getClass();
                Context requireContext = myLoansFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                // Both magazine types start one activity built from the context, the clicked
                // product id, the product's title and false; requireContext throws if the fragment
                // is detached.
                myLoansFragment.startActivity(io.sentry.hints.i_2.myMagazinesIntent(requireContext, productId, title, false));
            } else {
                boolean debugEnabled = MyLoansFragment.firstLoad;
                // Nothing visible happens for other types; the warning names the SelleVex enum
                // constant.
                AppLog.reportWarningWithTag("MyLoansFragment", "An unexpected loan format was provided: " + productLoanTuple.product.getSelleVex().name());
            }
        } else {
            FragmentActivity requireActivity = this.fragment.requireActivity();
            Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity(...)");
            String formatString = productLoanTuple.product.getFormatString();
            Intrinsics.checkNotNullExpressionValue(formatString, "getFormatString(...)");
            FileFormatDialogs.createFormatErrorDialog(requireActivity, formatString);
        }
    }
}
