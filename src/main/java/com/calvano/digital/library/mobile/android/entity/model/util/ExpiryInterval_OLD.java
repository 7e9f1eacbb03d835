/*
 * Decides whether a timestamp in epoch milliseconds has expired under each interval by comparing
 * it with a cutoff computed from the current clock. UNSAFE_INSTANT always expires, and NEVER
 * expires only a zero timestamp.
 */
package com.calvano.digital.library.mobile.android.entity.model.util;

import org.joda.time.DateMidnight;
import org.joda.time.DateTime;
import org.joda.time.Instant;

public enum ExpiryInterval_OLD {
    UNSAFE_INSTANT,
    THIRTY_SECONDS,
    TEN_MINUTES,
    HOUR,
    DAY,
    WEEK,
    MONTH,
    NEVER;

    public boolean isOutdated(long epochMillis) {
        // A zero timestamp is outdated for every interval, NEVER included.
        if (epochMillis == 0) return true;
        switch (this) {
            case UNSAFE_INSTANT:
                return true;
            case THIRTY_SECONDS:
                return new Instant(epochMillis).isBefore(DateTime.now().minusSeconds(30));
            case TEN_MINUTES:
                return new Instant(epochMillis).isBefore(DateTime.now().minusMinutes(10));
            case HOUR:
                return new Instant(epochMillis).isBefore(DateTime.now().hourOfDay().roundFloorCopy()); // hour.roundFloorCopy means "start of the current hour"
            case DAY:
                // DAY, WEEK and MONTH cut off at local midnight today, then one week or 30 days
                // earlier. Checked on any afternoon, yesterday evening is outdated under DAY but
                // not under WEEK or MONTH.
                return new Instant(epochMillis).isBefore(new DateMidnight());
            case WEEK:
                return new Instant(epochMillis).isBefore(new DateMidnight().minusWeeks(1));
            case MONTH:
                return new Instant(epochMillis).isBefore(new DateMidnight().minusDays(30));
            case NEVER:
                return false;
            default:
                throw new RuntimeException("Somebody changed the enum without changing the code.");
        }
    }
}
