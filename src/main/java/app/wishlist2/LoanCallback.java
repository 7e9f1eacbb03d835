/*
 * Loan callback for a wish-list item: when the view model reports a loan result, it re-enables the
 * button that started the request and, for some results, schedules follow-up work on the
 * fragment's lifecycle scope. The two constructors differ only in argument order, and that order
 * sets the variant: (view, fragment, tuple) gives 0 and (fragment, view, tuple) gives 1.
 * WishListClickListener pairs loadProduct with variant 0 and bindProduct with variant 1. Scheduled
 * blocks wait until the fragment is at least resumed.
 */
package app.wishlist2;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import app.analytics.NetworkUtils;
import app.loan.LoanEventListener;
import app.loans3.ProductLoanTuple;

import com.calvano.digital.library.mobile.android.catalog2.wishlist.WishListFragment;
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;

public final class LoanCallback implements LoanEventListener {

    // Selects which of the two callback behaviours this instance runs
    public final int variant;
    public final View view;
    public final WishListFragment fragment;
    public final ProductLoanTuple tuple;

    /**
     * Variant 0 constructor, used with loadProduct.
     */
    public LoanCallback(View view, WishListFragment wishListFragment, ProductLoanTuple productLoanTuple) {
        this.variant = 0;
        this.view = view;
        this.fragment = wishListFragment;
        this.tuple = productLoanTuple;
    }

    /**
     * Variant 1 constructor, used with bindProduct.
     */
    public LoanCallback(WishListFragment wishListFragment, View view, ProductLoanTuple productLoanTuple) {
        this.variant = 1;
        this.fragment = wishListFragment;
        this.view = view;
        this.tuple = productLoanTuple;
    }

    @Override
    public final void onLoanSuccess(LoanInfo loanInfo) {
        switch (this.variant) {
            case 0:
                // Throws if loanInfo is null, and the view is then not re-enabled.
                Intrinsics.checkNotNullParameter(loanInfo, "loanInfo");
                // Variant 0 follows up only when the loan came back with an id; a null id skips
                // the update but still re-enables the view.
                if (loanInfo.getId() != null) {
                    WishListFragment wishListFragment = this.fragment;
                    // The update object is built now but only executed once the fragment is
                    // resumed.
                    LoanItemUpdateCoroutine update = new LoanItemUpdateCoroutine(wishListFragment, this.tuple, loanInfo);
                    LifecycleOwnerKt.getLifecycleScope(wishListFragment).launchWhenResumed((scope, continuation) -> {
                        update.execute();
                        return kotlin.Unit.INSTANCE;
                    });
                }
                // Re-enabling happens whether or not a job was scheduled, undoing the disable done
                // before the loan request.
                this.view.setEnabled(true);
                return;
            default:
                Intrinsics.checkNotNullParameter(loanInfo, "loanInfo");
                // Variant 1 gates the same update on the connectivity flag instead of on the loan
                // id.
                if (NetworkUtils.connectionVerified) {
                    WishListFragment wishListFragment2 = this.fragment;
                    LifecycleOwnerKt.getLifecycleScope(wishListFragment2).launchWhenResumed((scope, cont) -> {
                        new LoanItemUpdateCoroutine(wishListFragment2, this.tuple, loanInfo).execute();
                        return kotlin.Unit.INSTANCE;
                    });
                }
                this.view.setEnabled(true);
                return;
        }

    }

    @Override
    public final void onLoanFailure(String errorMessage) {
        switch (this.variant) {
            case 0:
                Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
                // On failure, variant 0 resyncs the wish list and variant 1 removes the item, each
                // only while connectivity is verified.
                if (NetworkUtils.connectionVerified) {
                    LifecycleOwnerKt.getLifecycleScope(this.fragment).launchWhenResumed((scope, cont) -> new WishListSyncAction(this.fragment, this.tuple).invoke(cont));
                }
                this.view.setEnabled(true);
                return;
            default:
                Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
                if (NetworkUtils.connectionVerified) {
                    LifecycleOwnerKt.getLifecycleScope(this.fragment).launchWhenResumed((scope, cont) -> new WishListItemRemovalCoroutine(this.fragment, this.tuple).execute(cont));
                }
                this.view.setEnabled(true);
                return;
        }
    }

    @Override
    public final void onLoanCancel() {
        // Cancelling schedules no work in either variant; it only restores the button.
        switch (this.variant) {
            case 0:
                this.view.setEnabled(true);
                return;
            default:
                this.view.setEnabled(true);
                return;
        }
    }
}
