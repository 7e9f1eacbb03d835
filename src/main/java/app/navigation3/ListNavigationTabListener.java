/*
 * Launches a coroutine in the ListNavigationView's scope on each tab selection or reselection,
 * handing the tab and the view to the job object.
 */
package app.navigation3;

import com.calvano.digital.library.mobile.android.readium2.views.ListNavigationView;
import com.google.android.material.tabs.TabLayout;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Tab listener for the navigation drawer. Reselecting a tab and selecting one hand different
 * coroutine objects to launch, and unselecting does nothing.
 */
public final class ListNavigationTabListener implements TabLayout.OnTabSelectedListener {
    public final ListNavigationView listView;

    public ListNavigationTabListener(ListNavigationView listNavigationView) {
        this.listView = listNavigationView;
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
        ListNavigationView listNavigationView = this.listView;
        // The view itself serves as the CoroutineScope, with no extra context and the default
        // start, so the job is scheduled at once and lives as long as that scope.
        BuildersKt.launch(listNavigationView, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TabSwitchCoroutine(tab, listNavigationView));
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        ListNavigationView listNavigationView = this.listView;
        // Each selection launches its own coroutine, and this listener keeps no handle to it.
        BuildersKt.launch(listNavigationView, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TabSelectCoroutine(tab, listNavigationView));
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }
}
