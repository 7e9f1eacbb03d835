/*
 * Snap helper for horizontal linear lists that chooses the visible child whose left edge lies
 * nearest the list's left edge. It then scrolls that child flush with the start padding.
 * attachToRecyclerView stores the list, which findSnapView reads for its layout manager and
 * adapter. Without a stored list, an adapter or a LinearLayoutManager, LinearSnapHelper chooses
 * instead.
 */
package app.decoration;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;


import java.util.ArrayList;
import java.util.Iterator;


public final class MostVisibleSnapHelper extends LinearSnapHelper {

    public RecyclerView recyclerView;

    @Override
    public final void attachToRecyclerView(RecyclerView recycler) {
        this.recyclerView = recycler;
        super.attachToRecyclerView(recycler);
    }

    /**
     * Only the x distance is computed and the y entry stays 0, so only horizontal movement
     * results. For example, a decorated start of 120 with start padding 16 gives [104, 0].
     */
    @Override
    public final int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        Intrinsics.checkNotNullParameter(layoutManager, "layoutManager");
        Intrinsics.checkNotNullParameter(targetView, "targetView");
        int[] distances = new int[2];
        OrientationHelper helper = OrientationHelper.createHorizontalHelper(layoutManager);
        Intrinsics.checkNotNullExpressionValue(helper, "createHorizontalHelper(...)");
        int start = helper.getDecoratedStart(targetView);
        int padding = helper.getStartAfterPadding();
        distances[0] = start - padding;
        return distances;
    }

    // Picks the visible item with the largest width minus its left offset
    @Override
    public final View findSnapView(RecyclerView.LayoutManager manager) {
        RecyclerView attached = this.recyclerView;
        View result;
        if (attached != null) {
            RecyclerView.LayoutManager layoutManager = attached.getLayoutManager();
            RecyclerView recycler = this.recyclerView;
            Intrinsics.checkNotNull(recycler);
            if (recycler.getAdapter() != null && layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                int current = linearManager.findFirstVisibleItemPosition();
                int last = linearManager.findLastVisibleItemPosition();
                int visibleWidth;
                // A -1 from either lookup means no item is visible, and null means there is
                // nothing to snap.
                if (current != -1 && last != -1) {
                    ArrayList views = new ArrayList();
                    // Collects the view for every position from the first to the last visible one.
                    // findViewByPosition may return null, and the loop drops those entries.
                    if (current <= last) {
                        while (true) {
                            views.add(linearManager.findViewByPosition(current));
                            if (current == last) {
                                break;
                            }
                            ++current;
                        }
                    }

                    View best = (View) views.get(0);
                    // current is reused as the best score so far, starting at 0, so a child must
                    // score above 0 to replace the first view.
                    current = 0;

                    for (Iterator iterator = ((Iterable) kotlin.collections.CollectionsKt.filterNotNull(views)).iterator(); iterator.hasNext(); current = visibleWidth) {
                        View candidate = (View) iterator.next();
                        // Score is the list width minus how far the child's left edge lies from 0
                        // on either side. With width 1000, a child at left -300 scores 700 and one
                        // at left 400 scores 600, so the first child wins. A tie keeps the earlier
                        // child because the test is strict.
                        visibleWidth = linearManager.getWidth() - Math.abs(candidate.getLeft());
                        if (visibleWidth > current) {
                            best = candidate;
                        } else {
                            // Carries the unchanged best score into current through the loop
                            // update.
                            visibleWidth = current;
                        }
                    }

                    result = best;
                } else {
                    result = null;
                }

                return result;
            }
        }

        result = super.findSnapView(manager);
        return result;
    }
}
