/*
 * Reacts to tab changes on the my-content screen: selecting a tab posts an EventBus event, updates
 * the fragment's app bar scroll flags and reports a screen view named after the tab's fragment
 * class. Reselecting and unselecting do nothing.
 */
package app.wishlist2;

import androidx.fragment.app.Fragment;

import app.ui.FragmentListAdapter;

import com.calvano.digital.library.mobile.android.BaseApplication;
import com.calvano.digital.library.mobile.android.catalog2.wishlist.MyContentFragment;
import com.calvano.digital.library.mobile.android.gui.common.AvailabilityFilterShouldShow;
import com.calvano.digital.library.mobile.android.gui.common.ReadingListTabSelected;
import com.google.android.material.tabs.TabLayout;

public final class MyContentTabListener implements TabLayout.OnTabSelectedListener {

    public final MyContentFragment fragment;
    public final FragmentListAdapter tabs;

    public MyContentTabListener(MyContentFragment myContentFragment, FragmentListAdapter fragmentListAdapter) {
        this.fragment = myContentFragment;
        this.tabs = fragmentListAdapter;
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // A null tab is ignored, so no event is posted and nothing is tracked.
        if (tab != null) {
            // The first tab posts a request to hide the availability filter; every other position
            // posts ReadingListTabSelected.
            if (tab.getPosition() == 0) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new AvailabilityFilterShouldShow(false));
            } else {
                org.greenrobot.eventbus.EventBus.getDefault().post(new ReadingListTabSelected());
            }
            this.fragment.updateAppBarScrollFlags(Integer.valueOf(tab.getPosition()));
            // The tracked name is the simple class name of the fragment the adapter holds at that
            // position, so position 1 reports the second fragment's class.
            BaseApplication.Companion.screenTracker().trackScreen(kotlin.collections.CollectionsKt.getOrNull(this.tabs.fragments, tab.getPosition()).getClass().getSimpleName());
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }
}
