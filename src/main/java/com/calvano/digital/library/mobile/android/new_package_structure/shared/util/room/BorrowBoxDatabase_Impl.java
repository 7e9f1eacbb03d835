/*
 * Room database implementation for the BorrowBox schema. createOpenHelper routes SQLite create,
 * upgrade and open events through a RoomOpenHelper that delegates schema work to
 * BorrowBoxOpenHelper, which reaches back into this instance through the static accessors near the
 * end. The thirteen tables named in createInvalidationTracker are the same thirteen that
 * clearAllTables empties. Each DAO accessor builds its object on first use and caches it in a
 * volatile field, so later calls return that same instance.
 */
package com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.bookmark.db.BookmarkDao;
import app.bookmark.db.BookmarkDaoImpl;
import app.cache.BannerDaoImpl;
import app.database.migration.ReaderDatabaseMigration;
import app.db.DatabaseSupplier;
import app.db.RoomDownloadStore;
import app.db.TrackAssetDao;
import app.flow.DatabaseHandle;
import app.flow.ProgressDaoImpl;
import app.magazine.data.MagazinePageReachedDao;
import app.room.schema.BorrowBoxOpenHelper;
import app.settings.dao.RoomDaoHolderSeven;
import app.settings.dao.RoomDaoHolderSix;
import app.store.DatabaseRepository;
import app.subscription.SubscriptionDao;
import app.subscription.SubscriptionDao_Impl;
import app.wishlist5.KrakenService;
import app.wishlist5.WishlistDaoImpl;

