/*
 * Handles a long press on one of several screens, using the kind code given at construction. The
 * kind decides both what target is cast to and what the press does. Kind 0 builds a wishlist popup
 * on the title details cover. Kind 1 starts a coroutine that loads subscription status for a list
 * item's cover. Kind 2 opens a SendLogFragment, and kinds 4 and 5 set a view model to refreshing.
 * Kind 3 and any other kind return false, so the press is not consumed. Kind and target must be
 * paired, or the cast throws ClassCastException.
 */
package app.titledetails;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity;
import com.calvano.digital.library.mobile.android.entity.model.Availability;
import com.calvano.digital.library.mobile.android.gui.ProductListItemView;
import com.calvano.digital.library.mobile.android.gui.common.coverView.CoverView;
import com.calvano.digital.library.mobile.android.startup.fragments.LoginFragment;
import com.calvano.digital.library.mobile.android.startup.fragments.SendLogFragment;
import com.calvano.digital.library.mobile.android.startup.fragments.SplashFragment;
import com.bravato.BorrowBoxLibrary.R;
import com.bravato.BorrowBoxLibrary.databinding.ContentListBinding;

import app.borrow.coroutines.BookItemViews;
import app.borrow.coroutines.SubscriptionStatusLoader;
import app.home.StartupViewModel;
import app.settings2.SettingsFragment;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ItemLongClickListener implements View.OnLongClickListener {

    /**
     * Picks the branch in onLongClick and stays the same for the listener's lifetime.
     */
    public final int kind;

    /**
     * The object the press acts on; its runtime type must match the class that the kind's branch
     * casts to.
     */
    public final Object target;

    public ItemLongClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View view) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                TitleDetailsActivity titleDetailsActivity = (TitleDetailsActivity) target;
                // Fails fast on a null target before any field of the activity is read.
                Intrinsics.checkNotNullParameter(titleDetailsActivity, "this$0");
                ContentListBinding contentListBinding = titleDetailsActivity.binding;
                // binding is a late-set property, so a press that arrives before it is assigned
                // throws UninitializedPropertyAccessException.
                if (contentListBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Context context = contentListBinding.includedEmptyState.cover.getContext();
                ContentListBinding contentListBinding2 = titleDetailsActivity.binding;
                if (contentListBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                PopupMenu popupMenu = new PopupMenu(context, contentListBinding2.includedEmptyState.cover);
                // Stored on the activity, which then holds a reference to the popup while it is
                // shown.
                titleDetailsActivity.popupMenu = popupMenu;
                popupMenu.inflate(R.menu.wishlist_entry_menu);
                MenuItem findItem = popupMenu.getMenu().findItem(R.id.menu_item_list_remove);
                // Loads a string resource by its numeric id and spans it from 0 to its full
                // length, so the whole remove title takes the fixed foreground colour.
                String string = titleDetailsActivity.getString(2132083317);
                SpannableString spannableString = new SpannableString(string);
                spannableString.setSpan(new ForegroundColorSpan(-65536), 0, spannableString.length(), 0);
                findItem.setTitle(spannableString);
                // Inside the wishlist only the remove entry is made visible here. Otherwise the
                // add entry is shown unless availability reports sold out, and a null availability
                // counts as not sold out, so it also gives visible true.
                if (titleDetailsActivity.inWishlist) {
                    findItem.setVisible(true);
                } else {
                    Availability availability = titleDetailsActivity.availability;
                    popupMenu.getMenu().findItem(R.id.menu_item_list_add).setVisible(availability != null ? Boolean.valueOf(!availability.isSoldOut()).booleanValue() : true);
                }
                // Handler kind 0 on the same activity receives whichever menu entry is chosen.
                popupMenu.setOnMenuItemClickListener(new MenuItemClickHandler(titleDetailsActivity, 0));
                popupMenu.show();
                // Returning true consumes the long press, so no ordinary click is delivered after
                // it.
                return true;
            case 1:
                ProductListItemView productListItemView = (ProductListItemView) target;
                Intrinsics.checkNotNullParameter(productListItemView, "this$0");
                BookItemViews bookItemViews = productListItemView.getHolder();
                // The load runs in the item view's own scope and gets the holder's cover view. A
                // null holder throws UninitializedPropertyAccessException instead of launching.
                if (bookItemViews != null) {
                    BuildersKt.launch(productListItemView.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new SubscriptionStatusLoader(productListItemView, bookItemViews.cover).load(continuation));
                    return true;
                }
                Intrinsics.throwUninitializedPropertyAccessException("holder");
                throw null;
            case 2:
                SettingsFragment settingsFragment = (SettingsFragment) target;
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                // A new SendLogFragment is created on every press.
                settingsFragment.openFragment(new SendLogFragment());
                return true;
            case 3:
                // The reader's web view handles its long presses with its own listener now.
                return false;
            case 4:
                LoginFragment loginFragment = (LoginFragment) target;
                Intrinsics.checkNotNullParameter(loginFragment, "this$0");
                // Only sets refreshing on the startup view model; nothing else happens in this
                // branch.
                loginFragment.getStartupViewModel().setRefreshing(true);
                return true;
            case 5:
                SplashFragment splashFragment = (SplashFragment) target;
                Intrinsics.checkNotNullParameter(splashFragment, "this$0");
                // Same as kind 4, but through the splash fragment's shared view model.
                splashFragment.getSharedViewModel().setRefreshing(true);
                return true;
            default:
                // The PDF SDK's action menu rows (merged into this class) keep their own listener.
                return false;
        }
    }
}
