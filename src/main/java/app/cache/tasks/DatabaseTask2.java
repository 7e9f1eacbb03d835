/*
 * Runs one selected database operation per instance as a Callable. The constructor fixes a numeric
 * task id, a target object that owns the database or DAO, and an argument, and call() dispatches
 * on the id. Ids 0 to 2 go through runCachingTask, which uses ORMLite DAOs to reset caching
 * timestamps or persist a product graph. Ids 3, 5, 6, 7, 9, 15 and 16 go through runListTask and
 * return a list, ids 20 and 23 read one settings row inline, and the other void Room writes go
 * through runUnitTask and return Kotlin's Unit. Each Room operation is wrapped in a Sentry child
 * span when a parent span exists, and each Room write also runs in a Room transaction.
 */
package app.cache.tasks;

import android.database.Cursor;
import android.os.Bundle;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.cache.BannerDaoImpl;
import app.asset.PrintAssetEntity;
import app.asset.TrackAssetEntity;
import app.banner3.BannerItemEntity;
import app.db.RoomDownloadStore;
import app.db.TrackAssetDao;
import app.flow.ProgressDaoImpl;
import app.magazine.data.MagazinePageReachedDao;
import app.magazine.entity.MagazineIssuePageEntity;
import app.magazine.entity.MagazinesPageReachedEntity;
import app.progress.ProgressEntity;
import app.request.ReaderCounterEntity;
import app.settings.dao.RoomDaoHolderSeven;
import app.settings.dao.RoomDaoHolderSix;
import app.settings.model.PDFSettingsEntity;
import app.settings.model.ReaderSettingsEntity;
import app.store.DatabaseRepository;
import app.subscription.SubscriptionDao_Impl;
import app.wishlist3.WishlistEntity;
import app.wishlist5.WishlistDaoImpl;
import sysavik.AudioPlayerIntentFactory;
import morefrom.MoreFromProductPageEntity;
import reader.counter.ReaderCounterDaoImpl;

import com.calvano.digital.library.mobile.android.entity.access.store.persistence.sqlite.caching.ModelPersister;
import com.calvano.digital.library.mobile.android.entity.model.GenreInfo;
import com.calvano.digital.library.mobile.android.entity.model.ProductAuthor;
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail;
import com.calvano.digital.library.mobile.android.entity.model.ProductNarrator;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.entity.model.ProductTaxonomy;
import com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.model.SubscriptionEntryEntity;
/* measurement library internals, see the note at task 27
import com.google.android.gms.internal.measurement.y8;
import com.google.android.gms.measurement.internal.a5_2;
import com.google.android.gms.measurement.internal.d7_2;
import com.google.android.gms.measurement.internal.f7_2;
import com.google.android.gms.measurement.internal.h7_2;
import com.google.android.gms.measurement.internal.i5_2;
import com.google.android.gms.measurement.internal.j5_2;
import com.google.android.gms.measurement.internal.p4_2;
import com.google.android.gms.measurement.internal.zzam;
*/
import com.google.android.gms.measurement.internal.zzo;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Runs one of several database or measurement tasks, chosen by {@code taskId},
 * on {@code target} with {@code argument}.
 */
public final class DatabaseTask2 implements Callable {
    /**
     * Selects the operation in call(), and the three helper methods switch on it again. call()
     * sends 26 to runUnitTask and 16 to runListTask, where the default branch of each handles
     * them. Adding an id to a helper's routing without giving it its own case would therefore run
     * that default operation. Any id not listed in call(), for example 27 or -1, throws
     * IllegalStateException.
     */
    public final int taskId;
    /**
     * Per-task input, cast without checks to whatever the chosen id expects. Depending on the id,
     * this is an iterable of id batches, a product, an entity array, a list of product ids, a
     * prepared Room query or a single id string. A mismatched type fails with ClassCastException
     * at the cast.
     */
    public final Object argument;
    /**
     * The object the task works on: a DAO implementation, a DAO holder, a ModelPersister or a
     * DatabaseHolder. Its database, adapter and helper fields are read directly, so they must
     * already be set when call() runs.
     */
    public final Object target;

