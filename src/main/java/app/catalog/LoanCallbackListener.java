/*
 * Callback for a loan request started from a banner button: it enables again the view that was
 * disabled when the request began, whatever the outcome. On failure with a network connection
 * present, it first passes the product's id to the fragment's view model updateProductShort.
 */
package app.catalog;

import android.view.View;

import app.analytics.NetworkUtils;
import app.catalog2.ProductDetailViewModel;
import app.loan.LoanEventListener;
import app.loans3.ProductLoanTuple;

import com.calvano.digital.library.mobile.android.catalog2.catalog.CatalogFragment;
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;
import kotlin.jvm.internal.Intrinsics;

public final class LoanCallbackListener implements LoanEventListener {

    // Tells which banner action created this callback; both variants behave alike.
    public final int variant;

    public final View view;
    public final CatalogFragment fragment;
    /**
     * Product and availability pair whose product id is used on failure.
     */
    public final ProductLoanTuple item;

    public LoanCallbackListener(
        final View view,
        final CatalogFragment fragment,
        final ProductLoanTuple item,
        final int variant
    ) {
        this.variant = variant;
        this.view = view;
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onLoanSuccess(final LoanInfo loanInfo) {
        switch(variant) {
            case 0:
                final View view = this.view;
                // Throws if the loan info is null; the info is not otherwise used.
                Intrinsics.checkNotNullParameter(loanInfo, "loanInfo");
                view.setEnabled(true);
                break;
            default:
                final View view2 = this.view;
                Intrinsics.checkNotNullParameter(loanInfo, "loanInfo");
                view2.setEnabled(true);
                break;
        }
    }

    @Override
    public void onLoanFailure(final String errorMessage) {
        switch(variant) {
            case 0:
                final View view = this.view;
                final ProductLoanTuple item = this.item;
                final CatalogFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
                // Skipped when offline, where updateProductShort is not called, but the view is
                // still enabled again below.
                if(NetworkUtils.isConnected()) {
                    final ProductDetailViewModel filterViewModel = fragment.getFilterViewModel();
                    final String id = item.product.id;
                    // Rejects a null product id with an exception.
                    Intrinsics.checkNotNullExpressionValue(id, "id");
                    filterViewModel.updateProductShort(id);
                }
                view.setEnabled(true);
                break;
            default:
                final View view2 = this.view;
                final ProductLoanTuple item2 = this.item;
                final CatalogFragment fragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
                if(NetworkUtils.isConnected()) {
                    final ProductDetailViewModel filterViewModel2 = fragment2.getFilterViewModel();
                    final String id2 = item2.product.id;
                    Intrinsics.checkNotNullExpressionValue(id2, "id");
                    filterViewModel2.updateProductShort(id2);
                }
                view2.setEnabled(true);
                break;
        }
    }

    @Override
    public void onLoanCancel() {
        // A cancelled request enables the view again in the same way as a successful one.
        switch(variant) {
            case 0:
                final View view = this.view;
                view.setEnabled(true);
                break;
            default:
                final View view2 = this.view;
                view2.setEnabled(true);
                break;
        }
    }
}
