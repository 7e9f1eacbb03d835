/*
 * Keeps the in-memory tier: one size-bounded Guava cache of multi-id entities per class, plus a
 * map of singleton entities per class. getPolyEntities answers from these caches and splits hits
 * into outdated and fresh. storeResult and storeSingleton write results and invalidate caches that
 * a newer answer makes stale, such as the product caches after a modification update. The fields
 * are set in initDefaults, which the superclass constructor calls; since they have no initializers
 * of their own, those values are not overwritten afterwards.
 */
package app.cache.store;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import android.support.wearable.complications.CacheResultBuilder;

import androidx.annotation.NonNull;

import com.calvano.digital.library.mobile.android.entity.model.Availability;
import com.calvano.digital.library.mobile.android.entity.model.LoanHistoryPart;
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail;
import com.calvano.digital.library.mobile.android.entity.model.ProductModificationUpdate;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;
import com.calvano.digital.library.mobile.android.entity.model.cache.SingletonEntity;
import com.calvano.digital.library.mobile.android.entity.model.singleton.AllProductIds;
import com.calvano.digital.library.mobile.android.entity.model.singleton.AllUnavailabilities;
import com.calvano.digital.library.mobile.android.entity.model.singleton.MyLoans;

import app.access.AvailabilityQuery;
import app.access.CacheResult;
import app.access.SingletonResult;
import app.log.AppLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class MemoryEntityCache extends AbstractEntityCache {
    private static final String TAG = "m";
    /**
     * Per-class size limits for the poly caches; any class not listed gets 50.
     */
    public ImmutableMap maxSizes;
    /**
     * Maps an entity class to its Cache keyed by entity id, created lazily by getPolyCache;
     * storeSingleton may remove an entry to drop a whole cache.
     */
    public ConcurrentHashMap polyCaches;
    /**
     * Maps a singleton class to its entity; EntityRepository reads it directly.
     */
    public ConcurrentHashMap singletonCaches;
    public ConcurrentHashMap bonusCaches;
    public ConcurrentHashMap pendingCaches;
    /** Cached boolean settings (Value.Bool -> Optional<Boolean>); an absent Optional is cached too. */
    public ConcurrentHashMap valueCache;
    /**
     * Classes that hasLoader turns away, so the repository never reads memory for them.
     */
    public ImmutableSet uncacheable;
    /**
     * Classes that accepts rejects; storeResult treats ProductModificationUpdate as an
     * invalidation instead of caching it.
     */
    public ImmutableSet modificationUpdateClass;


    @Override
    public void initLoaders() {

    }

    @Override
    public void initDefaults() {
        polyCaches = new ConcurrentHashMap<>();
        singletonCaches = new ConcurrentHashMap<>();
        bonusCaches = new ConcurrentHashMap<>();
        pendingCaches = new ConcurrentHashMap<>();
        valueCache = new ConcurrentHashMap<>();
        maxSizes = ImmutableMap.of(
                ProductShort_OLD.class, 1000
                , Availability.class, 4000
        );
        uncacheable = ImmutableSet.of(
                AllUnavailabilities.class
                , AllProductIds.class);
        modificationUpdateClass = ImmutableSet.of(ProductModificationUpdate.class);
    }


    @Override
    public CacheResult getPolyEntities(Collection ids, Class entityClass) {
        AppLog.logDebugWithTag(TAG, "Trying to get " + ids.size() + " " + entityClass.getSimpleName() + " with id(s) " + ids);
        // Null ids are removed in place, so ids must be mutable; the repository passes its own
        // HashSet copy.
        if (ids.contains(null)) {
            AppLog.reportMessage("ids contain null, removing all occurences");
            ids.removeAll(Collections.singleton(null));
            AppLog.logDebugWithTag(TAG, "Now trying to get " + ids.size() + " " + entityClass.getSimpleName() + " with id(s) " + ids);
        }
        final Cache polyCache = getPolyCache(entityClass);

        final List<PolyEntity> mustGet = new ArrayList();

        for (Object id : ids) {
            final PolyEntity polyEntity = (PolyEntity) polyCache.getIfPresent(id);
            if (polyEntity != null) {
                mustGet.add(polyEntity);
            }
        }

        CacheResultBuilder result = new CacheResultBuilder(ids);
        final List<PolyEntity> outdated = new ArrayList();
        final List<PolyEntity> fresh = new ArrayList();
        // Example: three cached hits with one outdated give one outdated entry and two fresh
        // entries.
        for (final PolyEntity entity : mustGet) {
            if (entity.isOutdated()) {
                outdated.add(entity);
            } else {
                fresh.add(entity);
            }
        }
        result.outdated = outdated;
        result.fresh = fresh;
        CacheResult cacheResult = result.build();

        AppLog.logDebugWithTag(TAG, "Got " + cacheResult.entitiesById.values().size() + " " + entityClass.getSimpleName());
        return cacheResult;
    }

    @Override
    public boolean hasLoader(Class clazz) {
        // True for every class except the two uncacheable ones, whether or not a cache exists for
        // it yet.
        return !uncacheable.contains(clazz);
    }

    public Cache getPolyCache(Class<? extends PolyEntity> entityClass) {
        // On first use, builds a cache sized from maxSizes: 1000 for ProductShort_OLD, 4000 for
        // Availability and 50 otherwise. If two threads race, putIfAbsent keeps the first cache
        // and both read that one back below.
        if (!polyCaches.containsKey(entityClass)) {
            final CacheBuilder cacheBuilder = CacheBuilder.newBuilder();
            final long maxSize = maxSizes.containsKey(entityClass)
                    ? (int) maxSizes.get(entityClass)
                    : 50L;
            cacheBuilder.maximumSize(maxSize);
            polyCaches.putIfAbsent(entityClass, cacheBuilder.build());
        }
        if (polyCaches.get(entityClass) == null) {
            AppLog.reportMessage("Error in getPolyCache. polyCaches = " + polyCaches.toString() + " polyCaches.get(entityClass) = " + polyCaches.get(entityClass));
        }
        return (Cache) polyCaches.get(entityClass);
    }

    @Override
    public void store(@NonNull final Collection result, @NonNull final Class clazz) {
        final Cache cache = getPolyCache(clazz);
        // Each element must be a PolyEntity; an existing entry with the same id is replaced.
        for (final PolyEntity entity : (Collection<PolyEntity>) result) {
            cache.put(entity.getId(), entity);
        }
    }

    @Override
    public boolean accepts(Class type) {
        return !(modificationUpdateClass.contains(type));
    }

    public void storeResult(Class clazz, CacheResult cacheResult) {
        // When the result carries a request, its ids are stored under the request's entity class
        // before the main result.
        if (cacheResult.request != null) {
            AppLog.logDebugWithTag(TAG, "Storing bonus content.");
            AvailabilityQuery query = cacheResult.request;
            this.store(query.ids, query.entityClass);
        }
        // A modification update is not cached; its modified product ids are dropped from the
        // ProductDetail and ProductShort_OLD caches, so the next lookup of them misses memory.
        if (clazz.equals(ProductModificationUpdate.class)) {
            ProductModificationUpdate update = (ProductModificationUpdate) cacheResult.first();
            if (update != null) {
                List<String> modifiedProducts = update.getModifiedProducts();
                if (modifiedProducts != null && !modifiedProducts.isEmpty()) {
                    final Cache detailCache = getPolyCache(ProductDetail.class);
                    detailCache.invalidateAll(modifiedProducts);

                    final Cache shortCache = getPolyCache(ProductShort_OLD.class);
                    shortCache.invalidateAll(modifiedProducts);
                }
            }
        } else {
            final Cache cache = getPolyCache(clazz);
            // Denied ids are removed before the found entities are put, so a denial clears a stale
            // copy.
            cache.invalidateAll(cacheResult.denied);
            cache.putAll(cacheResult.entitiesById);
        }
    }

    public void storeSingleton(Class clazz, @NonNull SingletonResult result) {
        // Removes the whole Availability cache rather than caching the singleton; getPolyCache
        // builds an empty one on next use.
        if (AllUnavailabilities.class.equals(clazz)) {
            polyCaches.remove(Availability.class);
        } else {
            final ConcurrentHashMap singletons = singletonCaches;
            final SingletonEntity entity = result.entity;
            if (entity != null) {
                // AllProductIds is not put into singletonCaches; its arrival only clears both
                // product caches.
                if (clazz.equals(AllProductIds.class)) {
                    getPolyCache(ProductDetail.class).invalidateAll();
                    getPolyCache(ProductShort_OLD.class).invalidateAll();
                } else if (clazz.equals(MyLoans.class)) {
                    AppLog.logDebugWithTag(TAG, "Caching new MyLoans, invalidating all LoanInfos and all LoanHistoryParts.");
                    getPolyCache(LoanInfo.class).invalidateAll();
                    getPolyCache(LoanHistoryPart.class).invalidateAll();
                    final MyLoans myLoans = (MyLoans) entity;
                    store(myLoans.getLoansAndReserves(), LoanInfo.class);
                    singletons.put(MyLoans.class, myLoans);
                } else {
                    singletons.put(clazz, entity);
                }
            } else {
                // A result without an entity removes the cached singleton, so a missing answer
                // clears a stale one.
                singletons.remove(clazz);
            }
        }
    }
}
