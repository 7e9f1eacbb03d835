/*
 * Scroll listener for a paged list. On every scroll callback it posts an event that dismisses any
 * open popup, and it asks the list for its next page once the last item is in view. If a fade
 * target is set, it also hides or shows that fragment's content layout depending on scroll
 * direction. The list comes from the MultiLinearScrollListener subclass, so that subclass is the
 * only type the method's cast accepts.
 */
package app.di;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.catalog.CatalogFragmentHolder;
import app.product3.PopupDismissEvent;

import com.calvano.digital.library.mobile.android.gui.common.base.BaseViewBindingFragment;
import com.calvano.digital.library.mobile.android.gui.multilinearlist.MultiLinearRecyclerView;
import com.bravato.BorrowBoxLibrary.databinding.TabbedListBinding;

public abstract class BaseScrollListener extends RecyclerView.OnScrollListener {
    public final LinearLayoutManager layoutManager;
    /**
     * Optional; while null, scrolling only pages and dismisses popups, and the content layout is
     * never toggled.
     */
    public CatalogFragmentHolder fadeTarget;
    public BaseScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        org.greenrobot.eventbus.EventBus.getDefault().post(new PopupDismissEvent());
        LinearLayoutManager layoutManager = this.layoutManager;
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        // The layout manager comes from this base class, but the list comes from the subclass
        // through a cast, so this method works only on MultiLinearScrollListener instances.
        MultiLinearRecyclerView multiLinearRecyclerView = ((MultiLinearScrollListener) this).recyclerView;
        // findFirstVisibleItemPosition returns -1 (NO_POSITION) when no item is shown, so an empty
        // or not yet laid out list never triggers paging.
        boolean firstVisible = firstVisibleItem >= 0;
        // Load the next page once the end of the list comes into view
        if (!multiLinearRecyclerView.getLoading() && !multiLinearRecyclerView.getLastPage() && firstVisible && visibleItemCount + firstVisibleItem >= totalItemCount && multiLinearRecyclerView.getDataLoaded()) {
            // Example: 5 visible children starting at position 15 of 20 items gives 15 + 5 = 20 >=
            // 20, so a page loads unless one is already loading, the last page was reached or no
            // data has loaded yet.
            multiLinearRecyclerView.loadNextPage();
        }
        CatalogFragmentHolder fadeTarget = this.fadeTarget;
        if (fadeTarget != null) {
            BaseViewBindingFragment fragment = fadeTarget.fragment;
            // Show the content layout when scrolling up, hide it when scrolling down
            if (dy < 0) {
                TabbedListBinding binding = (TabbedListBinding) fragment.getBinding();
                View content;
                // INVISIBLE keeps the layout's space while hidden. It is
                // only changed when its state differs from the target.
                if (binding != null && (content = binding.contentRelativeLayout) != null && content.getVisibility() == View.INVISIBLE) {
                    TabbedListBinding o = (TabbedListBinding) fragment.getBinding();
                    View relativeLayout = o != null ? o.contentRelativeLayout : null;
                    if (relativeLayout != null) {
                        relativeLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else if (dy > 0) {
                TabbedListBinding binding = (TabbedListBinding) fragment.getBinding();
                if (binding != null) {
                    View content = binding.contentRelativeLayout;
                    if (content != null && content.getVisibility() == View.VISIBLE) {
                        TabbedListBinding o2 = (TabbedListBinding) fragment.getBinding();
                        View relativeLayout2 = o2 != null ? o2.contentRelativeLayout : null;
                        if (relativeLayout2 != null) {
                            relativeLayout2.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }
        super.onScrolled(recyclerView, dx, dy);
    }
}
