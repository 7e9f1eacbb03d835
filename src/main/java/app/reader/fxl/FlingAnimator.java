/*
 * A Runnable that plays a fling on an R2FXLLayout one frame at a time. Each run asks the
 * OverScroller for its next position, moves the layout by the change since the previous frame, and
 * posts itself again on the animation queue. lastX and lastY carry the previous frame's scroller
 * position between runs. When the scroller stops, the pan session is closed through
 * panNotifier.endUpdate, and the finished flag makes sure this happens only once.
 */
package app.reader.fxl;

import android.content.Context;
import android.widget.OverScroller;

import androidx.core.view.ViewCompat;

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.fxl.R2FXLLayout;

public final class FlingAnimator implements Runnable {
    public boolean finished;
    public final R2FXLLayout layout;
    public int lastX;
    public int lastY;
    public final ScrollerHolder scrollerHolder;

    public FlingAnimator(R2FXLLayout r2FXLLayout, Context context) {
        this.layout = r2FXLLayout;
        ScrollerHolder scrollerHolder = new ScrollerHolder();
        scrollerHolder.scroller = new OverScroller(context);
        this.scrollerHolder = scrollerHolder;
    }

    @Override
    public final void run() {
        ScrollerHolder scrollerHolder = this.scrollerHolder;
        boolean isFinished = scrollerHolder.scroller.isFinished();
        R2FXLLayout r2FXLLayout = this.layout;
        if (isFinished || !scrollerHolder.scroller.computeScrollOffset()) {
            if (!this.finished) {
                r2FXLLayout.panNotifier.endUpdate();
            }
            this.finished = true;
            return;
        }
        int currX = scrollerHolder.scroller.getCurrX();
        int currY = scrollerHolder.scroller.getCurrY();
        // The delta is the previous position minus the current one. If lastX is 100 and currX is
        // 120, dx is -20.
        float dx = this.lastX - currX;
        float dy = this.lastY - currY;
        // When moveBy returns true and X did not change this frame, the scroller is forced to
        // finish. The runnable still posts once more. That next run exits at the isFinished check
        // without calling endUpdate again, because finished is already set.
        if (r2FXLLayout.moveBy(dx, dy, true)) {
            if (this.lastX - currX == 0) {
                scrollerHolder.scroller.forceFinished(true);
                if (!this.finished) {
                    r2FXLLayout.panNotifier.endUpdate();
                }
                this.finished = true;
            }
        }
        this.lastX = currX;
        this.lastY = currY;
        ViewCompat.postOnAnimation(r2FXLLayout, this);
    }
}
