/*
 * Concrete scroll listener that pairs a MultiLinearRecyclerView with its layout manager.
 * BaseScrollListener.onScrolled reads this recyclerView field to check loading state and request
 * pages.
 */
package app.di;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calvano.digital.library.mobile.android.gui.multilinearlist.MultiLinearRecyclerView;

public final class MultiLinearScrollListener extends BaseScrollListener {
    public final MultiLinearRecyclerView recyclerView;
    public MultiLinearScrollListener(MultiLinearRecyclerView recyclerView, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.recyclerView = recyclerView;
    }
}
