package app.navigation3;

import com.calvano.digital.library.mobile.android.readium2.views.ListNavigationView;
import com.google.android.material.tabs.TabLayout;

/**
 * Tab listener for the navigation drawer. Reselecting a tab and selecting one hand different
 * coroutine objects to b_2.Q, and unselecting does nothing.
 */
public final class ListNavigationTabListener implements TabLayout.OnTabSelectedListener {
    public final ListNavigationView listView;

    public ListNavigationTabListener(ListNavigationView listNavigationView) {
        this.listView = listNavigationView;
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
        ListNavigationView listNavigationView = this.listView;
        // Reselection uses TabSwitchCoroutine, so tapping the current tab again still triggers
        // work.
        org.chromium.support_lib_boundary.util.b_2.Q(listNavigationView, null, null, new TabSwitchCoroutine(tab, listNavigationView), 3);
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        ListNavigationView listNavigationView = this.listView;
        org.chromium.support_lib_boundary.util.b_2.Q(listNavigationView, null, null, new TabSelectCoroutine(tab, listNavigationView), 3);
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }
}
