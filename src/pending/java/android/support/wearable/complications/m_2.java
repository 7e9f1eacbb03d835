package android.support.wearable.complications;

import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;
import com.google.common.base.Optional;

import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

import app.access.CacheResult;
import app.analytics.ErrorCode;

/**
 * Builds the CacheResult of a cache or loader query for the ids a: d holds the fresh entities
 * found, c the outdated ones, b ids known to be denied, f the error of the query, if any.
 */
public final class m_2 {
    public final Collection a;
    public Collection b;
    public List c;
    public List d;
    public ErrorCode f;
    /** Set by g(): requested ids without an entity count as denied instead of missing. */
    public boolean e;

    public m_2(Collection ids) {
        this.a = ids;
    }

    /** Requested ids that get no entity are reported denied, not missing. */
    public final void g() {
        this.e = true;
    }

    /** The result: every requested id is fresh, outdated, denied or missing. */
    public final CacheResult f() {
        CacheResult result = new CacheResult();
        result.entitiesById = new Hashtable();
        result.fresh = new HashSet();
        result.outdated = new HashSet();
        result.missing = new HashSet();
        result.denied = new HashSet();
        if (d != null) {
            for (Object entity : d) {
                Comparable id = ((PolyEntity) entity).getId();
                result.entitiesById.put(id, entity);
                result.fresh.add(id);
            }
        }
        if (c != null) {
            for (Object entity : c) {
                Comparable id = ((PolyEntity) entity).getId();
                result.entitiesById.put(id, entity);
                result.outdated.add(id);
            }
        }
        if (b != null) {
            result.denied.addAll(b);
        }
        for (Object id : a) {
            if (!result.entitiesById.containsKey(id) && !result.denied.contains(id)) {
                (e ? result.denied : result.missing).add(id);
            }
        }
        result.optional = Optional.fromNullable(f);
        return result;
    }
}
