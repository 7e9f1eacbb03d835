package app.coroutines;

import android.os.SystemClock;

import kotlin.jvm.functions.Function0;

/**
 * The timeout of a SleepMonitor. It runs on the monitor's handler: until the monitor's duration has
 * passed since its start it checks again a second later; then it ends the monitor and calls
 * onTimeout (the player's pause). Only timers of type Time end this way; a Track timer ends with
 * its track.
 */
public final class SleepTimeout implements Runnable {
    public final SleepMonitor monitor;
    public final Function0 onTimeout;

    public SleepTimeout(SleepMonitor monitor, Function0 onTimeout) {
        this.monitor = monitor;
        this.onTimeout = onTimeout;
    }

    @Override
    public void run() {
        if (!monitor.active || monitor.type != SleepTimerType.Time) {
            return;
        }
        long remaining = monitor.duration - (SystemClock.elapsedRealtime() - monitor.startTime);
        if (remaining > 0L) {
            monitor.handler.postDelayed(this, Math.min(remaining, 1000L));
            return;
        }
        monitor.active = false;
        if (onTimeout != null) {
            onTimeout.invoke();
        }
    }
}
