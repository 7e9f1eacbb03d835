/*
 * Reacts to a newly selected tab by emptying the fragment's product list and loading products for
 * that tab's position paired with the right tab layout's current position. Unselect and reselect
 * events do nothing.
 */
package app.catalog;

import com.calvano.digital.library.mobile.android.catalog2.catalog.CatalogFragment;
import com.calvano.digital.library.mobile.android.gui.multilinearlist.MultiLinearRecyclerView;
import com.bravato.BorrowBoxLibrary.databinding.TabbedListBinding;
import com.google.android.material.tabs.TabLayout;

public final class CatalogTabSelectedListener implements TabLayout.OnTabSelectedListener {

    public CatalogTabSelectedListener(final CatalogFragment fragment) {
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
                    multiLinearRecyclerView.clearItems();
                }
            }

            // Unlike CatalogTabChangedListener, a missing binding or right tab layout means
            // nothing is loaded, so the list stays empty after the clear above.
            final TabbedListBinding binding2 = catalogFragment.getBinding();
            if(binding2 != null) {
                final TabLayout rightTabLayout = binding2.rightTabLayout;
                if(rightTabLayout != null) {
                    // Example: selecting the third tab while the right layout shows its first tab
                    // calls loadProducts(2, 0).
                    catalogFragment.loadProducts(tab.getPosition(), rightTabLayout.getSelectedTabPosition());
                }
            }
        }
    }

    @Override
    public void onTabUnselected(final TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(final TabLayout.Tab tab) {
    }
}
