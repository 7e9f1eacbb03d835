/*
 * Caches product, loan, browse and search entities in a local SQLite database through ORMLite,
 * sending each read or write to a per-class loader, writer or wirer when the constructor
 * registered one for that class. Reads enter through getPolyEntities and fetchSingleton, which
 * fall back to fetchFromDb and fetchSingletonFromDb; fetchFromDb sorts its rows into fresh and
 * outdated through partitionOutdated. Writes enter through store, storeSingleton and storeResult,
 * and collection writes mostly end in persistAndPurge, which saves them in one transaction and
 * then trims an oversized table by deleting the rows with the oldest access timestamps. Three
 * static sets decide which classes may be read, written or purged, and every database call goes
 * through getHelper, which resolves the helper again on each call.
 */
package app.cache.tasks;

import android.content.Context;
import android.support.wearable.complications.CacheResultBuilder;

import app.access.AvailabilityQuery;
import app.access.CacheResult;
import app.access.CacheStatus;
import app.access.EntityAccess;
import app.access.SingletonResult;
import app.analytics.ApiException;
import app.analytics.ErrorCode;
import app.cache.store.AbstractEntityCache;
import app.cache.store.Freshness;
import app.cache.store.NullTreatment;
import app.cache.store.PolyEntityLoader;
import app.cache.store.SingletonConsumer;
import app.cache.store.SingletonLoader;
import app.cache.store.SingletonNullTreatment;
import app.context.AppComponent;
import app.context.CommonUtils;
import com.calvano.digital.library.mobile.android.entity.access.store.persistence.sqlite.caching.EntityPersister;
import app.context.WebtacleComponent;
import app.data.MultiDatabaseManager;
import app.entrypoint.ComponentHolder;
import app.loader.SingletonEntityLoader;
import app.log.AppLog;

import com.calvano.digital.library.mobile.android.entity.model.AgeCategory;
import com.calvano.digital.library.mobile.android.entity.model.Availability;
import com.calvano.digital.library.mobile.android.entity.model.BrowseItemHierarchy;
import com.calvano.digital.library.mobile.android.entity.model.BrowseItemNode;
import com.calvano.digital.library.mobile.android.entity.model.BrowseItemRootNode;
import com.calvano.digital.library.mobile.android.entity.model.BrowseItemScopePage;
import com.calvano.digital.library.mobile.android.entity.model.EAudioBook;
import com.calvano.digital.library.mobile.android.entity.model.GenreInfo;
import com.calvano.digital.library.mobile.android.entity.model.KeyValueNode;
import com.calvano.digital.library.mobile.android.entity.model.LoanHistoryPart;
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;
import com.calvano.digital.library.mobile.android.entity.model.MoreFromPage;
import com.calvano.digital.library.mobile.android.entity.model.Performer;
import com.calvano.digital.library.mobile.android.entity.model.PerformerDetail;
import com.calvano.digital.library.mobile.android.entity.model.ProductAuthor;
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail;
import com.calvano.digital.library.mobile.android.entity.model.ProductModificationUpdate;
import com.calvano.digital.library.mobile.android.entity.model.ProductNarrator;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.entity.model.ProductTaxonomy;
import com.calvano.digital.library.mobile.android.entity.model.SearchResultPage;
import com.calvano.digital.library.mobile.android.entity.model.SingletonEntityPolyEntity;
import com.calvano.digital.library.mobile.android.entity.model.Track;
import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;
import com.calvano.digital.library.mobile.android.entity.model.cache.SingletonEntity;
import com.calvano.digital.library.mobile.android.entity.model.singleton.AllProductIds;
import com.calvano.digital.library.mobile.android.entity.model.singleton.AllUnavailabilities;
import com.calvano.digital.library.mobile.android.entity.model.singleton.AllUnavailabilitiesInfo;
import com.calvano.digital.library.mobile.android.entity.model.singleton.MyLoans;
import com.calvano.digital.library.mobile.android.entity.model.util.CompoundId;
import com.google.common.base.Preconditions;
import dagger.hilt.EntryPoints;
import dagger.hilt.android.EntryPointAccessors;
import com.google.common.collect.Collections2;
import kotlin.collections.CollectionsKt;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;

import java.io.IOException;
import java.sql.SQLException;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

public final class ProductCache extends AbstractEntityCache {

