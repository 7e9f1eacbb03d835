/*
 * Snap helper that leaves the list unsnapped whenever it has been scrolled to either edge, so the
 * first and last items can rest wherever scrolling stops. attachToRecyclerView stores the list
 * that findSnapView later reads; with no stored list, no adapter or a non-linear layout manager,
 * LinearSnapHelper picks the snap view as usual.
 */
package app.decoration;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;


public final class BoundarySnapHelper extends LinearSnapHelper {

    public RecyclerView recyclerView;

    @Override
    public final void attachToRecyclerView(RecyclerView recycler) {
        this.recyclerView = recycler;
        super.attachToRecyclerView(recycler);
    }

    // No snapping while the first or the last item is visible
    @Override
    public final View findSnapView(RecyclerView.LayoutManager manager) {
        RecyclerView recycler = this.recyclerView;
        if (recycler != null) {
            Intrinsics.checkNotNull(recycler);
            RecyclerView.LayoutManager layoutManager = recycler.getLayoutManager();
            RecyclerView current = this.recyclerView;
            Intrinsics.checkNotNull(current);
            if (current.getAdapter() != null && layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                int first = linearManager.findFirstVisibleItemPosition();
                int last = linearManager.findLastVisibleItemPosition();
                // With no visible item, either lookup returns -1 and there is nothing to snap.
                if (first == -1 || last == -1) {
                    return null;
                }

                RecyclerView attached = this.recyclerView;
                Intrinsics.checkNotNull(attached);
                RecyclerView.Adapter adapter = attached.getAdapter();
                if (adapter != null) {
                    // Adding one turns the last visible position into a count of items up to it;
                    // for example, 10 items with position 9 visible give 10 == 10, so the end is
                    // reached and null is returned.
                    ++last;
                    int count = adapter.getItemCount();
                    boolean atEnd;
                    if (last == count) {
                        atEnd = true;
                    } else {
                        atEnd = false;
                    }

                    if (atEnd) {
                        return null;
                    }
                }

                // Position 0 being visible means the start is reached; any other case falls
                // through to LinearSnapHelper.
                if (first == 0) {
                    return null;
                }
            }
        }

        return super.findSnapView(manager);
    }
}
