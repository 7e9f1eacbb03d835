package android.support.wearable.complications;

import app.access.AvailabilityQuery;
import app.access.CacheResult;
import app.analytics.ErrorCode;

import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;
import com.google.common.base.Optional;

import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;

/**
 * Builds a CacheResult for the requested ids out of the outdated and fresh entities, the ids that
 * could not be retrieved, an error and a follow-up availability request. Requested ids with no
 * entity are missing, or denied once markDenied() has been called.
 */
public final class CacheResultBuilder {
    public final Collection requested;
    public Collection denied;
    public Collection outdated;
    public Collection fresh;
    public AvailabilityQuery request;
    public ErrorCode error;
    public boolean missingDenied;

    public CacheResultBuilder(Collection ids) {
        this.requested = ids;
    }

    /**
     * Requested ids that end up with no entity are reported as denied instead of missing.
     */
    public final void markDenied() {
        this.missingDenied = true;
    }

    public final CacheResult build() {
        CacheResult result = new CacheResult();
        result.entitiesById = new Hashtable();
        result.fresh = new HashSet();
        result.outdated = new HashSet();
        result.missing = new HashSet();
        result.denied = new HashSet();
        if (this.outdated != null) {
            for (Object entity : this.outdated) {
                Comparable id = ((PolyEntity) entity).getId();
                result.entitiesById.put(id, entity);
                result.outdated.add(id);
            }
        }
        if (this.fresh != null) {
            for (Object entity : this.fresh) {
                Comparable id = ((PolyEntity) entity).getId();
                result.entitiesById.put(id, entity);
                result.outdated.remove(id);
                result.fresh.add(id);
            }
        }
        if (this.denied != null) {
            for (Object id : this.denied) {
                if (!result.entitiesById.containsKey(id)) {
                    result.denied.add(id);
                }
            }
        }
        if (this.requested != null) {
            for (Object id : this.requested) {
                if (!result.entitiesById.containsKey(id) && !result.denied.contains(id)) {
                    (this.missingDenied ? result.denied : result.missing).add(id);
                }
            }
        }
        result.request = this.request;
        result.optional = this.error != null ? Optional.of(this.error) : Optional.absent();
        return result;
    }
}
