/*
 * Handles the wish-list item's popup menu. The remove entry launches a removal job for the item on
 * the fragment's lifecycle scope, the share entry schedules a product detail load that waits until
 * the fragment is resumed, and any other entry is reported as not handled. Both jobs receive the
 * fragment and the item's tuple.
 */
package app.wishlist2;

import kotlin.jvm.internal.Intrinsics;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import app.wishlist4.WishlistProductTupleEntryEntity;

import com.calvano.digital.library.mobile.android.catalog2.wishlist.WishListFragment;
import com.bravato.BorrowBoxLibrary.R;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class WishListMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final WishListFragment fragment;
    public final WishlistProductTupleEntryEntity tuple;

    public WishListMenuListener(WishListFragment wishListFragment, WishlistProductTupleEntryEntity wishlistProductTupleEntryEntity) {
        this.fragment = wishListFragment;
        this.tuple = wishlistProductTupleEntryEntity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        WishListFragment wishListFragment = this.fragment;

        Intrinsics.checkNotNullParameter(wishListFragment, "this$0");
        WishlistProductTupleEntryEntity wishlistProductTupleEntryEntity = this.tuple;
        Intrinsics.checkNotNullParameter(wishlistProductTupleEntryEntity, "$tuple");
        int itemId = menuItem.getItemId();
        boolean handled = true;
        // Item ids are matched against the app's resource ids; returning true for these two
        // entries tells the menu the click was consumed.
        if (itemId == R.id.menu_item_list_remove) {
            LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(wishListFragment);
            // Removal is started right away through launch on the fragment's lifecycle scope.
            BuildersKt.launch(lifecycleScope, kotlinx.coroutines.Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, cont) -> WishListSelleVexJobKt.wishListSelleVexJob(wishListFragment, wishlistProductTupleEntryEntity, cont));
        } else if (itemId == R.id.menu_item_share) {
            // Unlike removal, the share job is held back until the fragment reaches the resumed
            // state.
            LifecycleOwnerKt.getLifecycleScope(wishListFragment).launchWhenResumed((scope, cont) -> ProductDetailLoadJobKt.productDetailLoadJob(wishListFragment, wishlistProductTupleEntryEntity, cont));
        } else {
            // Any other id returns false, meaning the click was not consumed here.
            handled = false;
        }
        return handled;
    }
}