    /**
     * Stores the three values and does no work; nothing touches the database until call(). The
     * parameter order is target, argument, taskId, which differs from the field order.
     */
    public DatabaseTask2(Object target, Object argument, int taskId) {
        this.taskId = taskId;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Dispatches on taskId and returns a result that depends on the id. Ids 0 to 2 return null
     * after writing. List tasks return the adapter's row ids or the mapped cursor rows. Void Room
     * writes return Unit.INSTANCE. Ids 20 and 23 return a settings entity, or null when no row
     * matches. SQLException is declared only for the ORMLite path in runCachingTask; Room failures
     * propagate as unchecked exceptions.
     */
    @Override // java.util.concurrent.Callable
    public final Object call() throws SQLException {
        switch (this.taskId) {
            // Ids 0, 1 and 2 share one helper, which branches on taskId again. Id 0 resets
            // timestamps, id 1 persists a ProductDetail with its short product, and id 2 persists
            // a ProductShort_OLD on its own. None of them returns a value.
            case 0:
                runCachingTask();
                return null;
            case 1:
                runCachingTask();
                return null;
            case 2:
                runCachingTask();
                return null;
            // Inserts whose Room adapter returns the new row ids, and queries that build a list
            // from a cursor, all go through runListTask. The list is returned to the caller as is.
            case 3:
                return runListTask();
            case 4:
                // runUnitTask's own return value is discarded, and Unit.INSTANCE is returned here
                // instead; both are the same singleton.
                runUnitTask();
                return Unit.INSTANCE;
            case 5:
                return runListTask();
            case 6:
                return runListTask();
            case 7:
                return runListTask();
            case 8:
                runUnitTask();
                return Unit.INSTANCE;
            case 9:
                return runListTask();
            case 10:
                runUnitTask();
                return Unit.INSTANCE;
            case 11:
                runUnitTask();
                return Unit.INSTANCE;
            case 12:
                runUnitTask();
                return Unit.INSTANCE;
            case 13:
                runUnitTask();
                return Unit.INSTANCE;
            case 14:
                runUnitTask();
                return Unit.INSTANCE;
            case 15:
                return runListTask();
            // Id 16 has no case of its own in runListTask. Its default branch inserts
            // ProgressEntity rows and returns their row ids.
            case 16:
                return runListTask();
            case 17:
                runUnitTask();
                return Unit.INSTANCE;
            case 18:
                runUnitTask();
                return Unit.INSTANCE;
            case 19:
                runUnitTask();
                return Unit.INSTANCE;
            // Reads a single PDFSettingsEntity using the caller's prepared RoomSQLiteQuery. No
            // transaction is opened for this read, and only the first cursor row is used.
            case 20: {
                // Sentry.getSpan() returns the span bound to the current scope, or null when none
                // is active. A child span is created only when a parent exists, which is why every
                // later span call is guarded by a null check.
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.reader.settings.repository.PDFSettingsDao");
                }
                // Only the RoomDatabase is taken from the holder. The query object comes from
                // argument, and this task releases it on both the success and the failure path.
                RoomDatabase database = ((RoomDaoHolderSix) this.target).database;
                RoomSQLiteQuery roomSQLiteQuery = (RoomSQLiteQuery) this.argument;
                // DBUtil.query runs the query on the database. The false flag asks Room not to
                // copy the cursor, and the null passes no cancellation signal.
                Cursor query = DBUtil.query(database, roomSQLiteQuery, false, null);
                PDFSettingsEntity pdfSettingsEntity;
                // Two try levels work together here. The inner level only records a failure on the
                // span; the outer level guarantees cleanup and rethrows. As a result, a failure
                // both marks the span INTERNAL_ERROR and still closes the cursor and releases the
                // query.
                try {
                    try {
                        // Column indexes are looked up by name once, before any row is read, so
                        // the mapping does not depend on the column order in the SELECT.
                        // getColumnIndexOrThrow throws when a column is absent, and that failure
                        // takes the error path below.
                        int productIdIndex = CursorUtil.getColumnIndexOrThrow(query, "productId");
                        int systemBrightnessIndex = CursorUtil.getColumnIndexOrThrow(query, "systemBrightness");
                        int brightnessIndex = CursorUtil.getColumnIndexOrThrow(query, "brightness");
                        int colCountIndex = CursorUtil.getColumnIndexOrThrow(query, "colCount");
                        // moveToFirst returns false on an empty cursor, which gives null. When
                        // several rows match, only the first is mapped and the rest are ignored.
                        if (query.moveToFirst()) {
                            // systemBrightness is stored as an integer, and any non-zero value,
                            // not only 1, maps to true. brightness is read as a float and colCount
                            // as a string, in the constructor's order.
                            pdfSettingsEntity = new PDFSettingsEntity(query.getString(productIdIndex), query.getInt(systemBrightnessIndex) != 0, query.getFloat(brightnessIndex), query.getString(colCountIndex));
                        } else {
                            pdfSettingsEntity = null;
                        }
                    } catch (Exception e) {
                        if (span != null) {
                            span.setStatus(SpanStatus.INTERNAL_ERROR);
                            span.setThrowable(e);
                        }
                        throw e;
                    }
                } catch (Throwable th) {
                    // Runs for any Throwable, including a missing-column failure. Calling finish()
                    // without a status keeps the INTERNAL_ERROR that the inner catch already set.
                    query.close();
                    if (span != null) {
                        span.finish();
                    }
                    roomSQLiteQuery.release();
                    throw th;
                }
                // On success the cursor is closed first, then the span is finished with OK, and
                // the query is released last. The entity was already copied out of the cursor, so
                // closing it early loses nothing.
                query.close();
                if (span != null) {
                    span.finish(SpanStatus.OK);
                }
                roomSQLiteQuery.release();
                return pdfSettingsEntity;
            }
            case 21:
                runUnitTask();
                return Unit.INSTANCE;
            case 22:
                runUnitTask();
                return Unit.INSTANCE;
            // Uses the same read pattern as id 20, but for a ReaderSettingsEntity taken from a
            // RoomDaoHolderSeven's database. Only the first row is mapped, and null is returned
            // when there are no rows.
            case 23: {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.reader.settings.repository.ReaderSettingsDao");
                }
                // The holder must expose a RoomDatabase in its database field, and the prepared
                // query comes from argument.
                RoomDatabase database = ((RoomDaoHolderSeven) this.target).database;
                RoomSQLiteQuery roomSQLiteQuery = (RoomSQLiteQuery) this.argument;
                Cursor query = DBUtil.query(database, roomSQLiteQuery, false, null);
                ReaderSettingsEntity readerSettingsEntity;
                try {
                    try {
                        // Fourteen column indexes are resolved by name before any row is read. If
                        // any one of them is missing, the whole read fails through the error path.
                        int productIdIndex = CursorUtil.getColumnIndexOrThrow(query, "productId");
                        int systemBrightnessIndex = CursorUtil.getColumnIndexOrThrow(query, "systemBrightness");
                        int brightnessIndex = CursorUtil.getColumnIndexOrThrow(query, "brightness");
                        int fontSizeIndex = CursorUtil.getColumnIndexOrThrow(query, "fontSize");
                        int fontOverrideIndex = CursorUtil.getColumnIndexOrThrow(query, "fontOverride");
                        int fontFamilyIndex = CursorUtil.getColumnIndexOrThrow(query, "fontFamily");
                        int appearanceIndex = CursorUtil.getColumnIndexOrThrow(query, "appearance");
                        int scrollModeIndex = CursorUtil.getColumnIndexOrThrow(query, "scrollMode");
                        int textAlignIndex = CursorUtil.getColumnIndexOrThrow(query, "textAlign");
                        int colCountIndex = CursorUtil.getColumnIndexOrThrow(query, "colCount");
                        int pageMarginsIndex = CursorUtil.getColumnIndexOrThrow(query, "pageMargins");
                        int wordSpacingIndex = CursorUtil.getColumnIndexOrThrow(query, "wordSpacing");
                        int letterSpacingIndex = CursorUtil.getColumnIndexOrThrow(query, "letterSpacing");
                        int lineHeightIndex = CursorUtil.getColumnIndexOrThrow(query, "lineHeight");
                        // An empty result gives null, and when several rows match only the first
                        // one becomes the returned entity.
                        if (query.moveToFirst()) {
                            // Values are passed in constructor order. systemBrightness,
                            // fontOverride and scrollMode are integer columns turned into booleans
                            // with != 0. brightness, fontSize, pageMargins, wordSpacing,
                            // letterSpacing and lineHeight are floats. productId, fontFamily,
                            // appearance, textAlign and colCount are strings.
                            readerSettingsEntity = new ReaderSettingsEntity(query.getString(productIdIndex), query.getInt(systemBrightnessIndex) != 0, query.getFloat(brightnessIndex), query.getFloat(fontSizeIndex), query.getInt(fontOverrideIndex) != 0, query.getString(fontFamilyIndex), query.getString(appearanceIndex), query.getInt(scrollModeIndex) != 0, query.getString(textAlignIndex), query.getString(colCountIndex), query.getFloat(pageMarginsIndex), query.getFloat(wordSpacingIndex), query.getFloat(letterSpacingIndex), query.getFloat(lineHeightIndex));
                        } else {
                            readerSettingsEntity = null;
                        }
                    } catch (Exception e) {
                        if (span != null) {
                            span.setStatus(SpanStatus.INTERNAL_ERROR);
                            span.setThrowable(e);
                        }
                        throw e;
                    }
                } catch (Throwable th) {
                    // Cleanup on failure mirrors id 20: the cursor is closed, the span is finished
                    // with any status already set, the query is released, and the original
                    // Throwable is rethrown.
                    query.close();
                    if (span != null) {
                        span.finish();
                    }
                    roomSQLiteQuery.release();
                    throw th;
                }
                // On success, the span is finished with OK only after the cursor is closed, and
                // the query is released before the entity is returned.
                query.close();
                if (span != null) {
                    span.finish(SpanStatus.OK);
                }
                roomSQLiteQuery.release();
                return readerSettingsEntity;
            }
            case 24:
                runUnitTask();
                return Unit.INSTANCE;
            case 25:
                runUnitTask();
                return Unit.INSTANCE;
            case 26:
                runUnitTask();
                return Unit.INSTANCE;
            // (R8 merged the measurement library's own service calls into this task: 27, 28 and the
            // default. Their types are that library's obfuscated internals, so they stay here as text only.)
/*
            case 27: {
                a5_2 host = (a5_2) this.target;
                // host.i.S() is called before any of the service's state is read, and task 28 does
                // the same before touching storage.
                host.i.S();
                String appId = ((zzo) this.argument).a;
                d7_2 service = host.i;
                service.d().B();
                service.T();
                y8.a();
                p4_2 configStore = service.a;
                d7_2.q(configStore);
                Bundle bundle = null;
                // The whole bundle stays null when configStore.Q(appId) is null, so the caller
                // then receives a zzam wrapping null rather than an empty bundle.
                if (configStore.Q(appId) != null) {
                    bundle = new Bundle();
                    j5_2 consent = service.C(appId);
                    Bundle consentBundle = new Bundle();
                    Iterator iterator = consent.a.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        Boolean value = (Boolean) entry.getValue();
                        // Entries whose value is null are left out entirely, so a key is present
                        // only with "granted" (true) or "denied" (false).
                        if (value != null) {
                            consentBundle.putString(((i5_2) entry.getKey()).zze, value.booleanValue() ? "granted" : "denied");
                        }
                    }
                    bundle.putAll(consentBundle);
                    // The consent object built above is passed in here, so the details reflect the
                    // same consent map that was just copied into consentBundle.
                    com.google.android.gms.measurement.internal.n_2 consentDetails = service.c(appId, service.K(appId), consent, new com.google.android.gms.measurement.internal.i_2(0));
                    Bundle detailsBundle = new Bundle();
                    for (Map.Entry entry : (Set<Map.Entry>) consentDetails.e.entrySet()) {
                        Boolean value = (Boolean) entry.getValue();
                        if (value != null) {
                            detailsBundle.putString(((i5_2) entry.getKey()).zze, value.booleanValue() ? "granted" : "denied");
                        }
                    }
                    Boolean dmaRegion = consentDetails.c;
                    if (dmaRegion != null) {
                        // Written as the text "true" or "false", not as a boolean extra.
                        detailsBundle.putString("is_dma_region", dmaRegion.toString());
                    }
                    String cpsDisplay = consentDetails.d;
                    if (cpsDisplay != null) {
                        detailsBundle.putString("cps_display_str", cpsDisplay);
                    }
                    // Bundle.putAll overwrites, so a key present in both consentBundle and
                    // detailsBundle ends up with the value from detailsBundle.
                    bundle.putAll(detailsBundle);
                    // ad_personalization starts as "denied" and stays so whenever
                    // settings.n0(appId) is true. Otherwise the stored "_npa" property decides,
                    // and the config store is used only when that property is absent.
                    String adPersonalization = "denied";
                    f7_2 settings = service.g;
                    d7_2.q(settings);
                    if (!settings.n0(appId)) {
                        com.google.android.gms.measurement.internal.j_2 storage = service.c;
                        d7_2.q(storage);
                        h7_2 npaProperty = storage.t0(appId, "_npa");
                        if (npaProperty != null) {
                            // Worked cases: an "_npa" value of 1 keeps "denied", while a value of
                            // 0 or any other number gives "granted". Comparing against
                            // Long.valueOf(1L) with equals means an Integer 1 would not match and
                            // would count as "granted".
                            if (!npaProperty.e.equals(Long.valueOf(1L))) {
                                adPersonalization = "granted";
                            }
                        } else if (configStore.R(appId, i5_2.AD_PERSONALIZATION)) {
                            adPersonalization = "granted";
                        }
                    }
                    bundle.putString("ad_personalization", adPersonalization);
                }
                // The zzam is returned even when bundle is null.
                return new zzam(bundle);
            }
            case 28: {
                a5_2 host = (a5_2) this.target;
                // Same call order as task 27: S() runs first, then storage is checked with d7_2.q
                // before use.
                host.i.S();
                com.google.android.gms.measurement.internal.j_2 storage = host.i.c;
                d7_2.q(storage);
                return storage.x0((String) this.argument);
            }
            default: {
                d7_2 service = (d7_2) this.target;
                zzo appInfo = (zzo) this.argument;
                String appId = appInfo.a;
                com.google.android.gms.common.internal.Preconditions.checkNotNull(appId);
                j5_2 consent = service.C(appId);
                i5_2 analyticsStorage = i5_2.ANALYTICS_STORAGE;
                // Both checks on ANALYTICS_STORAGE must pass: the one on the consent looked up for
                // appId and the one built from appInfo.x. If either fails, the message below is
                // logged and null is returned.
                if (consent.f(analyticsStorage) && j5_2.b(100, appInfo.x).f(analyticsStorage)) {
                    return service.f(appInfo).N();
                }
                service.e().n.b("Analytics storage consent denied. Returning null app instance id");
                return null;
            }
*/
            default:
                // Any id not handled above, such as a negative one or 27, fails immediately
                // without touching target or argument.
                throw new IllegalStateException("Unexpected database task id " + taskId);
        }
    }

    /**
     * Handles ids 0 to 2 with ORMLite. Id 0 resets cachingTimestamp, and id 1 persists a
     * ProductDetail followed by the same graph as id 2. Any other id takes the last branch, which
     * call() reaches only with 2. Failures surface as SQLException and stop the task at that
     * point. This method opens no transaction of its own.
     */
    public final void runCachingTask() throws SQLException {
        // The boxed zero written to cachingTimestamp for every matched row in id 0. The other
        // branches do not use it.
        Long resetTimestamp = 0L;
        if (this.taskId == 0) {
            // The holder's database field supplies both DAOs through getDao2. They are fetched
            // once and reused for every batch.
            DatabaseHolder databaseHolder = (DatabaseHolder) this.target;
            Dao productShortDao = databaseHolder.database.getDao2(ProductShort_OLD.class);
            Dao productDetailDao = databaseHolder.database.getDao2(ProductDetail.class);
            // argument is an Iterable of id lists, and each list becomes one UPDATE with an id IN
            // clause per table. The caller therefore controls statement size by how it splits the
            // ids. For example, 1200 ids in batches of 500 give three batches and six UPDATE
            // statements.
            for (List idBatch : (Iterable<List>) this.argument) {
                // Fresh builders are created for each batch, so each UPDATE carries only that
                // batch's id condition.
                UpdateBuilder detailUpdate = productDetailDao.updateBuilder();
                UpdateBuilder shortUpdate = productShortDao.updateBuilder();
                detailUpdate.where().in("id", idBatch);
                shortUpdate.where().in("id", idBatch);
                // The same zero is set on both tables for the same ids, so detail and short rows
                // for a product end up with matching timestamps.
                detailUpdate.updateColumnValue("cachingTimestamp", resetTimestamp);
                shortUpdate.updateColumnValue("cachingTimestamp", resetTimestamp);
                // In each batch the detail table is updated before the short table. update() runs
                // the statement immediately and returns a changed-row count, which is not used
                // here.
                detailUpdate.update();
                shortUpdate.update();
            }
        } else if (this.taskId == 1) {
            // Id 1 persists in a fixed order: first the ProductDetail, then its ProductShort_OLD,
            // then the short product's author, narrator and taxonomy records.
            ModelPersister modelPersister = (ModelPersister) this.target;
            ProductDetail productDetail = (ProductDetail) this.argument;
            modelPersister.helper.persist(productDetail);
            ProductShort_OLD productShort = productDetail.getProductShort();
            // The short product is dereferenced below without a null check. A detail with no short
            // product therefore fails no later than the getAuthorMappingEntities call.
            modelPersister.helper.persist(productShort);
            // performer mappings are only stored when not present yet
            for (ProductAuthor productAuthor : productShort.getAuthorMappingEntities()) {
                // The DAO is fetched again on every iteration, and a new count query is built each
                // time. The query is always scoped to this product and this mapping's performer.
                Dao authorDao = modelPersister.helper.getDao2(ProductAuthor.class);
                Where where = authorDao.queryBuilder().setCountOf(true).where();
                // where.and(a, b) joins the two eq clauses, so the count covers rows with this
                // product id and this performer id. Only a count of zero or less persists the
                // mapping and its performer, so running the task again adds no duplicate pair. The
                // performer is persisted right after the mapping that refers to it.
                if (authorDao.countOf(where.and(where.eq("product_id", productShort.getId()), where.eq("performer_id", productAuthor.getPerformer().getId())).prepare()) <= 0L) {
                    modelPersister.helper.persist(productAuthor);
                    modelPersister.helper.persist(productAuthor.getPerformer());
                }
            }
            // Applies the same existence rule to narrator mappings, checked against the
            // ProductNarrator table. An author mapping and a narrator mapping for the same
            // performer are counted separately, so one does not block the other.
            for (ProductNarrator productNarrator : productShort.getNarratorMappingEntities()) {
                Dao narratorDao = modelPersister.helper.getDao2(ProductNarrator.class);
                Where where = narratorDao.queryBuilder().setCountOf(true).where();
                if (narratorDao.countOf(where.and(where.eq("product_id", productShort.getId()), where.eq("performer_id", productNarrator.getPerformer().getId())).prepare()) <= 0L) {
                    modelPersister.helper.persist(productNarrator);
                    modelPersister.helper.persist(productNarrator.getPerformer());
                }
            }
            // The taxonomy DAO is fetched once here, unlike the mapping DAOs inside their loops.
            // It is reused for every taxonomy's count query.
            Dao taxonomyDao = modelPersister.helper.getDao2(ProductTaxonomy.class);
            for (ProductTaxonomy productTaxonomy : productShort.getTaxonomy()) {
                // findOrCreateGenre's result replaces the entity's main genre before it is
                // persisted. Because this happens before its id is used in the count query, the
                // query matches on the id of the resolved genre.
                productTaxonomy.setMainGenre(modelPersister.findOrCreateGenre(productTaxonomy.getMainGenre()));
                modelPersister.helper.persist(productTaxonomy.getMainGenre());
                GenreInfo subGenre = productTaxonomy.getSubGenre();
                // The sub-genre is optional. A null sub-genre is neither resolved nor persisted,
                // and its absence also changes the duplicate check below.
                if (subGenre != null) {
                    productTaxonomy.setSubGenre(modelPersister.findOrCreateGenre(subGenre));
                    modelPersister.helper.persist(productTaxonomy.getSubGenre());
                }
                // The age category is resolved and persisted on every iteration, with no null
                // check, and it takes no part in the duplicate check.
                productTaxonomy.setAgeCategory(modelPersister.findOrCreateAgeCategory(productTaxonomy.getAgeCategory()));
                modelPersister.helper.persist(productTaxonomy.getAgeCategory());
                // Counts existing taxonomy rows that have this product id and this main genre id.
                Where where = taxonomyDao.queryBuilder().setCountOf(true).selectColumns("id").where()
                        .eq("product_id", productShort.getId()).and()
                        .eq("mainGenre_id", productTaxonomy.getMainGenre().getId());
                // The sub-genre condition is added only when a sub-genre is set. A taxonomy
                // without one is therefore skipped whenever any row exists for the same product
                // and main genre, whatever that row's sub-genre. For example, with a stored row
                // (product P, genre 5, sub-genre 9), a new (P, 5, none) is not persisted, while
                // (P, 5, 7) is.
                if (productTaxonomy.getSubGenre() != null) {
                    where.and().eq("subGenre_id", productTaxonomy.getSubGenre().getId());
                }
                // Persists only when the count is exactly zero, whereas the mapping loops accept
                // any count not above zero.
                if (taxonomyDao.countOf(where.prepare()) == 0L) {
                    modelPersister.helper.persist(productTaxonomy);
                }
            }
        } else {
            // Id 2 persists the same graph as id 1 but without the detail, starting from a
            // ProductShort_OLD passed directly as argument. Its steps repeat id 1's rules, so a
            // change to one branch should be matched in the other.
            ModelPersister modelPersister = (ModelPersister) this.target;
            ProductShort_OLD productShort = (ProductShort_OLD) this.argument;
            modelPersister.helper.persist(productShort);
            // Persists each author mapping, together with its performer, only when no row yet
            // pairs this product id with that performer id.
            for (ProductAuthor productAuthor : productShort.getAuthorMappingEntities()) {
                Dao authorDao = modelPersister.helper.getDao2(ProductAuthor.class);
                Where where = authorDao.queryBuilder().setCountOf(true).where();
                if (authorDao.countOf(where.and(where.eq("product_id", productShort.getId()), where.eq("performer_id", productAuthor.getPerformer().getId())).prepare()) <= 0L) {
                    modelPersister.helper.persist(productAuthor);
                    modelPersister.helper.persist(productAuthor.getPerformer());
                }
            }
            // Persists each narrator mapping under the same product-and-performer rule, in its own
            // table.
            for (ProductNarrator productNarrator : productShort.getNarratorMappingEntities()) {
                Dao narratorDao = modelPersister.helper.getDao2(ProductNarrator.class);
                Where where = narratorDao.queryBuilder().setCountOf(true).where();
                if (narratorDao.countOf(where.and(where.eq("product_id", productShort.getId()), where.eq("performer_id", productNarrator.getPerformer().getId())).prepare()) <= 0L) {
                    modelPersister.helper.persist(productNarrator);
                    modelPersister.helper.persist(productNarrator.getPerformer());
                }
            }
            Dao taxonomyDao = modelPersister.helper.getDao2(ProductTaxonomy.class);
            // Resolves and persists genres and the age category as in id 1, then stores the
            // taxonomy only when the duplicate count is zero.
            for (ProductTaxonomy productTaxonomy : productShort.getTaxonomy()) {
                productTaxonomy.setMainGenre(modelPersister.findOrCreateGenre(productTaxonomy.getMainGenre()));
                modelPersister.helper.persist(productTaxonomy.getMainGenre());
                GenreInfo subGenre = productTaxonomy.getSubGenre();
                if (subGenre != null) {
                    productTaxonomy.setSubGenre(modelPersister.findOrCreateGenre(subGenre));
                    modelPersister.helper.persist(productTaxonomy.getSubGenre());
                }
                productTaxonomy.setAgeCategory(modelPersister.findOrCreateAgeCategory(productTaxonomy.getAgeCategory()));
                modelPersister.helper.persist(productTaxonomy.getAgeCategory());
                Where where = taxonomyDao.queryBuilder().setCountOf(true).selectColumns("id").where()
                        .eq("product_id", productShort.getId()).and()
                        .eq("mainGenre_id", productTaxonomy.getMainGenre().getId());
                // A missing sub-genre widens the match to every row with the same product and main
                // genre, exactly as in id 1.
                if (productTaxonomy.getSubGenre() != null) {
                    where.and().eq("subGenre_id", productTaxonomy.getSubGenre().getId());
                }
                if (taxonomyDao.countOf(where.prepare()) == 0L) {
                    modelPersister.helper.persist(productTaxonomy);
                }
            }
        }
    }

    /**
     * Runs the void Room writes: ids 4, 8, 10 to 14, 17 to 19, 21, 22, 24 and 25 by case, and id
     * 26 through the default branch. Each opens a Sentry child span when a parent span exists and
     * does its work inside a Room transaction. It then marks the span OK or INTERNAL_ERROR, and
     * always ends the transaction and finishes the span in finally. Exceptions are rethrown to the
     * caller.
     */
    public final Unit runUnitTask() {
        // Returned by every branch, although call() ignores it and returns Unit.INSTANCE itself.
        Unit unit = Unit.INSTANCE;
        switch (this.taskId) {
            case 4: {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    // The span description names the DAO interface the write belongs to, while the
                    // operation db.sql.room is shared by every Room task in this class.
                    span = parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.catalog.banner.repository.BannerDao");
                }
                BannerDaoImpl bannerDao = (BannerDaoImpl) this.target;
                // beginTransaction must be paired with endTransaction, which the finally block
                // does. The changes commit only if setTransactionSuccessful ran first, so an
                // exception from the adapter leaves the write rolled back.
                bannerDao.database.beginTransaction();
                try {
                    // handle applies the adapter's statement to one BannerItemEntity and returns
                    // an affected-row count, which is discarded.
                    bannerDao.queryAdapter.handle((BannerItemEntity) this.argument);
                    bannerDao.database.setTransactionSuccessful();
                    if (span != null) {
                        // Status OK is set only after setTransactionSuccessful, so a failure in
                        // that call is also recorded as INTERNAL_ERROR.
                        span.setStatus(SpanStatus.OK);
                    }
                } catch (Exception e) {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e);
                    }
                    // The exception is rethrown unchanged after being attached to the span, so
                    // callers of call() see the original failure.
                    throw e;
                } finally {
                    // Runs on both paths. Ending the transaction before finishing the span keeps
                    // the commit or rollback inside the span's timing.
                    bannerDao.database.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                }
                return unit;
            }
            case 8: {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.downloads.repository.AudioBookAssetDao");
                }
                TrackAssetDao trackAssetDao = (TrackAssetDao) this.target;
                trackAssetDao.database.beginTransaction();
                try {
                    // Deletes one TrackAssetEntity through the delete adapter. A missing row
                    // simply affects zero rows and raises no error here.
                    trackAssetDao.deleteAdapter.handle((TrackAssetEntity) this.argument);
                    trackAssetDao.database.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                } catch (Exception e) {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e);
                    }
                    throw e;
                } finally {
                    trackAssetDao.database.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                }
                return unit;
            }
            case 10: {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.downloads.repository.PrintAssetDao");
                }
                RoomDownloadStore roomDownloadStore = (RoomDownloadStore) this.target;
                roomDownloadStore.database.beginTransaction();
                try {
                    // handleMultiple processes the whole argument list in one transaction, so on
                    // an exception none of its deletions are committed.
                    roomDownloadStore.deleteAdapter.handleMultiple((List) this.argument);
                    roomDownloadStore.database.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                } catch (Exception e) {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e);
                    }
                    throw e;
                } finally {
                    roomDownloadStore.database.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                }
                return unit;
            }
            case 11: {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.magazine.issue.repository.MagazineIssueDao");
                }
                MagazinePageReachedDao magazinePageReachedDao = (MagazinePageReachedDao) this.target;
                magazinePageReachedDao.database.beginTransaction();
                try {
                    // Inserts every MagazineIssuePageEntity in the array inside one transaction.
                    // The conflict rule belongs to the adapter and is not set here.
                    magazinePageReachedDao.insertAdapter.insert((MagazineIssuePageEntity[]) this.argument);
                    magazinePageReachedDao.database.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                } catch (Exception e) {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e);
                    }
                    throw e;
                } finally {
                    magazinePageReachedDao.database.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                }
                return unit;
            }
            case 12: {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.magazine.issue.repository.MagazineIssueDao");
                }
                MagazinePageReachedDao magazinePageReachedDao = (MagazinePageReachedDao) this.target;
                magazinePageReachedDao.database.beginTransaction();
                try {
                    magazinePageReachedDao.deleteAdapter.insert((MagazinesPageReachedEntity[]) this.argument);
                    magazinePageReachedDao.database.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                } catch (Exception e) {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e);
                    }
                    throw e;
                } finally {
                    magazinePageReachedDao.database.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                }
                return unit;
            }
            case 13: {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.magazine.issue.repository.MagazineIssueDao");
                }
                MagazinePageReachedDao magazinePageReachedDao = (MagazinePageReachedDao) this.target;
                // acquire returns the adapter's prepared statement. It is bound with the argument
                // string at parameter 1 before the transaction starts.
                SupportSQLiteStatement statement = magazinePageReachedDao.updateAdapter.acquire();
                statement.bindString(1, (String) this.argument);
                RoomDatabase database = magazinePageReachedDao.database;
                database.beginTransaction();
                try {
                    // executeUpdateDelete returns the number of changed rows, which is not used.
                    statement.executeUpdateDelete();
                    magazinePageReachedDao.database.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                } catch (Exception e) {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e);
                    }
                    throw e;
                } finally {
                    database.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                }
                // release hands the statement back to the adapter so that a later acquire can
                // reuse it.
                magazinePageReachedDao.updateAdapter.release(statement);
                return unit;
            }
            case 14: {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.repository.SubscriptionDao");
                }
                SubscriptionDao_Impl subscriptionDao = (SubscriptionDao_Impl) this.target;
                subscriptionDao.database.beginTransaction();
                try {
                    // Inserts all SubscriptionEntryEntity objects from the array inside one
                    // transaction.
                    subscriptionDao.insertAdapter.insert((SubscriptionEntryEntity[]) this.argument);
                    subscriptionDao.database.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                } catch (Exception e) {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e);
                    }
                    throw e;
                } finally {
                    subscriptionDao.database.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                }
                return unit;
            }
            case 17: {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.reader.epub.repository.ReaderCounterDao");
                }
                ReaderCounterDaoImpl readerCounterDaoImpl = (ReaderCounterDaoImpl) this.target;
                // Takes the DAO's dedicated delete statement and binds the product id from
                // argument at parameter 1. The statement is returned with release once the
                // transaction has ended.
                SupportSQLiteStatement statement = readerCounterDaoImpl.deleteProductStatement.acquire();
                statement.bindString(1, (String) this.argument);
                RoomDatabase database = readerCounterDaoImpl.database;
                database.beginTransaction();
                try {
                    // The changed-row count from the delete is discarded, so deleting a product
                    // with no counter row still completes normally.
                    statement.executeUpdateDelete();
                    readerCounterDaoImpl.database.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                } catch (Exception e) {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e);
                    }
                    throw e;
                } finally {
                    database.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                }
                readerCounterDaoImpl.deleteProductStatement.release(statement);
                return unit;
            }
            case 18: {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.reader.epub.repository.ReaderCounterDao");
                }
                ReaderCounterDaoImpl readerCounterDaoImpl = (ReaderCounterDaoImpl) this.target;
                readerCounterDaoImpl.database.beginTransaction();
                try {
                    // Inserts the ReaderCounterEntity array through the DAO's insert adapter in
                    // one transaction.
                    readerCounterDaoImpl.insertAdapter.insert((ReaderCounterEntity[]) this.argument);
                    readerCounterDaoImpl.database.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                } catch (Exception e) {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e);
                    }
                    throw e;
                } finally {
                    readerCounterDaoImpl.database.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                }
                return unit;
            }
            case 19: {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.reader.settings.repository.PDFSettingsDao");
                }
                RoomDaoHolderSix roomDaoHolderSix = (RoomDaoHolderSix) this.target;
                roomDaoHolderSix.database.beginTransaction();
                try {
                    // Here the holder's dao field performs the insert of the PDFSettingsEntity
                    // array, inside the holder database's transaction.
                    roomDaoHolderSix.dao.insert((PDFSettingsEntity[]) this.argument);
                    roomDaoHolderSix.database.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                } catch (Exception e) {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e);
                    }
                    throw e;
                } finally {
                    roomDaoHolderSix.database.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                }
                return unit;
            }
            case 21: {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.reader.settings.repository.PDFSettingsDao");
                }
                // The DELETE text is built at run time because the IN list length depends on the
                // argument. For three ids the SQL becomes DELETE FROM PDFSettingsEntity WHERE
                // productId IN (?,?,?), and the ids are bound at 1, 2 and 3 in list order.
                StringBuilder builder = StringUtil.newStringBuilder();
                builder.append("DELETE FROM PDFSettingsEntity WHERE productId IN (");
                List<String> productIds = (List<String>) this.argument;
                StringUtil.appendPlaceholders(builder, productIds.size());
                builder.append(")");
                RoomDaoHolderSix roomDaoHolderSix = (RoomDaoHolderSix) this.target;
                // The statement is compiled for this call only and is not taken from an adapter,
                // which is why no release follows.
                SupportSQLiteStatement statement = roomDaoHolderSix.database.compileStatement(builder.toString());
                // SQLite parameters are numbered from 1, so index starts at 1 and advances once
                // per id.
                int index = 1;
                for (String productId : productIds) {
                    statement.bindString(index, productId);
                    index++;
                }
                RoomDatabase database = roomDaoHolderSix.database;
                // Binding happens before the transaction begins, and only the execution runs
                // inside it.
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    roomDaoHolderSix.database.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                } catch (Exception e) {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e);
                    }
                    throw e;
                } finally {
                    database.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                }
                return unit;
            }
            case 22: {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.reader.settings.repository.ReaderSettingsDao");
                }
                RoomDaoHolderSeven roomDaoHolderSeven = (RoomDaoHolderSeven) this.target;
                roomDaoHolderSeven.database.beginTransaction();
                try {
                    // Inserts the ReaderSettingsEntity array through the holder's dao field in one
                    // transaction.
                    roomDaoHolderSeven.dao.insert((ReaderSettingsEntity[]) this.argument);
                    roomDaoHolderSeven.database.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                } catch (Exception e) {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e);
                    }
                    throw e;
                } finally {
                    roomDaoHolderSeven.database.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                }
                return unit;
            }
            case 24: {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.reader.settings.repository.ReaderSettingsDao");
                }
                // Builds the same IN-list delete as id 21, but against ReaderSettingsEntity. Two
                // ids, for example, give IN (?,?) bound at 1 and 2.
                StringBuilder builder = StringUtil.newStringBuilder();
                builder.append("DELETE FROM ReaderSettingsEntity WHERE productId IN (");
                List<String> productIds = (List<String>) this.argument;
                StringUtil.appendPlaceholders(builder, productIds.size());
                builder.append(")");
                RoomDaoHolderSeven roomDaoHolderSeven = (RoomDaoHolderSeven) this.target;
                SupportSQLiteStatement statement = roomDaoHolderSeven.database.compileStatement(builder.toString());
                int index = 1;
                // Ids are bound in the list's iteration order, which matches the placeholder
                // order.
                for (String productId : productIds) {
                    statement.bindString(index, productId);
                    index++;
                }
                RoomDatabase database = roomDaoHolderSeven.database;
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    roomDaoHolderSeven.database.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                } catch (Exception e) {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e);
                    }
                    throw e;
                } finally {
                    database.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                }
                return unit;
            }
            case 25: {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.wishlist.repository.WishlistDao");
                }
                WishlistDaoImpl wishlistDaoImpl = (WishlistDaoImpl) this.target;
                wishlistDaoImpl.database.beginTransaction();
                try {
                    // Inserts the WishlistEntity array through the DAO's insert adapter in one
                    // transaction.
                    wishlistDaoImpl.insertAdapter.insert((WishlistEntity[]) this.argument);
                    wishlistDaoImpl.database.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                } catch (Exception e) {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e);
                    }
                    throw e;
                } finally {
                    wishlistDaoImpl.database.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                }
                return unit;
            }
            // call() reaches this default branch only with id 26. It deletes the WishlistEntity
            // rows whose productId is in the argument list.
            default: {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.wishlist.repository.WishlistDao");
                }
                StringBuilder builder = StringUtil.newStringBuilder();
                builder.append("DELETE FROM WishlistEntity WHERE productId IN (");
                List<String> productIds = (List<String>) this.argument;
                // One placeholder is appended per list element, so the bound count always equals
                // the placeholder count.
                StringUtil.appendPlaceholders(builder, productIds.size());
                builder.append(")");
                WishlistDaoImpl wishlistDaoImpl = (WishlistDaoImpl) this.target;
                SupportSQLiteStatement statement = wishlistDaoImpl.database.compileStatement(builder.toString());
                int index = 1;
                for (String productId : productIds) {
                    statement.bindString(index, productId);
                    index++;
                }
                RoomDatabase database = wishlistDaoImpl.database;
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    wishlistDaoImpl.database.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                } catch (Exception e) {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e);
                    }
                    throw e;
                } finally {
                    database.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                }
                return unit;
            }
        }
    }

    /**
     * Runs the Room tasks that return a list. Ids 3, 5, 7 and 9, plus 16 through the default
     * branch, insert an entity array in a transaction and return the new row ids. Ids 6 and 15
     * instead run a prepared query and map each cursor row to an entity. Span handling follows
     * runUnitTask for inserts and the single-row reads in call() for queries.
     */
    public final List runListTask() {
        switch (this.taskId) {
            case 3: {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.catalog.banner.repository.BannerDao");
                }
                BannerDaoImpl bannerDao = (BannerDaoImpl) this.target;
                bannerDao.database.beginTransaction();
                List insertedIds;
                try {
                    // insertAndReturnIdsList returns one row id per array element, in array order.
                    // It runs inside the transaction, so a failure leaves no rows committed.
                    insertedIds = bannerDao.insertAdapter.insertAndReturnIdsList((BannerItemEntity[]) this.argument);
                    bannerDao.database.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                } catch (Exception e) {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e);
                    }
                    throw e;
                } finally {
                    bannerDao.database.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                }
                // insertedIds is assigned on every path that reaches here, because any failure
                // leaves through the rethrow.
                return insertedIds;
            }
            case 5: {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.catalog.moreFrom.product.repository.MoreFromDao");
                }
                DatabaseRepository databaseRepository = (DatabaseRepository) this.target;
                databaseRepository.database.beginTransaction();
                List insertedIds;
                try {
                    // The insert adapter is reached through the repository's dao field rather than
                    // an insertAdapter field.
                    insertedIds = databaseRepository.dao.insertAndReturnIdsList((MoreFromProductPageEntity[]) this.argument);
                    databaseRepository.database.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                } catch (Exception e) {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e);
                    }
                    throw e;
                } finally {
                    databaseRepository.database.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                }
                return insertedIds;
            }
            // Reads every row of the caller's query into MoreFromProductPageEntity objects without
            // opening a transaction. An empty result gives an empty list, not null.
            case 6: {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.catalog.moreFrom.product.repository.MoreFromDao");
                }
                DatabaseRepository databaseRepository = (DatabaseRepository) this.target;
                RoomSQLiteQuery roomSQLiteQuery = (RoomSQLiteQuery) this.argument;
                Cursor query = DBUtil.query(databaseRepository.database, roomSQLiteQuery, false, null);
                ArrayList pages;
                try {
                    try {
                        int productIdIndex = CursorUtil.getColumnIndexOrThrow(query, "productId");
                        int selleVexIndex = CursorUtil.getColumnIndexOrThrow(query, "selleVex");
                        int typeIndex = CursorUtil.getColumnIndexOrThrow(query, "type");
                        int nameIndex = CursorUtil.getColumnIndexOrThrow(query, "name");
                        int productIdsIndex = CursorUtil.getColumnIndexOrThrow(query, "productIDs");
                        int totalHitsIndex = CursorUtil.getColumnIndexOrThrow(query, "totalHits");
                        int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                        int creationTimestampIndex = CursorUtil.getColumnIndexOrThrow(query, "creationTimestamp");
                        // The list is presized to the cursor's row count. moveToNext starts before
                        // the first row, so the loop visits each row exactly once.
                        pages = new ArrayList(query.getCount());
                        while (query.moveToNext()) {
                            String productId = query.getString(productIdIndex);
                            String selleVex = query.getString(selleVexIndex);
                            String type = query.getString(typeIndex);
                            String name = query.getString(nameIndex);
                            // productIDs is stored as a single string column and is turned into a
                            // list by splitProductIds below.
                            String productIdsValue = query.getString(productIdsIndex);
                            // getClass() throws NullPointerException when the repository's cache
                            // is null, which happens before any split. Its result is discarded.
                            databaseRepository.cache.getClass();
                            List productIds = AudioPlayerIntentFactory.splitProductIds(productIdsValue);
                            int totalHits = query.getInt(totalHitsIndex);
                            int id = query.getInt(idIndex);
                            // creationTimestamp is nullable, so isNull is checked first. A NULL
                            // column becomes a null Long instead of a number, because getLong
                            // alone cannot signal a NULL.
                            Long creationTimestamp = query.isNull(creationTimestampIndex) ? null : Long.valueOf(query.getLong(creationTimestampIndex));
                            // Arguments follow the constructor order: productId, selleVex, type,
                            // name, the split id list, totalHits, id and creationTimestamp.
                            pages.add(new MoreFromProductPageEntity(productId, selleVex, type, name, productIds, totalHits, id, creationTimestamp));
                        }
                    } catch (Exception e) {
                        if (span != null) {
                            span.setStatus(SpanStatus.INTERNAL_ERROR);
                            span.setThrowable(e);
                        }
                        throw e;
                    }
                } catch (Throwable th) {
                    // On failure the cursor is closed and the query released before the Throwable
                    // is rethrown. The span keeps INTERNAL_ERROR when the inner catch set it.
                    query.close();
                    if (span != null) {
                        span.finish();
                    }
                    roomSQLiteQuery.release();
                    throw th;
                }
                // On success, cleanup follows the same order as the single-row reads: close the
                // cursor, finish the span with OK, then release the query.
                query.close();
                if (span != null) {
                    span.finish(SpanStatus.OK);
                }
                roomSQLiteQuery.release();
                return pages;
            }
            case 7: {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.downloads.repository.AudioBookAssetDao");
                }
                TrackAssetDao trackAssetDao = (TrackAssetDao) this.target;
                trackAssetDao.database.beginTransaction();
                List insertedIds;
                try {
                    // Inserts the TrackAssetEntity array in one transaction and collects the new
                    // row ids in array order.
                    insertedIds = trackAssetDao.insertAdapter.insertAndReturnIdsList((TrackAssetEntity[]) this.argument);
                    trackAssetDao.database.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                } catch (Exception e) {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e);
                    }
                    throw e;
                } finally {
                    trackAssetDao.database.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                }
                return insertedIds;
            }
            case 9: {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.downloads.repository.PrintAssetDao");
                }
                RoomDownloadStore roomDownloadStore = (RoomDownloadStore) this.target;
                roomDownloadStore.database.beginTransaction();
                List insertedIds;
                try {
                    // Inserts the PrintAssetEntity array through the store's insert adapter and
                    // returns one row id per element.
                    insertedIds = roomDownloadStore.insertAdapter.insertAndReturnIdsList((PrintAssetEntity[]) this.argument);
                    roomDownloadStore.database.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                } catch (Exception e) {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e);
                    }
                    throw e;
                } finally {
                    roomDownloadStore.database.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                }
                return insertedIds;
            }
            // Maps every subscription row into a list. automaticallyBorrow and notifications are
            // integer columns, and any non-zero value reads as true.
            case 15: {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.repository.SubscriptionDao");
                }
                RoomDatabase database = ((SubscriptionDao_Impl) this.target).database;
                RoomSQLiteQuery roomSQLiteQuery = (RoomSQLiteQuery) this.argument;
                Cursor query = DBUtil.query(database, roomSQLiteQuery, false, null);
                ArrayList subscriptions;
                try {
                    try {
                        int rootProductIdIndex = CursorUtil.getColumnIndexOrThrow(query, "rootProductId");
                        int automaticallyBorrowIndex = CursorUtil.getColumnIndexOrThrow(query, "automaticallyBorrow");
                        int notificationsIndex = CursorUtil.getColumnIndexOrThrow(query, "notifications");
                        // The list is presized from getCount, and an empty cursor yields an empty
                        // list.
                        subscriptions = new ArrayList(query.getCount());
                        while (query.moveToNext()) {
                            subscriptions.add(new SubscriptionEntryEntity(query.getString(rootProductIdIndex), query.getInt(automaticallyBorrowIndex) != 0, query.getInt(notificationsIndex) != 0));
                        }
                    } catch (Exception e) {
                        if (span != null) {
                            span.setStatus(SpanStatus.INTERNAL_ERROR);
                            span.setThrowable(e);
                        }
                        throw e;
                    }
                } catch (Throwable th) {
                    query.close();
                    if (span != null) {
                        span.finish();
                    }
                    roomSQLiteQuery.release();
                    throw th;
                }
                query.close();
                if (span != null) {
                    span.finish(SpanStatus.OK);
                }
                roomSQLiteQuery.release();
                return subscriptions;
            }
            // call() sends only id 16 to this default branch. It inserts ProgressEntity rows in
            // one transaction and returns their row ids.
            default: {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.progress.repository.ProgressDao");
                }
                ProgressDaoImpl progressDaoImpl = (ProgressDaoImpl) this.target;
                progressDaoImpl.database.beginTransaction();
                List insertedIds;
                try {
                    insertedIds = progressDaoImpl.insertAdapter.insertAndReturnIdsList((ProgressEntity[]) this.argument);
                    progressDaoImpl.database.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                } catch (Exception e) {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e);
                    }
                    throw e;
                } finally {
                    progressDaoImpl.database.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                }
                return insertedIds;
            }
        }
    }
}