  /**
   * Singleton classes whose reads go to a dedicated loader in fetchSingleton instead of the
   * database; MyLoans is the only entry.
   */
  public final ImmutableMap singletonLoaders2;
  /**
   * Keys also count as readable in hasLoader, so a class listed only here still passes the
   * getPolyEntities precondition.
   */
  public final ImmutableMap collectionLoaders;
  public AllUnavailabilitiesInfo allUnavailabilitiesInfo;
  /**
   * Consulted by storeSingleton and accepts(); each CacheUpdater is told which singleton it
   * handles by its number (2 MyLoans, 1 AllUnavailabilities, 0 AllProductIds).
   */
  public final ImmutableMap singletonWriters;
  public final ImmutableMap relationWirers;
  /**
   * Only ProductModificationUpdate is registered; storeResult gives classes in this map their own
   * path, marking products as outdated instead of storing the result's entities.
   */
  public final ImmutableMap modificationHandlers;
  /**
   * Must be assigned before the try block below, because getDao2 and getHelper read the helper
   * through this manager's component.
   */
  public final MultiDatabaseManager injector;

  /**
   * Builds all routing maps first, then resolves the database manager, then prepares DAOs and raw
   * tables; the order matters because the table setup already goes through getHelper.
   */
  public ProductCache(EntityAccess entityAccess, Context context) {
    ImmutableMap.Builder singletonLoaderBuilder = ImmutableMap.builder();
    singletonLoaderBuilder.put(MyLoans.class, new SingletonEntityLoader(this, 3));
    singletonLoaders2 = singletonLoaderBuilder.build();

    ImmutableMap.Builder collectionLoaderBuilder = ImmutableMap.builder();
    // A class with an entry here is served by its loader in getPolyEntities(), never by fetchFromDb().
    collectionLoaderBuilder.put(LoanHistoryPart.class, new LoanHistoryPageLoader(this));
    collectionLoaderBuilder.put(Availability.class, new EntityLoader(this, 2));
    collectionLoaderBuilder.put(BrowseItemScopePage.class, new BrowseItemScopePageLoader(this));
    collectionLoaderBuilder.put(PerformerDetail.class, new EntityLoader(this, 1));
    collectionLoaderBuilder.put(SearchResultPage.class, new SearchResultPageLoader(this));
    collectionLoaderBuilder.put(MoreFromPage.class, new MoreFromPageLoader(this));
    collectionLoaderBuilder.put(ProductDetail.class, new EntityLoader(this, 0));
    collectionLoaders = collectionLoaderBuilder.build();

    allUnavailabilitiesInfo = null;

    ImmutableMap.Builder singletonWriterBuilder = ImmutableMap.builder();
    singletonWriterBuilder.put(MyLoans.class, new CacheUpdater(this, 2));
    singletonWriterBuilder.put(AllUnavailabilities.class, new CacheUpdater(this, 1));
    singletonWriterBuilder.put(AllProductIds.class, new CacheUpdater(this, 0));
    singletonWriters = singletonWriterBuilder.build();

    ImmutableMap.Builder relationWirerBuilder = ImmutableMap.builder();
    // Classes here need extra rows or links written beside them, so store() hands them to the wirer
    // instead of storing them directly.
    relationWirerBuilder.put(EAudioBook.class, new ScopeWriter(this, 3));
    relationWirerBuilder.put(LoanHistoryPart.class, new ScopeWriter(this, 2));
    relationWirerBuilder.put(BrowseItemScopePage.class, new ScopeWriter(this, 1));
    relationWirerBuilder.put(PerformerDetail.class, new ScopeWriter(this, 0));
    relationWirers = relationWirerBuilder.build();

    ImmutableMap.Builder modificationHandlerBuilder = ImmutableMap.builder();
    modificationHandlerBuilder.put(ProductModificationUpdate.class, new DatabaseHolder(this));
    modificationHandlers = modificationHandlerBuilder.build();

    this.injector =
        (MultiDatabaseManager)
            EntryPointAccessors.fromApplication(context, AppComponent.class)
                .multiDatabaseManagerProvider
                .get();

    try {

      // ORMLite's object cache makes these DAOs hand back the same in-memory instance for an id
      // that was already loaded instead of building a new object per query.
      getDao2(Track.class).setObjectCache(true);
      getDao2(ProductDetail.class).setObjectCache(true);
      getDao2(ProductShort_OLD.class).setObjectCache(true);

      Dao<ProductShort_OLD, String> dao = getHelper().getDao(ProductShort_OLD.class);
      // The raw tables are created with IF NOT EXISTS, so running this constructor again against
      // an existing database leaves their rows in place.
      dao.executeRawNoArgs(
          "CREATE TABLE IF NOT EXISTS value( id text, value text not null, primary key(id)) ");
      // Both unique constraints replace on conflict, so a scope keeps one product per position and
      // one position per product: if scope 7 holds product A at index 0, inserting (7, 3, A)
      // replaces that row and A moves to index 3.
      dao.executeRawNoArgs(
          "CREATE TABLE IF NOT EXISTS scopecontent(scopeId integer not null, scopeIndex integer not null, productId text not null, unique (scopeId, scopeIndex) on conflict replace, unique (scopeId, productId) on conflict replace)");
      // One index serves lookups of a scope in position order, the other lookups of a given
      // product within a scope, matching the two unique keys.
      dao.executeRawNoArgs(
          "CREATE INDEX IF NOT EXISTS scopecontent_idx_sid_sindex ON scopecontent (scopeId,scopeIndex)");
      dao.executeRawNoArgs(
          "CREATE INDEX IF NOT EXISTS scopecontent_idx_sid_pid ON scopecontent (scopeId,productId)");

    } catch (SQLException ex) {
      // Setup failures are only reported; construction still finishes, and later queries against a
      // missing table fail on their own.
      AppLog.reportException(ex);
    }
  }

