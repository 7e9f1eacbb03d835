/*
 * Reacts to a newly selected tab by emptying the fragment's product list, then asks the fragment
 * to load products for the left tab layout's current position paired with the selected tab's
 * position. Unselect and reselect events are ignored, so tapping the current tab again does not
 * reload.
 */
package app.catalog;

import com.calvano.digital.library.mobile.android.catalog2.catalog.CatalogFragment;
import com.calvano.digital.library.mobile.android.gui.multilinearlist.MultiLinearRecyclerView;
import com.bravato.BorrowBoxLibrary.databinding.TabbedListBinding;
import com.google.android.material.tabs.TabLayout;

public final class CatalogTabChangedListener implements TabLayout.OnTabSelectedListener {

    public CatalogTabChangedListener(final CatalogFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public final CatalogFragment fragment;

    @Override
    public void onTabSelected(final TabLayout.Tab tab) {
        if(tab != null) {
            final CatalogFragment catalogFragment = this.fragment;
            final TabbedListBinding binding = catalogFragment.getBinding();
            if(binding != null) {
                final MultiLinearRecyclerView multiLinearRecyclerView = binding.multiLinearRecyclerView;
                if(multiLinearRecyclerView != null) {
                    // Cleared first so items from the previous tab do not stay on screen while the
                    // new ones load.
                    multiLinearRecyclerView.clearItems();
                }
            }

            final TabbedListBinding binding2 = catalogFragment.getBinding();
            if(binding2 != null) {
                final TabLayout leftTabLayout = binding2.leftTabLayout;
                if(leftTabLayout != null) {
                    final Integer selectedTabPosition = leftTabLayout.getSelectedTabPosition();
                    catalogFragment.loadProducts(selectedTabPosition, tab.getPosition());
                    return;
                }
            }
            // Reached when the binding or the left tab layout is missing; products still load,
            // with null in place of the left position.
            catalogFragment.loadProducts((Integer)null, tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(final TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(final TabLayout.Tab tab) {
    }
}
