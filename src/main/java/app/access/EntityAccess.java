package app.access;

import app.cache.store.EntityRepository;
import app.cache.tasks.ProductCache;
import app.context.AppContext;
import app.context.SessionStoreImpl;
import app.data.JwsManager;
import app.credentials.CredentialsProvider;
import app.loader.CallResponseHandler;
import app.log.AppLog;
import app.singleton.cache.SingletonStore;
import app.task2.TrackedAsyncTask;

import android.content.Context;

import com.calvano.digital.library.mobile.android.entity.model.Availability;
import com.calvano.digital.library.mobile.android.entity.model.BrowseItemNode;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;
import com.calvano.digital.library.mobile.android.entity.model.cache.SingletonEntity;
import com.calvano.digital.library.mobile.android.entity.model.singleton.MyLoans;
import kotlin.collections.CollectionsKt;
import com.google.common.base.Function;
import dagger.hilt.EntryPoints;
import dagger.hilt.android.EntryPointAccessors;
import com.google.common.base.Optional;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * Data access class for managing all types of cached entities.
 */
public final class EntityAccess {
    /**
     * Created on the first getInstance call. The constructor reads the application context, so
     * that context must already be available.
     */
    public static EntityAccess instance;
    public final BoolValueReader valueReader;
    public final Context context;
    public final HashSet runningTasks;
    public final EntityRepository cacheManager;
    public final JwsManager dataSource;

    /**
     * Gives a reference to the one and only instance of this.
     *
     * @return the instance
     */
    public static EntityAccess getInstance() {
        // Checked again inside the lock so two threads that both pass the first check build only
        // one instance.
        if (instance == null) {
            synchronized (EntityAccess.class) {
                if (instance == null) {
                    instance = new EntityAccess();
                }
            }
        }

        return instance;
    }

    /**
     * Creates the entity repository with its data sources.
     */
    public EntityAccess() {
        // Holds started tasks until each one removes itself in deliverResult.
        runningTasks = new HashSet();
        valueReader = new BoolValueReader(this);

        AppLog.logDebugWithTag("m", "EA: Constructor called for EntityAccess.");

        context = AppContext.requireContext();
        final app.context.AppComponent globalScope = EntryPointAccessors.fromApplication(context, app.context.AppComponent.class);
        dataSource = (JwsManager) globalScope.provider20.get();

        {
            AppLog.logDebug("Setup and connect entity sources.");
            cacheManager = new EntityRepository(this.dataSource, context, this);
            // getClass() makes construction fail with a NullPointerException right here if the
            // repository has no storage.
            cacheManager.storage.getClass();

            AppLog.logDebug("Initializing update manager.");
        }
    }

    /**
     * Starts a background process that gets a single entity by ID.
     * The result is delivered to the given callbacks.
     *
     * @param clazz          entity type to load
     * @param id             entity id to load
     * @param callback       callback that the result is given to
     * @param resultCallback callback that an error is given to
     * @param owner          context the task runs with
     */
    public final EntityLoadTask loadEntity(Class clazz, Comparable id, CacheCallback callback, ResultCallback resultCallback, Context owner) {
        // Same as startLoad for a single id, always with EntitySource.ANY.
        return startLoad(clazz, CollectionsKt.arrayListOf(new Comparable[]{id}), EntitySource.ANY, callback, resultCallback, owner);
    }

    /**
     * Gets browse items for the given poly.
     *
     * @param poly a poly object containing browse item ids
     * @return an object containing the browse items
     */
    public final CacheResult loadBrowseItems(PolyEntity poly) {
        // Runs on the calling thread, loading every related BrowseItemNode id from any source.
        List ids = poly.getRelatedEntityIds(BrowseItemNode.class);
        EntitySource source = EntitySource.ANY;

        return cacheManager.getEntities(BrowseItemNode.class, ids, source);
    }

    /**
     * Gets a single entity immediately by ID.
     *
     * @param clazz entity type to load
     * @param id    entity id to load
     * @return a CacheResult object containing the entity
     */
    public final CacheResult getEntity(Class clazz, Comparable id) {
        ArrayList ids;
        EntitySource source;
        ids = CollectionsKt.arrayListOf(new Comparable[]{id});
        source = EntitySource.ANY;
        return cacheManager.getEntities(clazz, ids, source);
    }