  /**
   * Guava's of() takes six leading elements and then a varargs array, so every class listed,
   * inside or outside the array, ends up in the set; hasLoader treats all of them as readable.
   */
  public static final ImmutableSet readableClasses =
      ImmutableSet.of(
          MyLoans.class,
          LoanInfo.class,
          LoanHistoryPart.class,
          BrowseItemRootNode.class,
          BrowseItemNode.class,
          BrowseItemScopePage.class,
          new Class[] {
            ProductShort_OLD.class,
            ProductDetail.class,
            Availability.class,
            AllUnavailabilitiesInfo.class,
            Track.class,
            EAudioBook.class,
            Performer.class,
            ProductAuthor.class,
            ProductNarrator.class,
            GenreInfo.class,
            AgeCategory.class,
            ProductTaxonomy.class,
            SearchResultPage.class,
            MoreFromPage.class,
            KeyValueNode.class
          });

  /**
   * accepts() and storeResult check this set; a class here that has no wirer is written directly
   * by persistAndPurge.
   */
  public static final ImmutableSet writableClasses =
      ImmutableSet.of(
          MyLoans.class,
          LoanInfo.class,
          LoanHistoryPart.class,
          BrowseItemHierarchy.class,
          BrowseItemScopePage.class,
          AllProductIds.class,
          new Class[] {
            ProductShort_OLD.class,
            ProductDetail.class,
            Availability.class,
            AllUnavailabilities.class,
            AllUnavailabilitiesInfo.class,
            Track.class,
            EAudioBook.class,
            Performer.class,
            PerformerDetail.class,
            ProductAuthor.class,
            ProductNarrator.class,
            GenreInfo.class,
            AgeCategory.class,
            ProductTaxonomy.class,
            KeyValueNode.class
          });

  /**
   * Only these tables are trimmed after a write in persistAndPurge, and only for these does
   * storeResult delete the denied ids before storing.
   */
  public static final ImmutableSet purgeableClasses =
      ImmutableSet.of(
          LoanInfo.class,
          LoanHistoryPart.class,
          BrowseItemRootNode.class,
          BrowseItemNode.class,
          BrowseItemScopePage.class,
          ProductShort_OLD.class,
          new Class[] {
            ProductDetail.class,
            Availability.class,
            Track.class,
            EAudioBook.class,
            Performer.class,
            ProductAuthor.class,
            ProductNarrator.class,
            GenreInfo.class,
            AgeCategory.class,
            ProductTaxonomy.class,
            LoanInfo.class,
            KeyValueNode.class,
            SingletonEntityPolyEntity.class
          });

  public final void open() {}

  public final void close() {}

