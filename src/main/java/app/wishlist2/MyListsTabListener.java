/*
 * On each tab selection on the my-lists screen, records the selected index on the fragment and
 * posts an EventBus event carrying that tab's format when one exists; reselect and unselect do
 * nothing.
 */
package app.wishlist2;

import com.calvano.digital.library.mobile.android.catalog2.wishlist.MyListsFragment;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.gui.common.WishlistSelleVexTabSelected;
import com.google.android.material.tabs.TabLayout;

public final class MyListsTabListener implements TabLayout.OnTabSelectedListener {

    public final MyListsFragment fragment;

    public MyListsTabListener(MyListsFragment myListsFragment) {
        this.fragment = myListsFragment;
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // Null tabs are ignored.
        if (tab != null) {
            // The index is recorded before the lookup and before any event is posted.
            this.fragment.setSelectedTabIndex(tab.getPosition());
            // The format of the tab's list page is posted; a position without a page posts no event.
            ProductShort_OLD.SelleVex selleVex = this.fragment.selleVexAt(tab.getPosition());
            if (selleVex != null) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new WishlistSelleVexTabSelected(selleVex));
            }
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }
}