    /**
     * Gets several entities immediately by ID (Kotlin: entityAccess[clazz, ids, source]).
     *
     * @param clazz  entity type to load
     * @param ids    entity ids to load
     * @param source where the entities may come from
     * @return a CacheResult whose entitiesById holds the entities found
     */
    public final CacheResult get(Class clazz, List ids, EntitySource source) {
        return cacheManager.getEntities(clazz, ids, source);
    }

    /**
     * Gets a singleton synchronously.
     *
     * @param clazz entity type to load
     * @return an object containing the singleton
     */
    public final SingletonResult getSingleton(Class clazz, EntitySource source) {
        final EntityRepository cache = cacheManager;
        // MyLoans requested from any or web source is checked against the local copy first
        return MyLoans.class.equals(clazz) && (source == EntitySource.ANY || source == EntitySource.WEB)
                ? cache.getSingleton(MyLoans.class, EntitySource.LOCAL).entity != null
                        ? cache.getSingleton(MyLoans.class, source)
                        : cache.getSingleton(clazz, source)
                : cache.getSingleton(clazz, source);
    }

    /**
     * Gets the number of loan credits for the authorized user.
     * Returns `0` when the number of loan credits is unknown.
     *
     * @return The number of loan credits
     */
    public final Integer getCredits(ProductShort_OLD.SelleVex format) {
        // Reads only the local copy and never the web. A missing copy and an absent credit value
        // for the format both return 0, so 0 cannot distinguish none from unknown.
        final MyLoans cachedLoans = (MyLoans) getSingleton(MyLoans.class, EntitySource.LOCAL).entity;
        Optional credits;
        if (cachedLoans != null) {
            credits = cachedLoans.getCredits(format);
        } else {
            AppLog.reportMessageWithTag("m", "Could not retrieve persisted MyLoans. Returning nothing instead.");
            credits = Optional.absent();
        }
        if (credits.isPresent()) {
            return (Integer) credits.get();
        } else return 0;
    }

    /**
     * Gets the database helper.
     *
     * @return The database helper
     */
    public final OrmLiteSqliteOpenHelper getDatabaseHelper() {
        return cacheManager.persistence.source.getHelper();
    }

    /**
     * Starts a background process that gets entities asynchronously by ids.
     * The result of the task is delivered to the given callbacks.
     *
     * @param clazz          entity type to load
     * @param ids            ids to load
     * @param source         the source used
     * @param callback       callback that the result is given to
     * @param resultCallback callback that an error is given to
     * @param owner          context the task runs with
     */
    public final EntityLoadTask startLoad(Class clazz, Collection ids, EntitySource source, CacheCallback callback, ResultCallback resultCallback, Context owner) {
        // Fails with a NullPointerException on a null owner before anything is tracked or started.
        owner.getClass();

        EntityLoadTask task = new EntityLoadTask(this, clazz, ids, source, callback, resultCallback);
        // Tracked before execute so the task is already in the set when its deliverResult removes
        // it.
        trackTask(task);
        task.execute(owner, new Void[0]);

        return task;
    }

    public final CallResponseHandler getLoanService() {
        return ((SessionStoreImpl) EntryPoints.get(dataSource.environment(), CredentialsProvider.class)).responseHandler;
    }

    /**
     * Starts a loan action asynchronously.
     *
     * @param product  the product that the action is done for
     * @param mediaId  the id of the media product
     * @param owner    context the task runs with
     * @param action   the action to be done
     * @param function result callback
     */
    public final void startLoanAction(LoanAction action, ProductShort_OLD product, String mediaId, Function function, Context owner) {
        owner.getClass();

        // Tracked before starting, as in startLoad.
        TrackedAsyncTask task = new LoanTask(this, action, product, mediaId, function);
        trackTask(task);
        task.execute(owner, new Void[0]);
    }

    /*
        PERSISTENCE QUERIES
     */