  // The loaders live in this class's own maps, built in the constructor.
  @Override
  public final void initLoaders() {}

  @Override
  public final void initDefaults() {}

  @Override
  public final boolean hasLoader(Class c) {
    return readableClasses.contains(c)
        || collectionLoaders.containsKey(c)
        || singletonLoaders2.containsKey(c);
  }

  @Override
  public final boolean accepts(Class c) {
    return writableClasses.contains(c)
        || relationWirers.containsKey(c)
        || singletonWriters.containsKey(c);
  }

  // per class: index 0 is the size to purge down to, index 1 the size that triggers a purge
  public static final ImmutableMap cacheLimits =
      ImmutableMap.of(
          ProductDetail.class, CollectionsKt.arrayListOf(new Integer[] {500, 1000}),
          SearchResultPage.class, CollectionsKt.arrayListOf(new Integer[] {0, 0}));

  /**
   * Builds two upper-cased LIKE patterns, one matching the query at the start of any later word
   * and one at the start of the whole text; "tol" gives "% TOL%" and "TOL%", since %% in the
   * format yields a literal percent sign.
   */
  public static String[] likePatterns(String query) {
    return new String[] {
      String.format("%% %s%%", query).toUpperCase(), String.format("%s%%", query).toUpperCase()
    };
  }

  /**
   * Returns the size that triggers a purge (index 1 of the cacheLimits entry): 1000 for
   * ProductDetail, 0 for SearchResultPage, which makes persistAndPurge and storeResult skip
   * writing that class at all, and Integer.MAX_VALUE for every other class, so their tables are
   * never trimmed.
   */
  public static int getMaxEntries(Class c) {
    int ret;
    if (cacheLimits.containsKey(c)) {
      ret = (Integer) ((ArrayList) cacheLimits.get(c)).get(1);
    } else {
      ret = Integer.MAX_VALUE;
    }
    return ret;
  }

  /**
   * Runs rawSql with the keywords as bound arguments and keeps only the first column of each row;
   * the TreeSet drops duplicate ids and returns them in string order. A SQL error returns an empty
   * set, which looks the same to the caller as no matches.
   */
  public static Set queryDistinctIds(Dao dao, String rawSql, String... keywords) {
    AppLog.logDebugWithTag(
        "v",
        CommonUtils.buildTriple("Performing: ", rawSql, " with params=")
            .append(Arrays.toString(keywords))
            .toString());

    try {
      AppLog.logDebugWithTag(
          "v", "Search: RawSQL[" + rawSql + "] keywords[" + Arrays.toString(keywords) + "]");
      GenericRawResults<String[]> rawResults = dao.queryRaw(rawSql, keywords);
      List<String[]> results = rawResults.getResults();

      Set ret = new TreeSet();

      for (String[] result : results) {
        ret.add(result[0]);
      }
      return ret;

    } catch (SQLException ex) {
      AppLog.reportMessageWithTag("v", ex.getLocalizedMessage());
      AppLog.reportException(ex);
      return Collections.emptySet();
    }
  }

  /**
   * Every element must be a PolyEntity or the cast throws; each one lands in exactly one list
   * depending on isOutdated(), and the builder is seeded with the requested ids before both lists
   * are attached.
   */
  public static CacheResult partitionOutdated(Iterable entities, AbstractCollection requestedIds) {
    CacheResultBuilder builder = new CacheResultBuilder(requestedIds);
    ArrayList<PolyEntity> outdatedEntities = new ArrayList<>();
    ArrayList<PolyEntity> freshEntities = new ArrayList<>();
    for (Object entity : entities) {
      PolyEntity next = (PolyEntity) entity;
      if (next.isOutdated()) {
        outdatedEntities.add(next);
      } else {
        freshEntities.add(next);
      }
    }
    AppLog.logVerboseWithTag("v", "These are outdated: " + outdatedEntities);
    builder.outdated = outdatedEntities;
    AppLog.logVerboseWithTag("v", "These are fresh: " + freshEntities);
    builder.fresh = freshEntities;

    return builder.build();
  }

