/*
 * Forwards touch events to one of three handlers chosen by kind. Kind 0 restarts a banner's
 * auto-slide 5000 ms after the finger lifts, using the shared timer. Kind 1 passes events to a
 * GestureDetector. Any other kind calls a Function2 with the view and the event and returns its
 * Boolean.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;


import java.util.Timer;
import java.util.TimerTask;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.Job;

public final class TouchDispatcher implements android.view.View.OnTouchListener {
    public final int kind;
    public final Object target;

    // One timer thread is shared by every banner slide instead of one per touch.
    private static final Timer SLIDE_TIMER = new Timer("bannerSlider", false);

    public TouchDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                BannerViewHolder bannerViewHolder = (BannerViewHolder) obj;
                Intrinsics.checkNotNullParameter(bannerViewHolder, "this$0");
                // When the finger lifts, the running slide job and any
                // pending task are cancelled, and a new slide is scheduled 5000 ms later.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    Job job = bannerViewHolder.autoSlideJob;
                    if (job != null) {
                        job.cancel((java.util.concurrent.CancellationException) null);
                    }
                    // Clearing the reference leaves the next scheduleAutoSlide with no job to
                    // cancel.
                    bannerViewHolder.autoSlideJob = null;
                    TimerTask timerTask = bannerViewHolder.autoSlideTask;
                    if (timerTask != null) {
                        // Cancelling the pending task stops repeated taps from queuing several
                        // restarts, so only the newest task stays scheduled.
                        timerTask.cancel();
                    }
                    Timer timer = SLIDE_TIMER;
                    DelayedTask delayedTask = new DelayedTask(bannerViewHolder, 0);
                    timer.schedule(delayedTask, 5000L);
                    // Stored so the next ACTION_UP can cancel it.
                    bannerViewHolder.autoSlideTask = delayedTask;
                }
                // Returning false leaves the event unconsumed, so the RecyclerView still scrolls.
                return false;
            case 1:
                GestureDetector gestureDetector = (GestureDetector) obj;
                Intrinsics.checkNotNullParameter(gestureDetector, "$gestureDetector");
                // The detector's own result decides whether the event counts as consumed.
                return gestureDetector.onTouchEvent(motionEvent);
            default:
                Function2 function2 = (Function2) obj;
                Intrinsics.checkNotNullParameter(function2, "$tmp0");
                // The function must return a non-null Boolean, which is unboxed as the consumed
                // flag.
                return ((Boolean) function2.invoke(view, motionEvent)).booleanValue();
        }
    }
}