    /**
     * Stores an entity to a cache synchronously.
     * Only sources that accept the type store it.
     *
     * @param clazz  type of the entity
     * @param entity the entity to store
     */
    public final void putEntity(Class clazz, PolyEntity entity) {
        putEntities(CollectionsKt.arrayListOf(new PolyEntity[]{entity}), clazz);
    }

    /**
     * Stores entities to a cache synchronously.
     * Only sources that accept the type store them.
     *
     * @param items items to store
     * @param clazz type of the entities
     */
    public final void putEntities(Collection items, Class clazz) {
        final EntityRepository cache = cacheManager;
        final Collection itemsC = items;
        final Class clazzC = clazz;

        AppLog.logDebugWithTag("a", "Trying to put " + itemsC.size() + ' ' + clazzC.getSimpleName());

        // Every store whose accepts() is true gets the whole collection, in the order of
        // cache.sources. If no store accepts the type, nothing is stored, yet both log lines still
        // appear.
        final app.cache.store.EntitySource[] iterable = cache.sources;

        for (final Object tmp : iterable) {
            final app.cache.store.EntitySource tmpC = (app.cache.store.EntitySource) tmp;

            if (tmpC.accepts(clazzC)) {
                tmpC.store(itemsC, clazzC);
            }
        }
        AppLog.logDebugWithTag("a", "Put " + itemsC.size() + ' ' + clazzC.getSimpleName());
    }

    /**
     * Adds a task to the collection of running tasks.
     *
     * @param task task to track
     */
    public final void trackTask(TrackedAsyncTask task) {
        runningTasks.add(task);
    }

    /**
     * Sets the {@link MyLoans} object as outdated in the memory and persisted caches.
     */
    public final void setLoansOutdated() {
        final EntityRepository cache = this.cacheManager;
        // The memory copy is dropped outright. The persisted copy is kept and only flagged, so a
        // later local read finds it outdated rather than missing.
        cache.memoryCache.singletonCaches.remove(MyLoans.class);

        final SingletonStore cacheChain = cache.persistence;
        cacheChain.getClass();

        AppLog.reportWarning("SetOutdated singleton might not be implemented correctly.");

        final ProductCache innerCache = cacheChain.source;
        // Only the local store is updated. With no stored MyLoans, only a warning is logged.
        final SingletonEntity singletonC = innerCache.fetchSingleton(MyLoans.class).entity;
        if (singletonC != null) {
            AppLog.logDebugWithTag("v", "Setting the MyLoans to outdated.");

            singletonC.setOutdated();
            innerCache.storeSingleton(MyLoans.class, singletonC);
        } else {
            AppLog.reportWarningWithTag("v", "Could not set the MyLoans to outdated because it does not exist.");
        }
    }

    /**
     * Marks the availability outdated for a media product.
     *
     * @param mediaId id of the media product
     */
    public final void setAvailabilityOutdated(String mediaId) {
        final EntityRepository cache = this.cacheManager;
        final SingletonStore cacheChain = cache.persistence;
        cacheChain.getClass();

        AppLog.reportWarning("SetOutdated poly might not be implemented correctly.");

        final ProductCache innerCache = cacheChain.source;

        final Class availabilityClass = Availability.class;
        // The persisted availability is updated only when that store has a loader for
        // Availability. The memory entry below is marked outdated either way.
        if (innerCache.hasLoader(availabilityClass)) {
            final ProductCache innerCacheC = innerCache;
            {

                ArrayList mediaIds = new ArrayList(1);
                mediaIds.add(mediaId);

                CacheResult result = innerCacheC.getPolyEntities(mediaIds, Availability.class);

                // With one requested id, first() is that id's entity or null.
                final PolyEntity entity = result.first();


                if (entity != null) {
                    entity.setOutdated();
                    innerCacheC.storeResult(Availability.class, result);
                }
            }
        }

        final PolyEntity memoryEntity = (PolyEntity) cache.memoryCache.getPolyCache(availabilityClass).getIfPresent(mediaId);
        if (memoryEntity != null) {
            memoryEntity.setOutdated();
        }
    }
}
