/*
 * Mutable holder for one OverScroller, filled in by FlingAnimator's constructor.
 */
package app.reader.fxl;

import android.widget.OverScroller;

public final class ScrollerHolder {
    public OverScroller scroller;
}
