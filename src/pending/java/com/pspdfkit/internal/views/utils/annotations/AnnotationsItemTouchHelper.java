/*
 * Drives drag-to-reorder for a RecyclerView of annotation rows through ItemTouchHelper, with
 * swiping turned off. Dragging works only while editing is set, only for rows of view type 1, and
 * only where the listener's canBeDragged agrees. onChildDraw clamps the drawn vertical offset so a
 * row cannot slide past the run of adjacent, currently laid-out rows of its own view type. onMove
 * reports a move to the listener only when every position between source and target is also of
 * type 1.
 */
package com.pspdfkit.internal.views.utils.annotations;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class AnnotationsItemTouchHelper extends ItemTouchHelper.Callback {

    public interface DragDropListener {
        void onItemMoved(int from, int to);
        boolean canBeDragged(int position);
    }

    private boolean editing = false;
    @NonNull private final DragDropListener listener;

    public AnnotationsItemTouchHelper(@NonNull DragDropListener listener) {
        this.listener = listener;
    }

    /**
     * Walks upward from the row just above the holder and counts consecutive rows that are laid
     * out and share its view type, stopping at position 0 or the first row that fails. For a
     * holder at layout position 3 whose rows 2 and 1 match and whose row 0 is a different type, it
     * returns 2.
     */
    private int countValidItemsAbove(
            @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder holder) {
        int holderType = holder.getItemViewType();

        int countValid = 0;
        int currentPosition = holder.getLayoutPosition() - 1;
        while (currentPosition >= 0 && isValid(recyclerView, currentPosition, holderType)) {
            countValid++;
            currentPosition--;
        }
        return countValid;
    }

    /**
     * Mirrors the upward count, walking down until itemCount is reached or a row is unbound or has
     * another type.
     */
    private int countValidItemsBelow(
            @NonNull RecyclerView recyclerView,
            @NonNull RecyclerView.ViewHolder holder,
            int itemCount) {
        int holderType = holder.getItemViewType();

        int countValid = 0;
        int currentPosition = holder.getLayoutPosition() + 1;
        while (currentPosition < itemCount && isValid(recyclerView, currentPosition, holderType)) {
            countValid++;
            currentPosition++;
        }
        return countValid;
    }

    /**
     * A position with no bound view holder, such as an off-screen row, counts as invalid, so the
     * walk stops there even if the adapter item has the same type.
     */
    private boolean isValid(
            @NonNull RecyclerView recyclerView, int position, int holderType) {
        RecyclerView.ViewHolder currentHolder = recyclerView.findViewHolderForLayoutPosition(position);
        return currentHolder != null && currentHolder.getItemViewType() == holderType;
    }

    /**
     * Controls both long-press dragging and the movement flags, so turning it off stops new drags
     * from starting.
     */
    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return editing;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder viewHolder) {

        // View type 1 is an annotation list item.
        if (editing
                && viewHolder.getItemViewType() == 1
                && listener.canBeDragged(viewHolder.getAdapterPosition())) {

            // Only vertical drag flags are set; swipe flags stay 0, which matches
            // isItemViewSwipeEnabled returning false.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        } else {
            return makeMovementFlags(0, 0);
        }
    }


    @Override
    public void onChildDraw(@NonNull Canvas c,
                            @NonNull RecyclerView recyclerView,
                            @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX,
                            float dY,
                            int actionState,
                            boolean isCurrentlyActive) {

        if (recyclerView.getAdapter() == null) {
            return;
        }

        // The clamp assumes every row has the dragged row's height: with a height of 100 and two
        // valid rows above, an upward dY of -350 is limited to -200.
        int itemViewHeight = viewHolder.itemView.getHeight();
        // A dY of exactly 0 takes the else branch, where min(0, maxOffset) leaves it at 0.
        if (dY < 0) {
            int minOffset = -countValidItemsAbove(recyclerView, viewHolder) * itemViewHeight;
            dY = Math.max(dY, minOffset);
        } else {
            int maxOffset = countValidItemsBelow(recyclerView, viewHolder, recyclerView.getAdapter().getItemCount()) * itemViewHeight;
            dY = Math.min(dY, maxOffset);
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {

        if (viewHolder.getItemViewType() == 1
                && target.getItemViewType() == 1
                && listener.canBeDragged(viewHolder.getAdapterPosition())
                && recyclerView.getAdapter() != null) {

            int startIndex = viewHolder.getAdapterPosition();
            int endIndex = target.getAdapterPosition();
            // Together with the type checks on both holders, these loops reject the move if any
            // position from source to target is not type 1, so a row cannot be dropped across a
            // header or other row type.
            if (startIndex < endIndex) {
                for (int pos = startIndex; pos < endIndex; ++pos) {
                    if (recyclerView.getAdapter().getItemViewType(pos) != 1) {
                        return false;
                    }
                }
            } else {
                for (int pos = endIndex; pos < startIndex; ++pos) {
                    if (recyclerView.getAdapter().getItemViewType(pos) != 1) {
                        return false;
                    }
                }
            }

            // The listener is expected to move the item in its data and adapter; returning true
            // tells ItemTouchHelper the swap happened.
            listener.onItemMoved(startIndex, endIndex);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Never reached in practice, since swiping is disabled and no swipe flags are set.
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

    }
}
