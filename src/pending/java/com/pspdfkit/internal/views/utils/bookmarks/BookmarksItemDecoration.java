/*
 * Fills the gap left behind a swiped-away bookmark row while the item animator closes it, using
 * the action state that BookmarksItemTouchHelper records during drawing. Nothing is drawn until
 * setBackgroundColor has created the paint.
 */
package com.pspdfkit.internal.views.utils.bookmarks;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemDecoration implementation for drawing bookmarks list background while items animate after a swipe.
 * The background needs to be drawn separately, since we want to draw only a subsection of it,
 * which is not supported by default
 */
public class BookmarksItemDecoration extends RecyclerView.ItemDecoration {

  @NonNull private final BookmarksItemTouchHelper touchHelper;
  @Nullable private Paint backgroundPaint;

  public BookmarksItemDecoration(@NonNull BookmarksItemTouchHelper touchHelper) {
    this.touchHelper = touchHelper;
  }

  @Override
  public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    if (backgroundPaint == null) {
      return;
    }

    // Draws only while the last action seen was a swipe and the animator is running, so drags and
    // idle frames leave the background alone.
    if (touchHelper.getLastSeenActionState() != ItemTouchHelper.ACTION_STATE_SWIPE
        || !parent.getItemAnimator().isRunning()) {
      return;
    }

    int right = parent.getWidth();

    float topTranslation = 0;
    float bottomTranslation = 0;
    View topItem = null;
    View bottomItem = null;

    // Scans the attached children: the last one with a negative translation becomes topItem and
    // the first with a positive translation becomes bottomItem, so together they bracket the gap
    // being closed.
    int count = parent.getLayoutManager().getChildCount();
    for (int i = 0; i < count; i++) {
      View currentView = parent.getLayoutManager().getChildAt(i);
      if (currentView.getTranslationY() < 0) {
        topTranslation = currentView.getTranslationY();
        topItem = currentView;
      } else if (currentView.getTranslationY() > 0) {
        if (bottomItem == null) {
          bottomTranslation = currentView.getTranslationY();
          bottomItem = currentView;
        }
      }
    }

    int top = 0;
    int bottom = 0;
    // Example: a topItem bottom of 300 translated by -40 and a bottomItem top of 400 translated by
    // 20 give a rectangle from 260 to 420. If neither item exists, top and bottom stay 0 and the
    // rectangle is empty.
    if (topItem != null && bottomItem != null) {
      top = topItem.getBottom() + (int) topTranslation;
      bottom = bottomItem.getTop() + (int) bottomTranslation;
    } else if (topItem != null) {
      top = topItem.getBottom() + (int) topTranslation;
      bottom = topItem.getBottom();
    } else if (bottomItem != null) {
      top = bottomItem.getTop();
      bottom = bottomItem.getTop() + (int) bottomTranslation;
    }

    c.drawRect(0, top, right, bottom, backgroundPaint);
  }

  /**
   * Allocates a fresh Paint on each call, replacing any previous one.
   */
  public void setBackgroundColor(@ColorInt final int backgroundColor) {
    backgroundPaint = new Paint();
    backgroundPaint.setColor(backgroundColor);
    backgroundPaint.setStyle(Paint.Style.FILL);
  }
}
