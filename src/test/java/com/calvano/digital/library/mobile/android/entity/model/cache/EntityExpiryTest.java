/*
 * Checks when a cached Entity counts as outdated. An anonymous Entity subclass supplies a fixed
 * ExpiryInterval_OLD, and each test moves cachingTimestamp directly instead of waiting. The tests
 * cover a timed interval, the DAY and MONTH boundaries at local midnight from Joda-Time's
 * DateMidnight, and setOutdated on a NEVER entry.
 */
package com.calvano.digital.library.mobile.android.entity.model.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvano.digital.library.mobile.android.entity.model.util.ExpiryInterval_OLD;

import org.joda.time.DateMidnight;
import org.junit.Test;

/** Catalogue cache: a cached entity is refreshed once its expiry interval has passed or it was marked outdated. */
public class EntityExpiryTest {

    /**
     * Builds an Entity whose only customised behaviour is the interval it reports, so isOutdated
     * depends on that interval and the timestamp alone.
     */
    private static Entity cachedFor(final ExpiryInterval_OLD interval) {
        return new Entity() {
            @Override
            public ExpiryInterval_OLD entityExpiryInterval() {
                return interval;
            }
        };
    }

    @Test
    public void anEntryOutlivesItsIntervalOnlyAfterTheIntervalHasPassed() {
        Entity entity = cachedFor(ExpiryInterval_OLD.TEN_MINUTES);
        assertFalse(entity.isOutdated());

        // 11 * 60 * 1000 = 660,000 ms back, one minute beyond a ten-minute interval.
        entity.cachingTimestamp = System.currentTimeMillis() - 11 * 60 * 1000L;
        assertTrue(entity.isOutdated());
    }

    @Test
    public void aDailyEntryExpiresAtLocalMidnightAndAMonthlyOneThirtyDaysBefore() {
        // The start of today in the default time zone; one millisecond earlier already belongs to
        // yesterday.
        long midnight = new DateMidnight().getMillis();
        assertTrue(ExpiryInterval_OLD.DAY.isOutdated(midnight - 1));
        assertFalse(ExpiryInterval_OLD.DAY.isOutdated(midnight));

        long thirtyDaysBack = new DateMidnight().minusDays(30).getMillis();
        assertTrue(ExpiryInterval_OLD.MONTH.isOutdated(thirtyDaysBack - 1));
        assertFalse(ExpiryInterval_OLD.MONTH.isOutdated(thirtyDaysBack));
    }

    @Test
    public void markingOutdatedForcesARefreshEvenForEntriesThatNeverExpire() {
        Entity entity = cachedFor(ExpiryInterval_OLD.NEVER);
        // One millisecond after the epoch is about as old as a timestamp gets, yet NEVER still
        // keeps the entry fresh.
        entity.cachingTimestamp = 1L;
        assertFalse(entity.isOutdated());

        entity.setOutdated();
        assertTrue(entity.isOutdated());
    }
}
