/*
 * True when a millisecond timestamp precedes the current hour's start; at 14:25, 13:59 gives true.
 */
package app.timecheck

import org.joda.time.DateTime
import org.joda.time.Instant

object HourBoundaryFunction : (Long) -> Boolean {
    override fun invoke(timestampMillis: Long): Boolean {
        return Instant(timestampMillis).isBefore(DateTime.now().hourOfDay().roundFloorCopy())
    }
}