import reader.counter.ReaderCounterDaoImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BorrowBoxDatabase_Impl extends BorrowBoxDatabase {
    /**
     * Each field caches one accessor's object. It is written only under this database's monitor
     * and read elsewhere without locking, and volatile makes the fully built object visible to
     * those unlocked readers. Some fields back accessors with other names: progressDao serves
     * databaseHandle(), wishlistDao serves krakenService(), and downloadStore serves
     * databaseSupplier().
     */
    public volatile BannerDaoImpl bannerDao;
    public volatile BookmarkDaoImpl bookmarkDao;
    public volatile ReaderCounterDaoImpl readerCounterDao;
    public volatile TrackAssetDao trackAssetDao;
    public volatile MagazinePageReachedDao magazinePageReachedDao;
    public volatile ProgressDaoImpl progressDao;
    public volatile DatabaseRepository databaseRepository;
    public volatile RoomDownloadStore downloadStore;
    public volatile WishlistDaoImpl wishlistDao;
    public volatile SubscriptionDao subscriptionDao;
    public volatile RoomDaoHolderSix roomDaoHolderSix;
    public volatile RoomDaoHolderSeven roomDaoHolderSeven;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The configured factory creates the helper, so the builder chooses the SQLite
        // implementation. RoomOpenHelper checks the schema hash recorded in the opened file
        // against the two hash strings before handing control to BorrowBoxOpenHelper.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context)
                .name(databaseConfiguration.name)
                .callback(new RoomOpenHelper(databaseConfiguration, new BorrowBoxOpenHelper(this), "58ddc11a3db06e564414ce6d9321f1c3", "fce541f660aa10de445b6086024bcdd3"))
                .build());
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean no shadow tables and no views are tracked. Room rejects
        // observers for any table missing from this list, so a table added to the schema also
        // needs a name here.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "WishlistEntity", "BookmarkEntity", "ProgressEntity", "ReaderSettingsEntity", "PDFSettingsEntity", "PrintAssetEntity", "TrackAssetEntity", "SubscriptionEntryEntity", "MagazineIssuePageEntity", "MagazinesPageReachedEntity", "MoreFromProductPageEntity", "BannerItemEntity", "ReaderCounterEntity");
    }

    @Override
    public final void clearAllTables() {
        // Throws when called on the main thread unless the builder allowed main-thread queries.
        assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = getOpenHelper().getWritableDatabase();
        try {
            // All deletes share one transaction. If any DELETE throws, setTransactionSuccessful is
            // skipped and endTransaction rolls every delete back.
            beginTransaction();
            writableDatabase.execSQL("DELETE FROM `WishlistEntity`");
            writableDatabase.execSQL("DELETE FROM `BookmarkEntity`");
            writableDatabase.execSQL("DELETE FROM `ProgressEntity`");
            writableDatabase.execSQL("DELETE FROM `ReaderSettingsEntity`");
            writableDatabase.execSQL("DELETE FROM `PDFSettingsEntity`");
            writableDatabase.execSQL("DELETE FROM `PrintAssetEntity`");
            writableDatabase.execSQL("DELETE FROM `TrackAssetEntity`");
            writableDatabase.execSQL("DELETE FROM `SubscriptionEntryEntity`");
            writableDatabase.execSQL("DELETE FROM `MagazineIssuePageEntity`");
            writableDatabase.execSQL("DELETE FROM `MagazinesPageReachedEntity`");
            writableDatabase.execSQL("DELETE FROM `MoreFromProductPageEntity`");
            writableDatabase.execSQL("DELETE FROM `BannerItemEntity`");
            writableDatabase.execSQL("DELETE FROM `ReaderCounterEntity`");
            setTransactionSuccessful();
        } finally {
            // This runs on success and failure alike. A FULL WAL checkpoint copies logged pages
            // into the main file, and its cursor is closed at once. SQLite refuses VACUUM inside a
            // transaction, so it is skipped while a caller still holds an outer one, for example
            // when this is called from inside runInTransaction.
            endTransaction();
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final List getAutoMigrations(Map map) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new ReaderDatabaseMigration(2));
        return arrayList;
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        hashMap.put(KrakenService.class, Collections.emptyList());
        hashMap.put(BookmarkDao.class, Collections.emptyList());
        hashMap.put(DatabaseHandle.class, Collections.emptyList());
        hashMap.put(RoomDaoHolderSeven.class, Collections.emptyList());
        hashMap.put(RoomDaoHolderSix.class, Collections.emptyList());
        hashMap.put(DatabaseSupplier.class, Collections.emptyList());
        hashMap.put(TrackAssetDao.class, Collections.emptyList());
        hashMap.put(SubscriptionDao.class, Collections.emptyList());
        hashMap.put(MagazinePageReachedDao.class, Collections.emptyList());
        hashMap.put(DatabaseRepository.class, Collections.emptyList());
        hashMap.put(BannerDaoImpl.class, Collections.emptyList());
        hashMap.put(ReaderCounterDaoImpl.class, Collections.emptyList());
        return hashMap;
    }

    /**
     * Double-checked lazy creation: the unlocked read returns the cached DAO once it exists.
     * Otherwise the null check is repeated under the database's monitor, so two threads racing on
     * first use build only one TrackAssetDao. Because every accessor below locks on this same
     * monitor, first-time creation of different DAOs is serialized too.
     */
    @Override
    public final TrackAssetDao trackAssetDao() {
        TrackAssetDao trackAssetDao;
        if (this.trackAssetDao != null) {
            return this.trackAssetDao;
        }
        synchronized (this) {
            if (this.trackAssetDao == null) {
                this.trackAssetDao = new TrackAssetDao(this);
            }
            trackAssetDao = this.trackAssetDao;
        }
        return trackAssetDao;
    }

    @Override
    public final BannerDaoImpl bannerDao() {
        BannerDaoImpl bannerDao;
        if (this.bannerDao != null) {
            return this.bannerDao;
        }
        synchronized (this) {
            if (this.bannerDao == null) {
                this.bannerDao = new BannerDaoImpl(this);
            }
            bannerDao = this.bannerDao;
        }
        return bannerDao;
    }

    /**
     * The field keeps the concrete BookmarkDaoImpl, and callers receive it through the BookmarkDao
     * interface.
     */
    @Override
    public final BookmarkDao bookmarkDao() {
        BookmarkDaoImpl bookmarkDao;
        if (this.bookmarkDao != null) {
            return this.bookmarkDao;
        }
        synchronized (this) {
            if (this.bookmarkDao == null) {
                this.bookmarkDao = new BookmarkDaoImpl(this);
            }
            bookmarkDao = this.bookmarkDao;
        }
        return bookmarkDao;
    }

    /**
     * Backed by the progressDao field, so the DatabaseHandle handed out is a ProgressDaoImpl.
     */
    @Override
    public final DatabaseHandle databaseHandle() {
        ProgressDaoImpl progressDao;
        if (this.progressDao != null) {
            return this.progressDao;
        }
        synchronized (this) {
            if (this.progressDao == null) {
                this.progressDao = new ProgressDaoImpl(this);
            }
            progressDao = this.progressDao;
        }
        return progressDao;
    }

    @Override
    public final RoomDaoHolderSeven roomDaoHolderSeven() {
        RoomDaoHolderSeven roomDaoHolderSeven;
        if (this.roomDaoHolderSeven != null) {
            return this.roomDaoHolderSeven;
        }
        synchronized (this) {
            if (this.roomDaoHolderSeven == null) {
                this.roomDaoHolderSeven = new RoomDaoHolderSeven(this);
            }
            roomDaoHolderSeven = this.roomDaoHolderSeven;
        }
        return roomDaoHolderSeven;
    }

    @Override
    public final RoomDaoHolderSix roomDaoHolderSix() {
        RoomDaoHolderSix roomDaoHolderSix;
        if (this.roomDaoHolderSix != null) {
            return this.roomDaoHolderSix;
        }
        synchronized (this) {
            if (this.roomDaoHolderSix == null) {
                this.roomDaoHolderSix = new RoomDaoHolderSix(this);
            }
            roomDaoHolderSix = this.roomDaoHolderSix;
        }
        return roomDaoHolderSix;
    }

    @Override
    public final MagazinePageReachedDao magazinePageReachedDao() {
        MagazinePageReachedDao magazinePageReachedDao;
        if (this.magazinePageReachedDao != null) {
            return this.magazinePageReachedDao;
        }
        synchronized (this) {
            if (this.magazinePageReachedDao == null) {
                this.magazinePageReachedDao = new MagazinePageReachedDao(this);
            }
            magazinePageReachedDao = this.magazinePageReachedDao;
        }
        return magazinePageReachedDao;
    }

    /**
     * Backed by wishlistDao, so the KrakenService returned is a WishlistDaoImpl built with this
     * database.
     */
    @Override
    public final KrakenService krakenService() {
        WishlistDaoImpl wishlistDao;
        if (this.wishlistDao != null) {
            return this.wishlistDao;
        }
        synchronized (this) {
            if (this.wishlistDao == null) {
                this.wishlistDao = new WishlistDaoImpl(this);
            }
            wishlistDao = this.wishlistDao;
        }
        return wishlistDao;
    }

    /**
     * The field is typed as the interface, but this accessor only ever stores a
     * SubscriptionDao_Impl in it.
     */
    @Override
    public final SubscriptionDao subscriptionDao() {
        SubscriptionDao subscriptionDao;
        if (this.subscriptionDao != null) {
            return this.subscriptionDao;
        }
        synchronized (this) {
            if (this.subscriptionDao == null) {
                this.subscriptionDao = new SubscriptionDao_Impl(this);
            }
            subscriptionDao = this.subscriptionDao;
        }
        return subscriptionDao;
    }

    /**
     * Backed by downloadStore, so the DatabaseSupplier returned is the cached RoomDownloadStore.
     */
    @Override
    public final DatabaseSupplier databaseSupplier() {
        RoomDownloadStore roomDownloadStore;
        if (this.downloadStore != null) {
            return this.downloadStore;
        }
        synchronized (this) {
            if (this.downloadStore == null) {
                this.downloadStore = new RoomDownloadStore(this);
            }
            roomDownloadStore = this.downloadStore;
        }
        return roomDownloadStore;
    }

    @Override
    public final DatabaseRepository databaseRepository() {
        DatabaseRepository databaseRepository;
        if (this.databaseRepository != null) {
            return this.databaseRepository;
        }
        synchronized (this) {
            if (this.databaseRepository == null) {
                this.databaseRepository = new DatabaseRepository(this);
            }
            databaseRepository = this.databaseRepository;
        }
        return databaseRepository;
    }

    @Override
    public final ReaderCounterDaoImpl readerCounterDao() {
        ReaderCounterDaoImpl readerCounterDao;
        if (this.readerCounterDao != null) {
            return this.readerCounterDao;
        }
        synchronized (this) {
            if (this.readerCounterDao == null) {
                this.readerCounterDao = new ReaderCounterDaoImpl(this);
            }
            readerCounterDao = this.readerCounterDao;
        }
        return readerCounterDao;
    }

    // BorrowBoxOpenHelper, in another package, reaches Room's protected callback list and opened
    // database through these.
    public static List getCallbacksForCreate(BorrowBoxDatabase_Impl database) {
        return database.mCallbacks;
    }

    /**
     * Returns the same mCallbacks list as the create accessor; callers tell create, drop and open
     * apart only by which accessor they call.
     */
    public static List getCallbacksForDrop(BorrowBoxDatabase_Impl database) {
        return database.mCallbacks;
    }

    public static List getCallbacksForOpen(BorrowBoxDatabase_Impl database) {
        return database.mCallbacks;
    }

    /**
     * Writes Room's mDatabase field, which RoomDatabase.isOpen reads, so isOpen can report true
     * only after this has been called with the opened handle.
     */
    public static void setOpenedDatabase(BorrowBoxDatabase_Impl database, SupportSQLiteDatabase db) {
        database.mDatabase = db;
    }

    /**
     * Only delegates to Room. Because it is public, code outside this package can start Room's
     * table-change tracking on a database once it is open.
     */
    @Override
    public void internalInitInvalidationTracker(SupportSQLiteDatabase db) {
        super.internalInitInvalidationTracker(db);
    }
}
