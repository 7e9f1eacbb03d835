/*
 * Holds the millisecond lengths of a day, hour, minute and second, each computed with TimeUnit;
 * for example, ONE_HOUR_MILLIS is 3,600,000.
 */
package com.amazon.A3L.location.internal.utils;

import java.util.concurrent.TimeUnit;

public abstract class TimeConstants {
    public static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);
    public static final long ONE_HOUR_MILLIS = TimeUnit.HOURS.toMillis(1);
    public static final long ONE_MINUTE_MILLIS = TimeUnit.MINUTES.toMillis(1);
    public static final long ONE_SECOND_MILLIS = TimeUnit.SECONDS.toMillis(1);
}
