/*
 * Declares the app's Room database: thirteen entity tables at schema version 4, one column
 * converter class and abstract accessors for data access objects. Room generates the concrete
 * subclass, so callers get each DAO through these accessors instead of building one themselves.
 */
package com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.model.SubscriptionEntryEntity

import app.db.TrackAssetDao
import app.db.DatabaseSupplier

import app.magazine.data.MagazinePageReachedDao

import app.wishlist3.WishlistEntity

import app.progress.ProgressEntity

import app.bookmark.BookmarkEntity

import app.cache.BannerDaoImpl

import app.settings.model.ReaderSettingsEntity
import app.settings.model.PDFSettingsEntity
import app.asset.PrintAssetEntity
import app.asset.TrackAssetEntity
import app.magazine.entity.MagazineIssuePageEntity
import app.magazine.entity.MagazinesPageReachedEntity
import morefrom.MoreFromProductPageEntity
import app.banner3.BannerItemEntity
import app.request.ReaderCounterEntity
import sysavik.AudioPlayerIntentFactory
import app.bookmark.db.BookmarkDao
import app.store.DatabaseRepository
import app.settings.dao.RoomDaoHolderSix
import app.flow.DatabaseHandle
import reader.counter.ReaderCounterDaoImpl
import app.settings.dao.RoomDaoHolderSeven
import app.subscription.SubscriptionDao
import app.wishlist5.KrakenService

/**
 * Any change to the entity list or to an entity's columns needs a new version number. Only the
 * step from 1 to 2 is declared as an automatic migration here. Auto migrations compare exported
 * schema files, so exportSchema must stay true for that entry to build.
 */
@Database(
    entities = [
        WishlistEntity::class,
        BookmarkEntity::class,
        ProgressEntity::class,
        ReaderSettingsEntity::class,
        PDFSettingsEntity::class,
        PrintAssetEntity::class,
        TrackAssetEntity::class,
        SubscriptionEntryEntity::class,
        MagazineIssuePageEntity::class,
        MagazinesPageReachedEntity::class,
        MoreFromProductPageEntity::class,
        BannerItemEntity::class,
        ReaderCounterEntity::class
    ],
    version = 4,
    autoMigrations = [
        AutoMigration(from = 1, to = 2 )
    ],
    exportSchema = true
)
/**
 * Room applies this converter class to every entity and DAO in the database, for column types it
 * cannot store directly.
 */
@TypeConverters(AudioPlayerIntentFactory::class)
abstract class BorrowBoxDatabase: RoomDatabase() {

    /**
     * Room writes each accessor's body when it generates the database subclass, so these must stay
     * abstract and take no parameters.
     */
    abstract fun bannerDao(): BannerDaoImpl
    abstract fun bookmarkDao(): BookmarkDao
    abstract fun databaseRepository(): DatabaseRepository
    abstract fun roomDaoHolderSix(): RoomDaoHolderSix
    abstract fun databaseSupplier(): DatabaseSupplier
    abstract fun databaseHandle(): DatabaseHandle
    abstract fun readerCounterDao(): ReaderCounterDaoImpl
    abstract fun roomDaoHolderSeven(): RoomDaoHolderSeven
    abstract fun magazinePageReachedDao(): MagazinePageReachedDao
    abstract fun trackAssetDao():TrackAssetDao

    abstract fun subscriptionDao():SubscriptionDao
    abstract fun krakenService(): KrakenService
}
