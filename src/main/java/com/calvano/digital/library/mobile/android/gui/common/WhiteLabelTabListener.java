/*
 * Tab listener that asks a WhiteLabelTabLayout to recolor a tab's text by position, passing true
 * when the tab is selected and false when it is unselected.
 */
package com.calvano.digital.library.mobile.android.gui.common;

import com.google.android.material.tabs.TabLayout;

public final class WhiteLabelTabListener implements TabLayout.OnTabSelectedListener {
    public final WhiteLabelTabLayout tabLayout;

    public WhiteLabelTabListener(WhiteLabelTabLayout whiteLabelTabLayout) {
        tabLayout = whiteLabelTabLayout;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // Null tabs are ignored.
        if (tab != null) {
            tabLayout.updateTabTextColor(tab.getPosition(), true);
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        if (tab != null) {
            tabLayout.updateTabTextColor(tab.getPosition(), false);
        }
    }

    /**
     * Reselecting a tab leaves its text color unchanged.
     */
    @Override
    public final void onTabReselected(TabLayout.Tab tab) {}
}
