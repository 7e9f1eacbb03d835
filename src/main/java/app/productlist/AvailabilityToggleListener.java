/*
 * Reacts to an available-only switch on a product list. It writes the new state into the
 * fragment's configuration, shows a loading page, remembers where the list was scrolled, clears
 * the items and asks the presenter to reload. The kind passed in chooses between the browse path,
 * which also rebuilds the list mode, and the path for ProductListConfiguration subclasses. Both
 * paths read the scroll anchor before clearItems runs, so the position comes from the items still
 * shown.
 */
package app.productlist;

import kotlin.jvm.internal.Intrinsics;
import android.widget.CompoundButton;

import com.calvano.digital.library.mobile.android.gui.multilinearlist.MultiLinearRecyclerView;
import com.calvano.digital.library.mobile.android.guinew.productlist.ProductListFragment;
import com.bravato.BorrowBoxLibrary.databinding.FragmentProductListBinding;

import java.io.Serializable;

public final class AvailabilityToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * 0 selects the browse branch; every other value takes the default branch.
     */
    public final int kind;
    public final ProductListFragment fragment;

    public AvailabilityToggleListener(ProductListFragment productListFragment, int kind) {
        this.kind = kind;
        this.fragment = productListFragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        String previousLabel;
        int position;
        int kind = this.kind;
        ProductListFragment productListFragment = this.fragment;
        // kind 0 toggles a browse configuration and also resets paging; other kinds toggle any list configuration
        switch (kind) {
            case 0:
                // Throws if the fragment is null, before any state changes.
                Intrinsics.checkNotNullParameter(productListFragment, "this$0");
                Serializable configuration = productListFragment.getConfiguration();
                // A configuration of any other type is skipped without notice, and the reload
                // below still runs with the old flag.
                BrowseProductConfiguration browseProductConfiguration = configuration instanceof BrowseProductConfiguration ? (BrowseProductConfiguration) configuration : null;
                if (browseProductConfiguration != null) {
                    // Written straight to the field because BrowseProductConfiguration does not
                    // extend ProductListConfiguration and so has no setAvailableOnly.
                    browseProductConfiguration.availableOnly = isChecked;
                }
                productListFragment.showPage(PageState.LoadingPage);
                // Only this branch calls setupListMode, after the loading page is shown and before
                // the anchor is read.
                productListFragment.setupListMode();
                MultiLinearRecyclerView recyclerView = productListFragment.getRecyclerView();
                if (recyclerView != null) {
                    // With no fully visible item, previousLabel stays null and setRecordsLineIndex
                    // is not called at all, so setRepository receives null.
                    String firstVisibleId = recyclerView.getFirstCompletelyVisibleId();
                    if (firstVisibleId != null) {
                        FragmentProductListBinding binding = productListFragment.getBinding();
                        // In this branch the label and position are read from binding.mainRecyclerView
                        // rather than from fragment.recyclerView, as the default branch does. The
                        // first visible id still comes from fragment.recyclerView.
                        previousLabel = (binding == null || (recyclerView = binding.mainRecyclerView) == null) ? null : recyclerView.findPreviousLabel(firstVisibleId);
                        FragmentProductListBinding positionBinding = productListFragment.getBinding();
                        if (positionBinding == null || (recyclerView = positionBinding.mainRecyclerView) == null) {
                            position = 0;
                        } else {
                            // The label, when found, replaces the visible id as the anchor.
                            // Example: first visible id "A" with previous label "L" looks up the
                            // index of "L"; with no label it looks up "A"; if the adapter has
                            // neither, position falls back to 0.
                            if (previousLabel != null) {
                                firstVisibleId = previousLabel;
                            }
                            Integer foundPosition = recyclerView.getAdapter().findIndexById(firstVisibleId);
                            position = foundPosition != null ? foundPosition.intValue() : 0;
                        }
                        productListFragment.setRecordsLineIndex(position);
                    } else {
                        previousLabel = null;
                    }
                } else {
                    previousLabel = null;
                }
                // Receives the same label that anchored the position, or null when none was found.
                productListFragment.setRepository(previousLabel);
                MultiLinearRecyclerView recyclerViewToClear = productListFragment.getRecyclerView();
                if (recyclerViewToClear != null) {
                    recyclerViewToClear.clearItems();
                }
                LoadingListener presenter = productListFragment.getPresenter();
                if (presenter != null) {
                    // Passes showError true and viewWasDestroyed false; for a WeakLoadingListener
                    // presenter, showError true triggers onProgressUpdated whatever its refreshed
                    // flag holds.
                    presenter.onRefreshRequested(true, false);
                }
                break;
            default:
                Intrinsics.checkNotNullParameter(productListFragment, "this$0");
                Serializable otherConfiguration = productListFragment.getConfiguration();
                ProductListConfiguration productListConfiguration = otherConfiguration instanceof ProductListConfiguration ? (ProductListConfiguration) otherConfiguration : null;
                if (productListConfiguration != null) {
                    // Goes through the abstract setter, so each subclass shown, such as
                    // BackIssuesConfiguration or MyLoansHistoryConfiguration, takes the toggle.
                    productListConfiguration.setAvailableOnly(isChecked);
                }
                // Mirrors the browse branch without setupListMode, with every recycler view lookup
                // going through getRecyclerView.
                productListFragment.showPage(PageState.LoadingPage);
                MultiLinearRecyclerView listRecyclerView = productListFragment.getRecyclerView();
                if (listRecyclerView != null) {
                    String listFirstVisibleId = listRecyclerView.getFirstCompletelyVisibleId();
                    if (listFirstVisibleId != null) {
                        MultiLinearRecyclerView labelSource = productListFragment.getRecyclerView();
                        previousLabel = labelSource != null ? labelSource.findPreviousLabel(listFirstVisibleId) : null;
                        MultiLinearRecyclerView positionSource = productListFragment.getRecyclerView();
                        if (positionSource != null) {
                            if (previousLabel != null) {
                                listFirstVisibleId = previousLabel;
                            }
                            // Same anchor rule as the browse branch: the previous label first,
                            // then the visible id, then index 0.
                            Integer listFoundPosition = positionSource.getAdapter().findIndexById(listFirstVisibleId);
                            position = listFoundPosition != null ? listFoundPosition.intValue() : 0;
                        } else {
                            position = 0;
                        }
                        productListFragment.setRecordsLineIndex(position);
                    } else {
                        previousLabel = null;
                    }
                } else {
                    previousLabel = null;
                }
                productListFragment.setRepository(previousLabel);
                MultiLinearRecyclerView listRecyclerViewToClear = productListFragment.getRecyclerView();
                if (listRecyclerViewToClear != null) {
                    listRecyclerViewToClear.clearItems();
                }
                LoadingListener listPresenter = productListFragment.getPresenter();
                if (listPresenter != null) {
                    listPresenter.onRefreshRequested(true, false);
                }
                break;
        }
    }
}
