/*
 * Refreshes the navigation drawer's list each time the drawer finishes opening, choosing what to
 * show from the tab that is currently selected.
 */
package app.navigation3;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.calvano.digital.library.mobile.android.gui.common.WhiteLabelTabLayout;
import com.calvano.digital.library.mobile.android.readium2.views.ListNavigationView;
import kotlin.jvm.internal.Intrinsics;

public final class DrawerOpenListener extends DrawerLayout.SimpleDrawerListener {

    public final ListNavigationView listView;

    public DrawerOpenListener(ListNavigationView listNavigationView) {
        this.listView = listNavigationView;
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        Intrinsics.checkNotNullParameter(drawerView, "drawerView");
        int selectedTabPosition = this.listView.binding.tabLayout.getSelectedTabPosition();
        // Tab 0 shows the table of contents and tab 1 the bookmarks. Any other position, including
        // -1 when no tab is selected, leaves the list untouched.
        if (selectedTabPosition == 0) {
            this.listView.showTOC();
        } else {
            if (selectedTabPosition != 1) {
                return;
            }
            this.listView.showBookmarks();
        }
    }
}
