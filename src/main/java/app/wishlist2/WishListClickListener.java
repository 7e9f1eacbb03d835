/*
 * Click handler for a wish-list item's loan button. When connectivity is verified, it disables the
 * button and asks the fragment's view model to act on the product, passing a LoanCallback that
 * re-enables the button when a result arrives; otherwise it shows the fragment's error dialog.
 * Variant 0 calls bindProduct and any other value calls loadProduct. Each is paired with the
 * opposite LoanCallback variant, so bindProduct's results are handled by variant 1 and
 * loadProduct's by variant 0.
 */
package app.wishlist2;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.view.View;

import app.analytics.NetworkUtils;
import app.catalog2.ProductDetailViewModel;
import app.loans3.ProductLoanTuple;

import com.calvano.digital.library.mobile.android.catalog2.wishlist.WishListFragment;

public final class WishListClickListener implements View.OnClickListener {

    // Selects which of the two click actions this listener performs
    public final int variant;
    public final WishListFragment fragment;
    public final ProductLoanTuple tuple;

    public WishListClickListener(WishListFragment wishListFragment, ProductLoanTuple productLoanTuple, int i) {
        this.variant = i;
        this.fragment = wishListFragment;
        this.tuple = productLoanTuple;
    }

    @Override
    public final void onClick(View view) {
        WishListFragment wishListFragment = this.fragment;
        ProductLoanTuple productLoanTuple = this.tuple;
        switch (this.variant) {
            case 0: {
                Intrinsics.checkNotNullParameter(wishListFragment, "this$0");
                Intrinsics.checkNotNullParameter(productLoanTuple, "$tuple");
                // Throws if the clicked view is null, before anything is disabled.
                Intrinsics.checkNotNull(view);
                if (NetworkUtils.connectionVerified) {
                    // Disabling blocks repeat taps while the request is pending; each LoanCallback
                    // result method turns it back on.
                    view.setEnabled(false);
                    ProductDetailViewModel itemsViewModel = wishListFragment.getItemsViewModel();
                    // requireContext throws if the fragment is no longer attached to a context.
                    Context requireContext = wishListFragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                    itemsViewModel.bindProduct(productLoanTuple.product, requireContext, new LoanCallback(wishListFragment, view, productLoanTuple));
                    return;
                }
                // Without verified connectivity nothing is disabled and no request is made.
                wishListFragment.showErrorDialog();
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(wishListFragment, "this$0");
                Intrinsics.checkNotNullParameter(productLoanTuple, "$tuple");
                Intrinsics.checkNotNull(view);
                if (NetworkUtils.connectionVerified) {
                    view.setEnabled(false);
                    ProductDetailViewModel itemsViewModel = wishListFragment.getItemsViewModel();
                    Context requireContext = wishListFragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                    itemsViewModel.loadProduct(productLoanTuple.product, requireContext, new LoanCallback(view, wishListFragment, productLoanTuple));
                    return;
                }
                wishListFragment.showErrorDialog();
                return;
            }
        }
    }
}