  @Override
  public final CacheResult getPolyEntities(Collection ids, Class c) {
    Preconditions.checkArgument(hasLoader(c));
    if (ids.isEmpty()) {
      return new CacheResultBuilder(ids).build();
    }
    AppLog.logDebugWithTag(
        "v", "Trying to get " + ids.size() + " " + c.getSimpleName() + " with id(s) " + ids);
    if (collectionLoaders.containsKey(c)) {
      PolyEntityLoader loader = (PolyEntityLoader) collectionLoaders.get(c);
      return loader.loadAll((AbstractCollection) ids, NullTreatment.MISSING, Freshness.FRESH);
    }
    return fetchFromDb((AbstractCollection) ids, c);
  }

  @Override
  public final void store(Collection entities, Class c) {
    Preconditions.checkArgument(accepts(c));
    if (relationWirers.containsKey(c)) {
      ScopeWriter wirer = (ScopeWriter) relationWirers.get(c);
      ProductCache cache = wirer.cacheHelper;
      switch (wirer.kind) {
        case 0:
          // performer details are stored as their performers
          cache.persistAndPurge(Collections2.transform(entities, new FieldExtractor(wirer, 0)), Performer.class);
          break;
        // Each page writes its scope contents in its own transaction, so one failing page is
        // logged and the others still get written; afterwards only the pages accepted by
        // AllAvailabilityFilter are persisted as rows.
        case 1:
          for (BrowseItemScopePage page : (Collection<BrowseItemScopePage>) entities) {
            try {
              TransactionManager.callInTransaction(
                  cache.getHelper().getConnectionSource(), new ScopeContentInserter(wirer, page));
            } catch (SQLException e) {
              AppLog.reportMessageWithTag("v", e.getLocalizedMessage());
            }
          }
          cache.persistAndPurge(Collections2.filter(entities, new AllAvailabilityFilter()), BrowseItemScopePage.class);
          break;
        case 2:
          // link each loan back to the history part it belongs to
          for (LoanHistoryPart part : (Collection<LoanHistoryPart>) entities) {
            AppLog.logDebug("Wiring " + part.sortedLoanInfos.size() + " history entries.");
            for (LoanInfo loanInfo : part.sortedLoanInfos) {
              // The back-reference has to be set before the loans are persisted below, so each
              // LoanInfo row is saved with its part; the parts themselves are persisted first.
              loanInfo.foreignLoanHistoryPart = part;
            }
          }
          cache.persistAndPurge(entities, LoanHistoryPart.class);
          // transformAndConcat flattens the collection FieldExtractor returns for each part into
          // one list, so all loans of all parts are saved in a single persistAndPurge call.
          cache.persistAndPurge(
              FluentIterable.from(entities).transformAndConcat(new FieldExtractor(wirer, 1)).toList(), LoanInfo.class);
          break;
        default:
          // Tracks go through store() again. Track has no wirer, so they reach persistAndPurge as
          // well.
          cache.persistAndPurge(entities, EAudioBook.class);
          for (EAudioBook book : (Collection<EAudioBook>) entities) {
            cache.store(book.getSortedTracks(), Track.class);
          }
          break;
      }
    } else {
      // Classes without a wirer, including Track when reached from the EAudioBook case, are saved
      // as they are.
      persistAndPurge(entities, c);
    }
  }

  /**
   * Counts LoanInfo rows with both the given status and the product's id and answers true for a
   * count of one or more; a SQL error is reported and gives false.
   */
  public final boolean hasLoanWithStatus(LoanInfo.LoanStatus status, ProductShort_OLD product) {
    Dao loanDao = getDao2(LoanInfo.class);
    try {
      QueryBuilder queryBuilder = loanDao.queryBuilder();
      queryBuilder
          .setCountOf(true)
          .where()
          .eq("loanStatus", status)
          .and()
          .eq("productId", product.getId());
      return (loanDao.countOf(queryBuilder.prepare()) > 0);
    } catch (SQLException e) {
      AppLog.reportException(e);
    }

    return false;
  }

  /**
   * Throws IllegalArgumentException for a class hasLoader rejects. MyLoans is read through its
   * loader, where an ApiException becomes an error result with ErrorCode.MISC and an IOException a
   * missing result; any other readable class is read from the singleton table.
   */
  public final SingletonResult fetchSingleton(Class c) {
    Preconditions.checkArgument(hasLoader(c));
    if (singletonLoaders2.containsKey(c)) {
      SingletonLoader loader = (SingletonLoader) singletonLoaders2.get(c);
      // The loader instance is shared through the map, so this setting stays on it after the call.
      loader.nullTreatment = SingletonNullTreatment.MISSING;
      try {
        // the loader throws these checked exceptions without declaring them
        if (false) {
          throw (ApiException) null;
        }
        if (false) {
          throw (IOException) null;
        }
        return loader.loadResult();
      } catch (ApiException e) {
        return new SingletonResult(ErrorCode.MISC);
      } catch (IOException e) {
        return SingletonResult.missing();
      }
    }
    return fetchSingletonFromDb(c);
  }

