/*
 * Looks up entities through three tiers in order: the in-memory cache, the persisted store and the
 * web source. getSingleton and getEntities read memory and persistence only when preferredSource
 * is ANY or LOCAL, and read the web only when it is ANY or WEB and the network is connected. Each
 * tier is asked only for what is still missing or, for the web, not fresh. Results are merged and
 * written back so later calls hit memory. Offline, only memory and persistence are read.
 */
package app.cache.store;

import kotlin.collections.CollectionsKt;

import android.support.wearable.complications.CacheResultBuilder;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvano.digital.library.mobile.android.BaseApplication;
import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;
import com.calvano.digital.library.mobile.android.entity.model.cache.SingletonEntity;

import app.access.CacheResult;
import app.access.CacheStatus;
import app.access.EntityAccess;
import app.access.SingletonResult;
import app.cache.tasks.ProductCache;
import app.data.JwsManager;
import app.geofence.AppContextUtils;
import app.loader.RemoteDataSource;
import app.log.AppLog;
import app.analytics.NetworkUtils;
import app.singleton.cache.SingletonStore;

import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Objects;
import java.util.Set;

public final class EntityRepository {

    private static final String TAG = "a";

    @NonNull
    public final EntitySource[] sources;
    public final RemoteDataSource webSource;
    public final SingletonStore persistence;
    public final MemoryEntityCache memoryCache;
    public ProductCache storage;

    public EntityRepository(final JwsManager jwsManager, final Context context, final EntityAccess entityAccess) {
        Objects.requireNonNull(jwsManager);
        Objects.requireNonNull(entityAccess);
        memoryCache = new MemoryEntityCache();
        // storage must be built before persistence, which wraps it; sources lists the tiers in
        // lookup order.
        storage = new ProductCache(entityAccess, context);
        persistence = new SingletonStore(storage);
        this.webSource = new RemoteDataSource(jwsManager);
        sources = new EntitySource[]{memoryCache, persistence, webSource};
    }

    @NonNull
    @CheckResult
    public SingletonResult getSingleton(@NonNull final Class<? extends SingletonEntity> clazz
            , @Nullable app.access.EntitySource preferredSource) {

        AppLog.logDebugWithTag(TAG, "Trying to get " + clazz.getSimpleName());

        // Starts as missing so each tier's answer can be folded in with combine.
        SingletonResult result = SingletonResult.missing(); // initial value

        // A null preferredSource matches none of the branches: when connected it skips every tier
        // and stores the still-missing result, and when offline it returns missing.
        if ((preferredSource == app.access.EntitySource.ANY || preferredSource == app.access.EntitySource.LOCAL) && memoryCache.hasLoader(clazz)) {
            final SingletonEntity entility = (SingletonEntity) memoryCache.singletonCaches.get(clazz);
            // A null entity in memory gives missing; otherwise the status follows isOutdated, so
            // an outdated entity becomes RETRIEVED_OUTDATED and a current one RETRIEVED_FRESH.
            result = result.combine(entility != null
                    ? entility.isOutdated()
                    ? new SingletonResult(entility, CacheStatus.RETRIEVED_OUTDATED)
                    : new SingletonResult(entility, CacheStatus.RETRIEVED_FRESH)
                    : SingletonResult.missing());
            AppLog.logDebugWithTag(TAG, "After checking the memory, we got a " + result.status + " " + clazz.getSimpleName() + ".");
        }

        if (NetworkUtils.isConnected()) {

            // Persistence is read only while the result is still missing, so an outdated memory
            // entity skips it and goes straight to the web.
            if ((preferredSource == app.access.EntitySource.ANY || preferredSource == app.access.EntitySource.LOCAL)
                    && result.status == CacheStatus.MISSING && persistence.hasLoader(clazz)) {
                result = result.combine(persistence.fetch(clazz));
                AppLog.logDebugWithTag(TAG, "After checking the persistence, we got a " + result.status + " " + clazz.getSimpleName() + ".");
            }


            if (preferredSource == app.access.EntitySource.ANY || preferredSource == app.access.EntitySource.WEB) {
                // A result that is already fresh skips the server call.
                if (result.status != CacheStatus.RETRIEVED_FRESH && webSource.hasLoader(clazz)) {
                    SingletonResult fetchResult = result.combine(webSource.fetchEntity(clazz));
                    AppLog.logDebugWithTag(TAG, "After checking the server, we got a " + fetchResult.status + " " + clazz.getSimpleName() + ".");

                    // Only a non-null entity overwrites persistence and memory, so a failed fetch
                    // leaves the cached copies as they are. This path returns before the broadcast
                    // below.
                    if (fetchResult.entity != null) {
                        persistence.update(clazz, fetchResult);
                        memoryCache.storeSingleton(clazz, fetchResult);
                    }
                    return fetchResult;
                }
            }

            // Storing a result with no entity removes the class from the memory singletons, so a
            // missing result also clears memory.
            memoryCache.storeSingleton(clazz, result);

            // Announces the change with the class as an extra; it is sent only on this connected
            // path without a web fetch.
            Intent intent = new Intent("com.calvano.digital.library.mobile.android.SINGLETON_ENTITY_CHANGED_EVENT");
            intent.putExtra("com.calvano.digital.library.mobile.android.SINGLETON_ENTITY_CHANGED_EVENT_CLASS", clazz);
            AppContextUtils.broadcastIntent(BaseApplication.Companion.getInstance(), intent);

            return result;
        } else {

            if (preferredSource == app.access.EntitySource.ANY || preferredSource == app.access.EntitySource.LOCAL) {
                if (result.status == CacheStatus.MISSING && persistence.hasLoader(clazz)) {
                    result = result.combine(persistence.fetch(clazz));
                    AppLog.logDebugWithTag(TAG, "After checking the persistence, we got a " + result.status + " " + clazz.getSimpleName() + ".");
                    // Offline, memory is refreshed only when persistence was consulted, and no
                    // broadcast is sent.
                    memoryCache.storeSingleton(clazz, result);
                }
            }

            return result;
        }
    }

