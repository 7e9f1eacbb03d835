/*
 * Holds a rectangle and a second rectangle of per-edge offsets, and reports each edge as the sum
 * of the matching edges of the two. Width and height are worked out from those summed edges.
 */
package com.pspdfkit.internal.views.annotations;

import android.graphics.RectF;

import androidx.annotation.NonNull;

public final class RectWithOffset {
    @NonNull
    private RectF offsetRect;
    @NonNull
    private RectF rect;

    public RectWithOffset() {
        this.rect = new RectF();
        this.offsetRect = new RectF();
    }

    public float bottom() {
        // Each edge getter adds the offset component-wise, for example rect left 10 with offset
        // left -2 gives left 8.
        return this.getRect().bottom + this.getOffsetRect().bottom;
    }

    public float height() {
        // The absolute value makes this work whether top is above or below bottom, for example top
        // 100+0 and bottom 20+5 give 75.
        return Math.abs((this.getRect().top + this.getOffsetRect().top) - (this.getRect().bottom + this.getOffsetRect().bottom));
    }

    public float left() {
        return this.getRect().left + this.getOffsetRect().left;
    }

    public float right() {
        return this.getRect().right + this.getOffsetRect().right;
    }

    public RectWithOffset(@NonNull final RectF rect, @NonNull final RectF offsetRect) {
        this.set(rect, offsetRect);
    }

    @NonNull
    public RectF getOffsetRect() {
        return this.offsetRect;
    }

    @NonNull
    public RectF getRect() {
        return this.rect;
    }

    public float top() {
        return this.getRect().top + this.getOffsetRect().top;
    }

    public void set(@NonNull final RectF rect, @NonNull final RectF offsetRect) {
        // Stores the given objects themselves, so later changes the caller makes to them show up
        // in every getter.
        this.rect = rect;
        this.offsetRect = offsetRect;
    }

    public float width() {
        return Math.abs((this.getRect().right + this.getOffsetRect().right) - (this.getRect().left + this.getOffsetRect().left));
    }
}