  /**
   * Returns null, after reporting, when the helper cannot create a DAO for the class.
   */
  public final Dao getDao2(Class c) {
    try {
      return getHelper().getDao(c);
    } catch (SQLException ex) {
      AppLog.reportException(ex);
    }
    return null;
  }

  /**
   * Returns an empty result for empty ids; otherwise queries the class's table for the given ids
   * with an IN clause and splits the rows by freshness. A SQL error is reported and produces the
   * same result as finding no rows, so callers see every id as not found instead of an exception.
   */
  public final CacheResult fetchFromDb(AbstractCollection ids, Class c) {
    if (ids.isEmpty()) {
      return new CacheResultBuilder(ids).build();
    }

    AppLog.logDebugWithTag(
        "v",
        "Trying to get "
            + ids.size()
            + " "
            + c.getSimpleName()
            + " with id(s) "
            + (ids)
            + " from DB table");
    long startNanos = System.nanoTime();
    List entities;
    if (ids.isEmpty()) {
      entities = Collections.emptyList();
    } else {
      AppLog.logDebugWithTag(
          "v",
          "Trying to get "
              + ids.size()
              + " "
              + c.getSimpleName()
              + " with id(s) "
              + (ids)
              + " from DB table as list.");
      try {
        Dao dao = getHelper().getDao(c);
        long queryStartNanos = System.nanoTime();
        // Compound ids are mapped through FieldExtractor first; null values are then dropped one
        // by one and logged.
        Collection idsFiltered = toCompoundIdFilter(ids);
        LinkedList<Comparable> idsFilteredL = new LinkedList<>();
        for (Comparable cS : (Collection<Comparable>) idsFiltered) {
          if (cS == null) {
            AppLog.reportMessage("One of the IN values for id was null. Removed it from id list.");
          } else {
            idsFilteredL.add(cS);
          }
        }
        entities = dao.queryBuilder().where().in("id", idsFilteredL).query();
        AppLog.logVerboseWithTag(
            "EA",
            "Source: SQL, Took time: "
                + TimeUnit.MILLISECONDS.convert(
                    System.nanoTime() - queryStartNanos, TimeUnit.NANOSECONDS));
        // For classes with a size limit, each read stamps the rows with the current time and
        // writes them back, so the purge in persistAndPurge, which deletes the oldest access
        // timestamps first, keeps recently read rows.
        if (cacheLimits.containsKey(c)) {
          for (PolyEntity next : (List<PolyEntity>) entities) {
            next.setAccessTimestamp(System.currentTimeMillis());
          }
          store(entities, c);
        }
      } catch (SQLException ex) {
        AppLog.reportMessageWithTag(
            "v", "Could not get any entities because of this errorType:\n" + ex.getLocalizedMessage());
        AppLog.reportException(ex);
        AppLog.reportMessageWithTag("v", "Returning \"found nothing\" result.");
        entities = Collections.emptyList();
      }
    }
    CacheResult result = partitionOutdated(entities, ids);
    AppLog.logDebugWithTag(
        "v",
        "Got "
            + result.entitiesById.values().size()
            + " "
            + c.getSimpleName()
            + " in "
            + TimeUnit.MILLISECONDS.convert(System.nanoTime() - startNanos, TimeUnit.NANOSECONDS));
    return result;
  }

