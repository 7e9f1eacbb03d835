/*
 * Measures elapsed wall-clock time for named timers held in the static startTimes map of name to
 * start millis. stopTimer subtracts the stored start, logs and returns the difference, then
 * removes the entry, so a start can only be stopped once.
 */
package app.analytics;

import java.util.HashMap;

import app.log.AppLog;

public final class PerfTimer {
    public static final HashMap startTimes = new HashMap();

    public static final long stopTimer(String startTime) {
        long value = System.currentTimeMillis();
        HashMap times = startTimes;
        Long startTimeLong = (Long) times.get(startTime);
        long timeStored;
        if (startTimeLong != null) {
            timeStored = startTimeLong.longValue();
            value -= timeStored;
            AppLog.logInfo("Timer " + startTime + " = " + value + "ms");
            times.remove(startTime);
            timeStored = value;
        } else {
            // An unknown or already-stopped name reports a message and returns 0.
            AppLog.reportMessage("No matching startTime for " + startTime + " found! Typo?");
            timeStored = 0L;
        }
        return timeStored;
    }
}
