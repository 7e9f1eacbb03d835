/*
 * Forwards a swipe-to-refresh gesture to the fragment's wish-list refresh. Both variants make the
 * same call, so the variant passed to the constructor does not change behaviour.
 */
package app.wishlist2;

import kotlin.jvm.internal.Intrinsics;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvano.digital.library.mobile.android.catalog2.wishlist.WishListFragment;

public final class WishListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    // Selects which of the two refresh sources this listener serves
    public final int variant;
    public final WishListFragment fragment;

    public WishListRefreshListener(WishListFragment wishListFragment, int i) {
        this.variant = i;
        this.fragment = wishListFragment;
    }

    @Override
    public final void onRefresh() {
        int i = this.variant;
        WishListFragment wishListFragment = this.fragment;
        switch (i) {
            case 0:
                // Throws if the fragment reference is null, before any refresh starts.
                Intrinsics.checkNotNullParameter(wishListFragment, "this$0");
                wishListFragment.refreshWishlist();
                return;
            default:
                Intrinsics.checkNotNullParameter(wishListFragment, "this$0");
                wishListFragment.refreshWishlist();
                return;
        }
    }
}
