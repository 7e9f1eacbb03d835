/*
 * Named staleness rules, each wrapping a function that says whether a timestamp is out of date.
 * HOUR uses HourBoundaryFunction and every other constant a TimeThresholdFunction companion value.
 * isExpired treats a time of 0 as expired before it asks the function.
 */
package app.timecheck;


import kotlin.enums.EnumEntries;
import kotlin.jvm.functions.Function1;

public enum ExpiryPolicy {
    THIRTY_SECONDS(TimeThresholdFunction.Companion.getTHIRTY_SECONDS_AGO()),
    TEN_MINUTES(TimeThresholdFunction.Companion.getTEN_MINUTES_AGO()),
    HOUR(HourBoundaryFunction.INSTANCE),
    DAY(TimeThresholdFunction.Companion.getTODAY_MIDNIGHT()),
    WEEK(TimeThresholdFunction.Companion.getWEEK_AGO()),
    MONTH(TimeThresholdFunction.Companion.getMONTH_AGO()),
    NEVER(TimeThresholdFunction.Companion.getNEVER());

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    /**
     * Takes the timestamp and returns whether it is stale; fixed per constant at construction.
     */
    private final Function1<Long, Boolean> isOutOfDate;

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