  /**
   * Singletons are stored as SingletonEntityPolyEntity rows whose id is the class's simple name,
   * so MyLoans is looked up under "MyLoans"; getEntity unwraps the row, and the unwrapped entity's
   * isOutdated() decides between RETRIEVED_OUTDATED and RETRIEVED_FRESH, while no row gives a
   * missing result.
   */
  public final SingletonResult fetchSingletonFromDb(Class c) {

    String simpleName = c.getSimpleName();
    CacheResult result =
        this.fetchFromDb(CollectionsKt.arrayListOf(new String[] {simpleName}), SingletonEntityPolyEntity.class);
    if (result.first() != null) {
      SingletonEntity singletonEntity = ((SingletonEntityPolyEntity) result.first()).getEntity(c);
      if (singletonEntity.isOutdated()) {
        return new SingletonResult(singletonEntity, CacheStatus.RETRIEVED_OUTDATED);
      } else return new SingletonResult(singletonEntity, CacheStatus.RETRIEVED_FRESH);
    } else return SingletonResult.missing();
  }

  /**
   * The helper is looked up through the Hilt entry point on every call, not kept in a field, so it
   * follows whatever component injector.getComponent() returns at that moment.
   */
  public final OrmLiteSqliteOpenHelper getHelper() {
    return ((WebtacleComponent) EntryPoints.get(injector.getComponent(), ComponentHolder.class)).openHelper;
  }

  public final void storeSingleton(Class c, SingletonEntity entity) {
    // MyLoans, AllUnavailabilities and AllProductIds each have a dedicated CacheUpdater.
    if (singletonWriters.containsKey(c)) {
      ((SingletonConsumer) singletonWriters.get(c)).accept(entity);
    } else {
      // Singleton classes without a dedicated writer are stored through the EntityPersister.
      EntityPersister.of(this).store(entity);
    }
  }

  /**
   * Does nothing for classes whose limit is 0. Otherwise saves the entities inside one transaction
   * through DatabaseTask; any failure there is only reported, and the size check below still runs.
   * Only ProductDetail is both purgeable and limited, so only its table can be trimmed in
   * practice.
   */
  public final void persistAndPurge(Collection entities, Class type) {
    if (getMaxEntries(type) == 0) {
      return;
    }
    EntityPersister progressSink = EntityPersister.of(this);
    try {
      TransactionManager.callInTransaction(
          getHelper().getConnectionSource(), new DatabaseTask(0, this, entities, progressSink));
    } catch (SQLException e) {
      AppLog.reportMessageWithTag("v", "failed.");
      AppLog.reportException(e);
    } catch (Exception e) {
      AppLog.reportMessageWithTag("v", "failed.");
      AppLog.reportException(e);
    }

    if (purgeableClasses.contains(type)) {
      try {
        Dao<Object, String> dao = getHelper().getDao(type);
        long size = dao.countOf();
        // For example, 1200 ProductDetail rows exceed the trigger of 1000, so the table is cut
        // back toward the target of 500 and entriesToKill is 700.
        if (size > getMaxEntries(type)) {
          long max =
              cacheLimits.containsKey(type)
                  ? ((Integer) ((ArrayList) cacheLimits.get(type)).get(0)).intValue()
                  : Integer.MAX_VALUE;
          long entriesToKill = size - max;

          AppLog.logDebugWithTag(
              "v", "Purging " + entriesToKill + " " + type.getSimpleName() + " from Cache.");
          // The table name is taken from the class's simple name. The query lists the oldest
          // timestamps in ascending order, and only its last row is kept, which is the newest
          // timestamp among the rows to delete.
          GenericRawResults<String[]> purgeResult =
              dao.queryRaw(
                  "SELECT accessTimestamp FROM "
                      + type.getSimpleName()
                      + " ORDER BY accessTimestamp LIMIT "
                      + entriesToKill);
          String[] lastRow = null;
          for (String[] row : purgeResult) {
            lastRow = row;
          }
          AppLog.logDebugWithTag("v", lastRow.toString());
          // Adding 1 turns "less than" into "at most", so rows sharing that last timestamp are
          // deleted too and the count removed can exceed entriesToKill.
          long purgeBeforeTimestamp = new Long(lastRow[0]) + 1;
          AppLog.logDebugWithTag("v", "Purge before " + purgeBeforeTimestamp);
          DeleteBuilder<Object, String> deleteBuilder = dao.deleteBuilder();
          deleteBuilder.where().lt("accessTimestamp", purgeBeforeTimestamp);
          deleteBuilder.delete();
          AppLog.logDebugWithTag(
              "v", "Purging done, table contains " + dao.countOf() + " entries now.");
        }
      } catch (SQLException ex) {
        AppLog.reportMessageWithTag(
            "v",
            "Could not compact cache for " + type.getSimpleName() + " because " + ex.getLocalizedMessage());
        AppLog.reportException(ex);
      }
    }
  }

