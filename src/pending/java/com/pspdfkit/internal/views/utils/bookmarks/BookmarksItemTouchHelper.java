/*
 * Handles drag-to-reorder and swipe-left-to-delete for a bookmark list, both active only while
 * editing is set. Moves and swipes are passed to the listener as adapter positions, and the
 * listener is responsible for changing the data. While a BookmarkViewHolder is swiped left,
 * onChildDraw paints a delete background and icon behind it. It also records the latest action
 * state, which BookmarksItemDecoration reads to decide whether to draw.
 */
package com.pspdfkit.internal.views.utils.bookmarks;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pspdfkit.internal.utilities.ViewUtils;
import com.pspdfkit.internal.views.adapters.BookmarkListAdapter;

public class BookmarksItemTouchHelper extends ItemTouchHelper.Callback {

  public interface DragDropListener {
    void onItemMoved(int from, int to);

    void onItemDeleted(int position);
  }

  private boolean editing = false;
  @NonNull private final DragDropListener listener;
  @Nullable private Drawable deleteIcon;
  @Nullable private Paint deleteBackgroundPaint;
  /**
   * Overwritten on every onChildDraw call and starts as idle; it reflects the last drawn state,
   * not a live one.
   */
  private int lastSeenActionState = ItemTouchHelper.ACTION_STATE_IDLE;

  public BookmarksItemTouchHelper(@NonNull DragDropListener listener) {
    this.listener = listener;
  }

  @Override
  public boolean isLongPressDragEnabled() {
    return editing;
  }

  @Override
  public boolean isItemViewSwipeEnabled() {
    return editing;
  }

  public void setEditing(boolean editing) {
    this.editing = editing;
  }

  @Override
  public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

    if (editing) {
      final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
      // LEFT is the only swipe direction, so onSwiped is only triggered by leftward swipes.
      final int swipeFlags = ItemTouchHelper.LEFT;
      return makeMovementFlags(dragFlags, swipeFlags);
    } else {
      return makeMovementFlags(0, 0);
    }
  }

  @Override
  public void onChildDraw(
      Canvas c,
      @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView.ViewHolder viewHolder,
      float dX,
      float dY,
      int actionState,
      boolean isCurrentlyActive) {
    lastSeenActionState = actionState;

    // The rectangle covers the row's untranslated bounds, so as super.onChildDraw slides the row
    // left, the right-hand part is uncovered and shows this background.
    if (dX < 0 && viewHolder instanceof BookmarkListAdapter.BookmarkViewHolder) {
      BookmarkListAdapter.BookmarkViewHolder bookmarkViewHolder =
          (BookmarkListAdapter.BookmarkViewHolder) viewHolder;
      if (deleteBackgroundPaint != null) {
        c.drawRect(
            bookmarkViewHolder.itemView.getLeft(),
            bookmarkViewHolder.itemView.getTop(),
            bookmarkViewHolder.itemView.getRight(),
            bookmarkViewHolder.itemView.getBottom(),
            deleteBackgroundPaint);
      }
      if (deleteIcon != null) {
        // Get icon position
        final int iconTop = bookmarkViewHolder.itemView.getTop();
        // Example: with a row top of 200 and height 100, iconMiddle is 250; with a 24 px icon, an
        // 8 dp margin of 16 px and a right edge of 1080, the bounds are left 1040, top 238, right
        // 1064, bottom 262.
        final int iconMiddle = iconTop + bookmarkViewHolder.itemView.getHeight() / 2;
        final int iconMargin = ViewUtils.dpToPx(recyclerView.getContext(), 8);
        deleteIcon.setBounds(
            bookmarkViewHolder.itemView.getRight()
                - deleteIcon.getIntrinsicWidth()
                - iconMargin,
            iconMiddle - deleteIcon.getIntrinsicHeight() / 2,
            bookmarkViewHolder.itemView.getRight() - iconMargin,
            iconMiddle + deleteIcon.getIntrinsicHeight() / 2);
        deleteIcon.draw(c);
      }
    }
    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
  }

  @Override
  public boolean onMove(
      RecyclerView recyclerView,
      RecyclerView.ViewHolder viewHolder,
      RecyclerView.ViewHolder target) {
    // Accepts every move without checks, so any row may be dragged over any other.
    listener.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    return true;
  }

  @Override
  public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    // Deletion is reported right after the swipe completes; the listener has to remove the item or
    // the adapter goes out of step with the view.
    listener.onItemDeleted(viewHolder.getAdapterPosition());
  }

  /**
   * A null icon leaves only the background drawn; the paint is recreated on each call.
   */
  public void setSwipeBackground(final @ColorInt int background, @Nullable Drawable deleteIcon) {
    this.deleteIcon = deleteIcon;
    deleteBackgroundPaint = new Paint();
    deleteBackgroundPaint.setColor(background);
    deleteBackgroundPaint.setStyle(Paint.Style.FILL);
  }

  public int getLastSeenActionState() {
    return lastSeenActionState;
  }
}
