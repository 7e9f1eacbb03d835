/*
 * Handles a tap on a magazine row. A tuple on loan opens through the fragment when its format is
 * known, or shows a format error dialog when it is not. Any other tuple opens the title details
 * screen for the clicked product id.
 */
package app.catalog.ui;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity;
import com.calvano.digital.library.mobile.android.catalog2.myloans.MyMagazinesFragment;
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import app.listeners.ProductClickListener;
import kotlin.jvm.internal.Intrinsics;
import app.dialog.FileFormatDialogs;
import app.loans3.ProductLoanTuple;

public final class MagazineClickListener extends ProductClickListener {
    public final MyMagazinesFragment fragment;
    public final ProductLoanTuple loan;

    public MagazineClickListener(ProductLoanTuple productLoanTuple, MyMagazinesFragment myMagazinesFragment) {
        this.loan = productLoanTuple;
        this.fragment = myMagazinesFragment;
    }

    @Override // com.google.android.gms.cast.framework.media.c_2
    public final void q(View clickedView, String productId) {
        Intrinsics.checkNotNullParameter(clickedView, "clickedView");
        ProductLoanTuple productLoanTuple = this.loan;
        LoanInfo loanInfo = productLoanTuple.loanInfo;
        // A tuple with no loanInfo gets a null status, which never equals LOANED, so it goes to
        // title details.
        LoanInfo.LoanStatus loanStatus = loanInfo != null ? loanInfo.getLoanStatus() : null;
        LoanInfo.LoanStatus loanStatus2 = LoanInfo.LoanStatus.LOANED;
        MyMagazinesFragment myMagazinesFragment = this.fragment;
        if (loanStatus == loanStatus2) {
            // The format is checked only for loaned tuples; title details open whatever the
            // format.
            if (ProductShort_OLD.Format.isKnownFormat(productLoanTuple.product.getFormat())) {
                myMagazinesFragment.onItemClicked(clickedView, productLoanTuple);
                return;
            }
            FragmentActivity activity = myMagazinesFragment.getActivity();
            // getActivity returns null once the fragment is detached, and this check then throws
            // NullPointerException before the dialog is built.
            Intrinsics.checkNotNull(activity);
            String formatString = productLoanTuple.product.getFormatString();
            Intrinsics.checkNotNullExpressionValue(formatString, "getFormatString(...)");
            FileFormatDialogs.createFormatErrorDialog(activity, formatString);
            return;
        }
        // Reached for any status other than LOANED; requireContext throws if the fragment is
        // detached.
        Context context = myMagazinesFragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        myMagazinesFragment.startActivity(com.google.firebase.heartbeatinfo.e_2.createTitleDetailsIntent(context, productId, false));
    }
}
