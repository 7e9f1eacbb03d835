/*
 * Drives SingletonLoader through an anonymous subclass whose getEntity returns a given entity, and
 * checks the status loadResult assigns and how combine picks between two results. Combine is
 * checked in both argument orders, so the winner must not depend on which result is the receiver.
 */
package app.cache.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.access.CacheStatus;
import app.access.SingletonResult;
import app.analytics.ErrorCode;
import com.calvano.digital.library.mobile.android.entity.model.cache.SingletonEntity;
import com.calvano.digital.library.mobile.android.entity.model.singleton.AllProductIds;
import java.util.Collections;
import org.junit.Test;

/** The catalogue cache's single entries: what a lookup finds and which of two lookups wins. */
public class SingletonLoaderTest {

    private static SingletonResult load(SingletonEntity entity, SingletonNullTreatment nulls) {
        SingletonLoader loader = new SingletonLoader() {
            @Override
            public SingletonEntity getEntity() {
                return entity;
            }
        };
        // The null treatment decides the status an absent entity gets, MISSING or DENIED, as the
        // second test shows.
        loader.nullTreatment = nulls;
        return loader.loadResult();
    }

    @Test
    public void aFreshEntryWinsOverAnOutdatedOneAndAnyEntryOverAFailedFetch() {
        AllProductIds stored = new AllProductIds(Collections.singletonList("p1"));
        SingletonResult fresh = load(stored, SingletonNullTreatment.MISSING);
        AllProductIds old = new AllProductIds(Collections.singletonList("p0"));
        old.setOutdated();
        SingletonResult outdated = load(old, SingletonNullTreatment.MISSING);
        // A result built from an error code stands for a failed fetch.
        SingletonResult failed = new SingletonResult(ErrorCode.MISC);

        assertEquals(CacheStatus.RETRIEVED_FRESH, fresh.status);
        assertSame(stored, fresh.entity);
        assertEquals(CacheStatus.RETRIEVED_OUTDATED, outdated.status);
        // Fresh beats outdated in both orders, and the winner comes back as the same object, not a
        // merged one.
        assertSame(fresh, outdated.combine(fresh));
        assertSame(fresh, fresh.combine(outdated));
        assertSame(outdated, failed.combine(outdated));
        assertSame(outdated, outdated.combine(failed));
    }

    @Test
    public void anAbsentEntryIsMissingOrDeniedAsTheStoreSaysAndADenialWins() {
        SingletonResult missing = load(null, SingletonNullTreatment.MISSING);
        SingletonResult denied = load(null, SingletonNullTreatment.DENIED);

        assertEquals(CacheStatus.MISSING, missing.status);
        assertNull(missing.entity);
        assertEquals(CacheStatus.DENIED, denied.status);
        SingletonResult fresh = load(new AllProductIds(Collections.emptyList()), SingletonNullTreatment.MISSING);
        // Even a fresh entry, here one with an empty id list, loses to a denial.
        assertSame(denied, fresh.combine(denied));
    }
}