    public CacheResult getEntities(@NonNull final Class<? extends PolyEntity> clazz
            , @NonNull Collection<String> ids
            , @Nullable app.access.EntitySource preferredSource) {
        Objects.requireNonNull(clazz);
        Objects.requireNonNull(ids);
        // The HashSet copy removes duplicates and lets the memory tier strip null ids without
        // touching the caller's collection.
        ids = CollectionsKt.toHashSet(ids); // no duplicates

        AppLog.logInfoWithTag(TAG, "Trying to get " + ids.size() + " " + clazz.getSimpleName() + " with id(s) " + ids);

        CacheResult result = new CacheResultBuilder(ids).build();
        // result is never reassigned, so the merges below update this same object, and the log
        // lines read these collections after them.
        final Set<String> outdated = result.outdated;


        // The memory tier reports its hits split into fresh and outdated.
        if ((preferredSource == app.access.EntitySource.ANY || preferredSource == app.access.EntitySource.LOCAL) && memoryCache.hasLoader(clazz)) {

            final CacheResult localResult = memoryCache.getPolyEntities(ids, clazz);
            result.merge(localResult);

            AppLog.logDebugWithTag(TAG, "After checking the memory, we have " + outdated.size() + " outdated entities.");
        }

        final Hashtable entitiesById = result.entitiesById;
        final Set<String> missing = result.missing;

        if (NetworkUtils.isConnected()) {

            // Persistence is asked only for ids still missing after memory, not for outdated ones.
            if ((preferredSource == app.access.EntitySource.ANY || preferredSource == app.access.EntitySource.LOCAL)
                    && !missing.isEmpty() && persistence.hasLoader(clazz)) {
                try {
                    // the lookup throws IOException without declaring it
                    if (false) {
                        throw (IOException) null;
                    }
                    final CacheResult localResult = persistence.source.getPolyEntities(missing, clazz);
                    result.merge(localResult);
                    AppLog.logDebugWithTag(TAG, "After checking the memory, we have " + outdated.size() + " outdated entities, " + entitiesById.values().size() + " in total, " + missing.size() + " are still missing.");
                } catch (IOException e) {
                    // A database failure is only reported; the lookup goes on to the web with
                    // whatever memory gave.
                    AppLog.reportMessageWithTag(TAG, "Database is broken "+e.getLocalizedMessage());
                }
            }


            // Example: ids {a, b, c} with a fresh in memory, b outdated and c missing ask the
            // server for {b, c}.
            Set<String> toAskServerFor = new HashSet<>();
            toAskServerFor.addAll(missing);
            toAskServerFor.addAll(outdated);

            if (preferredSource == app.access.EntitySource.ANY || preferredSource == app.access.EntitySource.WEB) {
                if (webSource.hasLoader(clazz) && !toAskServerFor.isEmpty()) {
                    final CacheResult webResult = webSource.getPolyEntities(toAskServerFor, clazz);
                    result.merge(webResult);

                    AppLog.logDebugWithTag(TAG, "After checking the web, we have " + outdated.size() + " outdated entities.");
                    AppLog.logInfoWithTag("MyLoansController", "getBlockingFromStore " + "After checking the web, we have " + outdated.size() + " outdated entities.");

                    // The whole merged result, including entities that came from memory, is
                    // written to both persistence and memory.
                    persistence.source.storeResult(clazz, result);
                    memoryCache.storeResult(clazz, result);

                    AppLog.logDebugWithTag(TAG, "Got " + entitiesById.values().size() + " " + clazz.getSimpleName());
                    return result;
                }
            }

            // Without a web fetch, only memory is updated with the merged result.
            memoryCache.storeResult(clazz, result);

            AppLog.logDebugWithTag(TAG, "Got " + entitiesById.values().size() + " " + clazz.getSimpleName());
            return result;
        } else {

            if (preferredSource == app.access.EntitySource.ANY || preferredSource == app.access.EntitySource.LOCAL) {

                // Memory is updated even when the persistence lookup threw, using whatever was
                // merged before.
                if (!missing.isEmpty() && persistence.hasLoader(clazz)) {
                    try {
                        // the lookup throws IOException without declaring it
                        if (false) {
                            throw (IOException) null;
                        }
                        CacheResult localResult = persistence.source.getPolyEntities(missing, clazz);
                        result.merge(localResult);
                    } catch (IOException e) {
                        AppLog.reportMessageWithTag(TAG, "Database is broken: "+e.getLocalizedMessage());
                    }
                    memoryCache.storeResult(clazz, result);
                    return result;
                }
                AppLog.logDebugWithTag(TAG, "Got " + entitiesById.values().size() + " " + clazz.getSimpleName());
            }
            return result;
        }

    }


}
