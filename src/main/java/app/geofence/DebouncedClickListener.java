/*
 * Ignores clicks that arrive within intervalMillis of the last accepted click and runs the action
 * for the rest.
 */
package app.geofence;

import android.os.SystemClock;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DebouncedClickListener implements View.OnClickListener {

    public final long intervalMillis;

    public final Function0<Unit> action;

    public long lastClickTime;

    public DebouncedClickListener(long intervalMillis, Function0<Unit> action) {

        this.intervalMillis = intervalMillis;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        long now = SystemClock.elapsedRealtime();
        long elapsedTimeSinceLastClick = now - this.lastClickTime;
        // With 500 ms, after a click accepted at 1000 a click at 1300 is ignored and lastClickTime
        // stays put.
        if (elapsedTimeSinceLastClick < this.intervalMillis) {
            return;
        }
        this.action.invoke();
        // Stamped after the action returns, so the quiet window starts when the action finishes.
        this.lastClickTime = SystemClock.elapsedRealtime();
    }
}
