/*
 * Checks ExpiryPolicy.isExpired at boundary times: zero under NEVER, the start of the current hour
 * under HOUR, and local midnight a week back under WEEK. Each boundary is tested one millisecond
 * before and exactly at it.
 */
package app.timecheck;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.joda.time.DateTime;
import org.junit.Test;

/** Catalogue cache ("more from" rows): cached pages expire by policy. */
public class ExpiryPolicyTest {

    @Test
    public void anUnsetTimeIsExpiredEvenUnderNever() {
        assertTrue(ExpiryPolicy.NEVER.isExpired(0));
        assertFalse(ExpiryPolicy.NEVER.isExpired(1));
    }

    @Test
    public void hourlyEntriesExpireWhenTheHourTurns() {
        // roundFloorCopy truncates the current time to the hour, so 14:37 becomes 14:00. A time
        // one millisecond earlier falls in the previous hour.
        long startOfHour = DateTime.now().hourOfDay().roundFloorCopy().getMillis();

        assertTrue(ExpiryPolicy.HOUR.isExpired(startOfHour - 1));
        assertFalse(ExpiryPolicy.HOUR.isExpired(startOfHour));
    }

    @Test
    public void weeklyEntriesExpireAWeekBeforeLocalMidnight() {
        long weekBack = new DateTime().withTimeAtStartOfDay().minusWeeks(1).getMillis();

        assertTrue(ExpiryPolicy.WEEK.isExpired(weekBack - 1));
        assertFalse(ExpiryPolicy.WEEK.isExpired(weekBack));
    }
}
