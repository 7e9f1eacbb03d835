/*
 * Tells whether a millisecond timestamp is older than a threshold chosen by kind, counted back
 * from now or from today's midnight; the companion holds one shared instance per kind.
 */
package app.timecheck

import org.joda.time.DateMidnight
import org.joda.time.DateTime
import org.joda.time.Instant

class TimeThresholdFunction(private val kind: Int) : (Long) -> Boolean {

    override fun invoke(timestampMillis: Long): Boolean {
        return when (kind) {
            0 -> Instant(timestampMillis).isBefore(DateTime.now().minusSeconds(30))
            1 -> Instant(timestampMillis).isBefore(DateTime.now().minusMinutes(10))
            // This is the start of today, so any time yesterday gives true.
            2 -> Instant(timestampMillis).isBefore(DateMidnight())
            3 -> Instant(timestampMillis).isBefore(DateMidnight().minusWeeks(1))
            4 -> Instant(timestampMillis).isBefore(DateMidnight().minusDays(30))
            else -> false
        }
    }

    companion object {
        val THIRTY_SECONDS_AGO = TimeThresholdFunction(0)
        val TEN_MINUTES_AGO = TimeThresholdFunction(1)
        val TODAY_MIDNIGHT = TimeThresholdFunction(2)
        val WEEK_AGO = TimeThresholdFunction(3)
        val MONTH_AGO = TimeThresholdFunction(4)
        /**
         * Kind 5 falls to the else branch, so this always returns false.
         */
        val NEVER = TimeThresholdFunction(5)
    }
}
