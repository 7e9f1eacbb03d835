package android.support.wearable.complications;

import app.access.CacheResult;
import app.analytics.ErrorCode;

import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;
import com.google.common.base.Optional;

import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;

/**
 * Builds a CacheResult for the requested ids: c holds the outdated entities, d the fresh ones, b
 * the ids that could not be retrieved, and f an error. Requested ids with no entity are missing,
 * or denied once g() has been called.
 */
public final class m_2 {
    public final Collection a;
    public Collection b;
    public Collection c;
    public Collection d;
    public boolean e;
    public ErrorCode f;

    public m_2(Collection ids) {
        this.a = ids;
    }

    /**
     * Requested ids that end up with no entity are reported as denied instead of missing.
     */
    public final void g() {
        this.e = true;
    }

    public final CacheResult f() {
        CacheResult result = new CacheResult();
        result.entitiesById = new Hashtable();
        result.fresh = new HashSet();
        result.outdated = new HashSet();
        result.missing = new HashSet();
        result.denied = new HashSet();
        if (this.c != null) {
            for (Object entity : this.c) {
                Comparable id = ((PolyEntity) entity).getId();
                result.entitiesById.put(id, entity);
                result.outdated.add(id);
            }
        }
        if (this.d != null) {
            for (Object entity : this.d) {
                Comparable id = ((PolyEntity) entity).getId();
                result.entitiesById.put(id, entity);
                result.outdated.remove(id);
                result.fresh.add(id);
            }
        }
        if (this.b != null) {
            for (Object id : this.b) {
                if (!result.entitiesById.containsKey(id)) {
                    result.denied.add(id);
                }
            }
        }
        if (this.a != null) {
            for (Object id : this.a) {
                if (!result.entitiesById.containsKey(id) && !result.denied.contains(id)) {
                    (this.e ? result.denied : result.missing).add(id);
                }
            }
        }
        result.optional = this.f != null ? Optional.of(this.f) : Optional.absent();
        return result;
    }
}
