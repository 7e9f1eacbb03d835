/*
 * Turns RecyclerView scroll events into a top-visibility signal for subclasses.
 */
package app.productlist;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;


public abstract class ScrollVisibilityListener extends RecyclerView.OnScrollListener {
    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        super.onScrolled(recyclerView, dx, dy);
        // A dy of zero or less, meaning an upward or purely horizontal scroll, reports true, and
        // any downward move reports false. The report is sent on every scroll event, not only when
        // the value changes.
        if (dy <= 0) {
            onTopVisibilityChanged(true);
        } else {
            onTopVisibilityChanged(false);
        }
    }

    public abstract void onTopVisibilityChanged(boolean visible);
}
