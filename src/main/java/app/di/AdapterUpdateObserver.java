/*
 * Keeps a MultiLinearRecyclerView's empty view in step with its adapter. After a full data change,
 * an insertion or a removal, each callback first lets the base class run and then asks the list to
 * recompute whether its empty view is shown.
 */
package app.di;

import androidx.recyclerview.widget.RecyclerView;

import com.calvano.digital.library.mobile.android.gui.multilinearlist.MultiLinearRecyclerView;

public final class AdapterUpdateObserver extends RecyclerView.AdapterDataObserver {
    public final MultiLinearRecyclerView recyclerView;
    public AdapterUpdateObserver(MultiLinearRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
    /**
     * Only these three callbacks refresh the empty view; range changes and moves leave it as it
     * is.
     */
    public void onChanged() {
        super.onChanged();
        MultiLinearRecyclerView.updateEmptyViewVisibility(recyclerView);
    }
    public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        MultiLinearRecyclerView.updateEmptyViewVisibility(recyclerView);
    }
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        MultiLinearRecyclerView.updateEmptyViewVisibility(recyclerView);
    }
}