  /**
   * Drops the table, ignoring errors because of the true flag, and creates it again, which leaves
   * it empty; a failure of either step is reported.
   */
  public final void resetTable(Class c) {
    try {
      TableUtils.dropTable(getHelper().getConnectionSource(), c, true);
      TableUtils.createTable(getHelper().getConnectionSource(), c);
    } catch (SQLException e) {
      AppLog.reportMessage("Could not reset table for " + (c.getSimpleName()));
      AppLog.reportException(e);
    }
  }

  /**
   * Only the first element is inspected: if it is a CompoundId every element is mapped through
   * FieldExtractor, otherwise the collection is returned unchanged, so the ids are expected to be
   * all compound or none.
   */
  public final Collection toCompoundIdFilter(AbstractCollection ids) {
    if (ids.size() == 0) return ids;

    return ids.iterator().next() instanceof CompoundId
        ? Collections2.transform(ids, new FieldExtractor(this, 2))
        : ids;
  }

  /**
   * createOrUpdate inserts the object or updates the row with the same id; a SQL error is reported
   * twice and not rethrown.
   */
  public final void persist(Object o) {
    try {
      Dao.CreateOrUpdateStatus status = getDao2(o.getClass()).createOrUpdate(o);
      if (status.isCreated())
        return;
      if (status.isUpdated())
        return;
    } catch (SQLException e) {
      AppLog.reportException(e);
      AppLog.reportExceptionWithTag("v", "Could not persist object", e);
    }
  }

  /**
   * A result that carries a request first has the request's ids collection handed to store() as
   * entities of its entityClass. Classes that are neither writable nor in modificationHandlers are
   * otherwise ignored.
   */
  public final void storeResult(Class c, CacheResult result) {
    if (result.request != null) {
      AppLog.logDebugWithTag("v", "Storing bonus content.");
      AvailabilityQuery request = result.request;
      store(request.ids, request.entityClass);
    }

    if (writableClasses.contains(c) || modificationHandlers.containsKey(c)) {
      if (modificationHandlers.containsKey(c)) {
        DatabaseHolder db = (DatabaseHolder) modificationHandlers.get(c);
        if (result.first() != null
            && ((ProductModificationUpdate) result.first()).getModifiedProducts() != null) {
          List modifiedProducts = ((ProductModificationUpdate) result.first()).getModifiedProducts();
          // Splits the modified products into chunks of at most 999, within the 999
          // bound-parameter default that older SQLite builds enforce; 2500 products give chunks of
          // 999, 999 and 502.
          Iterable modifiedProductIds = Iterables.partition(modifiedProducts, 999);
          try {
            long startMillis = System.currentTimeMillis();
            // All chunks run in one transaction, so a failure in any chunk rolls back the marks
            // from the others; the elapsed time is printed to standard output.
            TransactionManager.callInTransaction(
                db.database.getHelper().getConnectionSource(),
                new ModificationTask(db, modifiedProductIds, 0));
            long endMillis = System.currentTimeMillis();
            System.out.println(
                "Marked "
                    + modifiedProducts.size()
                    + " as outdated in "
                    + (endMillis - startMillis)
                    + "ms.");
          } catch (SQLException ex) {
            AppLog.reportMessageWithTag("v", "Modified products failed.");
            AppLog.reportException(ex);
          } catch (Exception ex) {
            AppLog.reportMessageWithTag("v", "Modified products failed.");
            AppLog.reportException(ex);
          }
        }
      } else {
        // Classes limited to 0 entries, such as SearchResultPage, are never written.
        if (getMaxEntries(c) == 0) {
          return;
        }
        try {
          if (purgeableClasses.contains(c)) {
            // Ids the result denies are deleted first so their cached rows do not outlive the
            // denial, and the entities that came back are then stored through store().
            getHelper().getDao(c).deleteIds(toCompoundIdFilter(result.denied));
          }
          store(result.entitiesById.values(), c);
        } catch (SQLException ex) {
          AppLog.reportException(ex);
          AppLog.reportExceptionWithTag(
              "v", "Could not persist some " + c.getSimpleName() + " because of ", ex);
        }
      }
    }
  }
}
