/*
 * Routes singleton reads and writes for a cache. It prefers the wrapped ProductCache held in
 * source and falls back to this class's own loaders and per-class handlers. fetch asks source
 * first; otherwise it runs the registered SingletonLoader and maps failures to an error or missing
 * result. update sends a class that has a handler (only MyLoans here) to that handler. Otherwise
 * it stores the entity in source, but only when the class is writable there and the result was
 * freshly retrieved.
 */
package app.singleton.cache;

import com.google.common.collect.ImmutableMap;

import com.calvano.digital.library.mobile.android.entity.model.cache.SingletonEntity;
import com.calvano.digital.library.mobile.android.entity.model.singleton.MyLoans;
import com.google.common.collect.ImmutableMap;

import app.access.SingletonResult;
import app.analytics.ApiException;
import app.analytics.ErrorCode;

import app.cache.store.AbstractEntityCache;
import app.cache.store.SingletonConsumer;
import app.cache.store.SingletonLoader;
import app.cache.store.SingletonNullTreatment;

import app.cache.tasks.CacheUpdater;
import app.cache.tasks.ProductCache;

import app.log.AppLog;

import java.io.IOException;
import java.util.Collection;

public final class SingletonStore extends AbstractEntityCache
{
    public ProductCache source;
    public final ImmutableMap handlers;
    
    public SingletonStore(final ProductCache source) {
        // MyLoans is the one class with a handler, and its CacheUpdater gets this store as its
        // first argument.
        this.handlers = ImmutableMap.builder().put(MyLoans.class, new CacheUpdater(this, 3)).build();
        this.source = source;
    }
    
    @Override
    public final void initLoaders() {
    }
    
    @Override
    public final void initDefaults() {
        // This MISSING setting is copied onto each loader in fetch before that loader runs.
        this.singletonNullTreatment = SingletonNullTreatment.MISSING;
    }
    
    @Override
    public final void store(final Collection collection, final Class cls) {
        this.source.store(collection, cls);
    }
    
    @Override
    public final boolean accepts(final Class key) {
        // A class counts as writable if source accepts it or it has a handler here.
        final boolean containsKey = this.source.accepts(key) || this.handlers.containsKey(key);
        AppLog.logVerbose("Supports PUT " + key.getSimpleName() + "? " + containsKey);
        return containsKey;
    }
    
    @Override
    public final boolean hasLoader(final Class key) {
        final boolean b = this.source.hasLoader(key) || super.hasLoader(key);
        AppLog.logVerbose("Supports GET " + key.getSimpleName() + "? " + b);
        return b;
    }
    
    public final SingletonResult fetch(final Class cls) {
        // source takes precedence when both it and this store can load cls.
        if (this.source.hasLoader(cls)) {
            return this.source.fetchSingleton(cls);
        }
        try {
            // the loader declares no checked exceptions, so these guards keep the catches legal
            if (false) {
                throw (IOException) null;
            }
            AppLog.logDebugWithTag("l", "Trying to get the " + cls.getSimpleName());
            final SingletonLoader singletonLoader = this.singletonLoaders.get(cls);
            // The loader takes on this store's null treatment before each load.
            singletonLoader.nullTreatment = this.singletonNullTreatment;
            SingletonResult result;
            try {
                if (false) {
                    throw (ApiException) null;
                }
                result = singletonLoader.loadResult();
            }
            catch (ApiException ex) {
                // An ApiException becomes a result carrying ErrorCode.MISC, and an IOException
                // becomes SingletonResult.missing().
                result = new SingletonResult(ErrorCode.MISC);
            }
            return result;
        }
        catch (IOException ex) {
            return SingletonResult.missing();
        }
    }
    
    public final void update(final Class clazz, final SingletonResult singletonResult) {
        AppLog.logDebug("Update with " + clazz.getSimpleName());
        final ImmutableMap handlers = this.handlers;
        final boolean containsKey = handlers.containsKey(clazz);
        final SingletonEntity entity = singletonResult.entity;
        if (containsKey) {
            // Handled classes reject a null entity with IllegalStateException rather than storing
            // nothing.
            if (entity != null) {
                AppLog.logDebug("Putting " + clazz.getSimpleName());
                if (this.handlers.containsKey(clazz)) {
                    // The handler consumes the entity and the method returns, leaving source
                    // untouched.
                    AppLog.logVerbose("Putting " + clazz.getSimpleName() + " using a special method.");
                    ((SingletonConsumer)this.handlers.get(clazz)).accept(entity);
                    return;
                }
                if (this.source.accepts(clazz)) {
                    AppLog.logVerbose("Putting " + clazz.getSimpleName() + " into the DB.");
                    this.source.storeSingleton(clazz, entity);
                    return;
                }
                throw new RuntimeException("Put not supported for " + entity.getClass().getSimpleName());
            }
            else {
                throw new IllegalStateException("Updating singleton entity " + clazz + " with null is not supported.");
            }
        }
        else {
            // Classes that are neither in ProductCache.writableClasses nor in source's
            // modificationHandlers are ignored without error.
            if (!ProductCache.writableClasses.contains(clazz)) {
                final ProductCache source = this.source;
                if (!source.modificationHandlers.containsKey(clazz)) {
                    return;
                }
            }
            // Only RETRIEVED_FRESH results are stored, with the entity passed as it is even if
            // null; any other status is dropped.
            switch (singletonResult.status) {
                case RETRIEVED_FRESH:
                    this.source.storeSingleton(clazz, entity);
                    break;
                default:
                    break;
            }
        }
    }
}
