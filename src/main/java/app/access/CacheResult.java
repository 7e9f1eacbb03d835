package app.access;

import app.log.AppLog;

import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;
import com.google.common.base.Optional;

import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/*
    A container class for cache query results.
 */
public final class CacheResult {

    /**
     * EntityLoadTask treats c() false here as success, and otherwise reads b() as an ErrorCode.
     */
    public Optional optional;

    public AvailabilityQuery request;

    /* Ids and new entities together. Missing ids don't have entities. */
    public Hashtable entitiesById;

    public HashSet fresh; /* Ids for entities that were found in the store. */

    public HashSet outdated; /* Ids for entities that were found, but have TTL expired. */

    public HashSet missing; /* Ids for entities that are missing from the store. */

    public HashSet denied; /* Ids for entities that could not be retrieved because of the source. */

    public static final int NONE = 0;

    /**
     * Gives objects for given ids. Does not include the missing objects.
     *
     * @param ids what objects to get
     * @return objects for ids which have stored entities
     */
    public final LinkedList getPresent(List ids) {
        LinkedList stored = new LinkedList();

        // Ids absent from entitiesById are skipped, so the list can be shorter than ids and
        // positions need not match.
        for (Comparable id : (List<Comparable>) ids) {
            final Hashtable entitiesByIdC = entitiesById;
            if (entitiesByIdC.containsKey(id)) {
                stored.add(entitiesByIdC.get(id));
            }
        }

        return stored;
    }

    /**
     * Gives objects for the given ids. Includes the missing ids and not found products.
     *
     * @param ids what objects to get
     * @return objects for ids, including objects as null for ids which didn't have stored entities
     */
    public final LinkedList getAll(List ids) {
        LinkedList stored;

        stored = new LinkedList();

        // Keeps one slot per id, in order, with null for an absent id. A null id throws
        // NullPointerException, since entitiesById is a Hashtable.
        for (Comparable id : (List<Comparable>) ids) {
            stored.add(entitiesById.get(id));
        }

        return stored;
    }

    /**
     * Gives the first object in the result set.
     *
     * @return the first object, or null if none.
     */
    public final PolyEntity first() {
        // Hashtable values have no defined order, so with several entities the one returned is
        // arbitrary.
        final Hashtable entitiesByIdC = entitiesById;

        final Collection values = entitiesByIdC.values();

        final Iterator iterator = values.iterator();
        if (iterator.hasNext()) {
            Object element = iterator.next();
            return (PolyEntity) element;
        } else {
            return null;
        }
    }

    /**
     * Merges this cache result set with the result set given as a parameter.
     * Overrides values if existing values.
     * The status of an object depends on the latest status of it.
     *
     * @param result a cache result object to merge with this result
     */
    public final void merge(CacheResult result) {

        // Statuses are applied as fresh, then outdated, then denied, each removing the id from the
        // earlier sets. An id the other result denies ends up denied even if it is fresh here.
        final Set freshC = this.fresh;
        freshC.addAll(result.fresh);
        this.outdated.removeAll(result.fresh);
        this.missing.removeAll(this.fresh);

        final Set outdatedC = this.outdated;
        outdatedC.addAll(result.outdated);
        this.fresh.removeAll(result.outdated);
        this.missing.removeAll(result.outdated);

        final Set deniedC = this.denied;
        deniedC.addAll(result.denied);
        this.outdated.removeAll(result.denied);
        this.fresh.removeAll(result.denied);
        this.missing.removeAll(result.denied);

        // Entities for ids the other result denied are dropped. putAll then lets the other
        // result's entries overwrite entries with the same id.
        final Iterator deniedIterator = result.denied.iterator();
        while (deniedIterator.hasNext()) {
            final Object next = deniedIterator.next();
            this.entitiesById.remove((Comparable) next);
        }

        final Hashtable retrievedEntities = result.entitiesById;
        AppLog.logDebugWithTag("s", "retrieved: (" + retrievedEntities.size() + "): " + retrievedEntities.toString());
        final Hashtable entitiesByIdC = this.entitiesById;
        entitiesByIdC.putAll(retrievedEntities);

        // The other result's optional replaces this one, error state included.
        optional = result.optional;
    }
}
