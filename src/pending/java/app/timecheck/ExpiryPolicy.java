package app.timecheck;


import kotlin.enums.EnumEntries;
import kotlin.jvm.functions.Function1;

/**
 * Each constant wraps a check that takes a time and answers whether it is out of date.
 */
public enum ExpiryPolicy {
    THIRTY_SECONDS(OutOfDateChecks.THIRTY_SECONDS),
    TEN_MINUTES(OutOfDateChecks.TEN_MINUTES),
    HOUR(HourOutOfDateCheck.INSTANCE),
    DAY(OutOfDateChecks.DAY),
    WEEK(OutOfDateChecks.WEEK),
    MONTH(OutOfDateChecks.MONTH),
    NEVER(OutOfDateChecks.NEVER);

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final Function1<Long, Boolean> isOutOfDate;

    /**
     * Zero is decided before the wrapped check, so every policy, NEVER included, reports a time of
     * 0 as expired.
     */
    public final boolean isExpired(long time) {
        // A time of 0 always counts as expired
        if (time == 0) {
            return true;
        }
        return ((Boolean) this.isOutOfDate.invoke(Long.valueOf(time))).booleanValue();
    }

    private ExpiryPolicy(Function1 function1) {
        this.isOutOfDate = function1;
    }
}
