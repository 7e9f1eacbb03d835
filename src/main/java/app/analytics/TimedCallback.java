package app.analytics;

import android.os.SystemClock;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class TimedCallback {

    /**
     * The action scheduled last (ScheduleAction), cancelled when another one is scheduled.
     */
    public kotlinx.coroutines.Job job;

    public long startTime;

    public Object listener;
    public TimedCallback(final com.google.android.gms.common.util.Clock callback) {
        com.google.android.gms.common.internal.Preconditions.checkNotNull(callback);
        this.listener = callback;
    }

    /**
     * The cast throws if listener is not of that type, before startTime is set.
     */
    public final void markStart() {
        ((com.google.android.gms.common.util.DefaultClock) (com.google.android.gms.common.util.Clock) this.listener).getClass();
        this.startTime = SystemClock.elapsedRealtime();
    }

    /* Cast SDK internal (a request tracker's OnFailureListener) merged in by R8; nothing in the app calls it.
    @Override
    public final void onFailure(Exception exception) {
        // Used as the code when the exception is not of the type checked below.
        int errorCode = 13;
        if (exception instanceof com.google.android.gms.common.api.d_2) {
            errorCode = ((com.google.android.gms.common.api.d_2) exception).a.b;
        }
        // Every callback in the list receives the same code and start time.
        long start = this.startTime;
        Iterator iterator = ((List) ((com.google.android.gms.cast.framework.media.i_2) ((android.support.wearable.view.j_2) this.listener).d).c.d).iterator();

        while (iterator.hasNext()) {
            com.google.android.gms.cast.internal.n_2 callback = (com.google.android.gms.cast.internal.n_2) iterator.next();
            callback.b(errorCode, start, null);
        }

    }
    */

    /**
     * Records the start, then returns the suspension marker if the block suspended; otherwise it
     * returns unit.
     */
    public final Object measureSuspend(long millis, Function1 block, kotlin.coroutines.Continuation continuation) {
        // This uses wall-clock time, while markStart uses elapsedRealtime, so start times from the
        // two paths are not comparable.
        long currentTime = System.currentTimeMillis();
        this.startTime = currentTime;
        // The block runs after millis unless another one is scheduled on this holder first.
        return kotlinx.coroutines.CoroutineScopeKt.coroutineScope((scope, cont) -> {
            new ScheduleAction(scope, this, millis, block).schedule();
            return kotlin.Unit.INSTANCE;
        }, continuation);
    }

    /**
     * Only mode 1 sets fields. Any other mode leaves startTime 0 and listener null.
     */
    public TimedCallback(int mode) {
        if (mode != 1) {
            return;
        }
        this.startTime = 0L;
        this.listener = com.google.android.datatransport.runtime.firebase.transport.LogEventDropped.Reason.REASON_UNKNOWN;
    }

    public TimedCallback() {}
}
