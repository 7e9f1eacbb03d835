/*
 * Base for a cache tier that keeps per-class loaders for multi-id entities and for singletons. The
 * constructor runs initDefaults and then initLoaders, so subclasses fill their fields in those
 * hooks. getPolyEntities looks up the loader registered for the class and passes it the shared
 * nullTreatment and freshness.
 */
package app.cache.store;

import com.calvano.digital.library.mobile.android.entity.model.cache.Entity;

import app.access.CacheResult;
import app.log.AppLog;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.HashMap;

public abstract class AbstractEntityCache implements EntitySource {
    private static final String TAG = "l";
    public static final int DEFAULT_LIMIT = 0;
    public final HashMap<Class<?>, PolyEntityLoader> polyLoaders = new HashMap();
    public final HashMap<Class<?>, SingletonLoader> singletonLoaders = new HashMap();
    public NullTreatment nullTreatment;
    public Freshness freshness;
    public SingletonNullTreatment singletonNullTreatment;

    public AbstractEntityCache() {
        initDefaults();
        initLoaders();
    }

    public abstract void initLoaders();

    public CacheResult getPolyEntities(Collection<String> ids, Class<? extends Entity> entityClass) {
        AppLog.logDebugWithTag(TAG, "Trying to get " + entityClass.getSimpleName() + " with id(s) " + ids);
        PolyEntityLoader loader = polyLoaders.get(entityClass);
        // Needs a loader in polyLoaders for entityClass, and an ids collection that is an
        // AbstractCollection, as the cast requires.
        return loader.loadAll((AbstractCollection<String>) ids, nullTreatment, freshness);
    }

    public abstract void initDefaults();

    public boolean hasLoader(Class clazz) {
        return polyLoaders.containsKey(clazz) || this.singletonLoaders.containsKey(clazz);
    }
}
