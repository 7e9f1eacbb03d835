/*
 * Defines the Room schema migrations for the reader database, one consecutive version pair per
 * instance, chosen by the integer step. The constructor turns the step into the start and end
 * versions passed to Migration, and migrate uses the same step to choose which batch of SQL to
 * run, so the two must stay in agreement. Step 2 goes from version 1 to 2 by creating the base
 * tables. Step 0 goes from 2 to 3 by rebuilding three tables with new columns and adding columns
 * to two others. Step 1 goes from 3 to 4 by adding columns and a PDF settings table.
 */
package app.database.migration;

import kotlin.jvm.internal.Intrinsics;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;


public final class ReaderDatabaseMigration extends Migration {
    /**
     * Set once in the constructor; it selects both the version pair given to Migration and the
     * switch branch in migrate.
     */
    public final int step;

    public ReaderDatabaseMigration(int step) {
        // The nested conditionals map the step to versions: step 1 gives Migration(3, 4), step 2
        // gives Migration(1, 2), and step 0 gives Migration(2, 3).
        super(step == 1 ? 3 : step == 2 ? 1 : 2, step == 1 ? 4 : step == 2 ? 2 : 3);
        this.step = step;
    }

    @Override
    public void migrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Each branch runs its statements in order and returns, so one call applies exactly one
        // version step.
        switch (this.step) {
            case 0:
                // Throws before any SQL runs if the database argument is null.
                Intrinsics.checkNotNullParameter(supportSQLiteDatabase, "database");
                // SQLite's ALTER TABLE cannot add NOT NULL constraints or change a primary key in
                // place, so the table is renamed, new columns are added to the old copy, a new
                // table is created with the final shape, the rows are copied across, and the old
                // copy is dropped.
                supportSQLiteDatabase.execSQL("ALTER TABLE 'PrintAssetEntity' RENAME TO 'old_asset_table'");
                supportSQLiteDatabase.execSQL("ALTER TABLE 'old_asset_table' ADD COLUMN 'totalPages' INTEGER");
                // DEFAULT 1 gives every existing row a value, so the copy into the new NOT NULL
                // `available` column does not fail.
                supportSQLiteDatabase.execSQL("ALTER TABLE 'old_asset_table' ADD COLUMN 'available' INTEGER DEFAULT 1");
                supportSQLiteDatabase.execSQL("CREATE TABLE `PrintAssetEntity` (`loanId` TEXT NOT NULL, `fileId` TEXT NOT NULL, `productId` TEXT NOT NULL, `primaryContent` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `downloadUrl` TEXT, `downloadStatus` TEXT NOT NULL, `fileSize` INTEGER NOT NULL, `estimatedFileSize` INTEGER NOT NULL, `expireDate` INTEGER NOT NULL, `encryptionKey` TEXT, `encryptionIV` TEXT, `distributionProcessing` TEXT NOT NULL, `processor` TEXT NOT NULL, `processorVersions` TEXT NOT NULL, `title` TEXT NOT NULL, `author` TEXT NOT NULL, `assetFormat` TEXT NOT NULL, `totalPages` INTEGER, `available` INTEGER NOT NULL, PRIMARY KEY(`loanId`, `assetFormat`))");
                // SELECT * matches columns by position, so the old table must end with totalPages
                // then available, in the same order as the new table's last two columns.
                supportSQLiteDatabase.execSQL("INSERT INTO 'PrintAssetEntity' SELECT * FROM 'old_asset_table'");
                supportSQLiteDatabase.execSQL("DROP TABLE 'old_asset_table'");
                supportSQLiteDatabase.execSQL("ALTER TABLE 'ProgressEntity' ADD COLUMN 'lastUsedReader' TEXT");
                supportSQLiteDatabase.execSQL("ALTER TABLE 'ProgressEntity' ADD COLUMN 'reflow_majorPosition' TEXT");
                supportSQLiteDatabase.execSQL("ALTER TABLE 'ProgressEntity' ADD COLUMN 'reflow_minorPosition' REAL");
                // Same rename, add column and copy pattern as the print assets, here with only
                // `available` added to match the new table's last column.
                supportSQLiteDatabase.execSQL("ALTER TABLE 'TrackAssetEntity' RENAME TO 'old_track_asset_table'");
                supportSQLiteDatabase.execSQL("ALTER TABLE 'old_track_asset_table' ADD COLUMN 'available' INTEGER DEFAULT 1");
                supportSQLiteDatabase.execSQL("CREATE TABLE `TrackAssetEntity` (`loanId` TEXT NOT NULL, `fileId` TEXT NOT NULL, `productId` TEXT NOT NULL, `primaryContent` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `downloadUrl` TEXT, `downloadStatus` TEXT NOT NULL, `fileSize` INTEGER NOT NULL, `estimatedFileSize` INTEGER NOT NULL, `expireDate` INTEGER NOT NULL, `encryptionKey` TEXT, `encryptionIV` TEXT, `distributionProcessing` TEXT NOT NULL, `processor` TEXT NOT NULL, `processorVersions` TEXT NOT NULL, `trackNumber` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `trackTitle` TEXT NOT NULL, `audioBookTitle` TEXT NOT NULL, `available` INTEGER NOT NULL, PRIMARY KEY(`loanId`, `trackNumber`))");
                supportSQLiteDatabase.execSQL("INSERT INTO 'TrackAssetEntity' SELECT * FROM 'old_track_asset_table'");
                supportSQLiteDatabase.execSQL("ALTER TABLE 'BookmarkEntity' RENAME TO 'old_bookmark_table'");
                // These rows are deleted before the copy, so they never reach the rebuilt bookmark
                // table.
                supportSQLiteDatabase.execSQL("DELETE FROM 'old_bookmark_table' WHERE `minorPosition` > 1.0 AND (`selleVex` = 'Book' OR `selleVex` = 'MagazineIssue')");
                // Existing rows get 'ePub', which fills the new NOT NULL `format` column, now also
                // part of the primary key.
                supportSQLiteDatabase.execSQL("ALTER TABLE 'old_bookmark_table' ADD COLUMN `format` TEXT DEFAULT 'ePub'");
                supportSQLiteDatabase.execSQL("CREATE TABLE `BookmarkEntity` (`productId` TEXT NOT NULL, `created` INTEGER NOT NULL, `selleVex` TEXT NOT NULL, `bookmarkType` TEXT NOT NULL, `majorPosition` TEXT NOT NULL, `minorPosition` REAL NOT NULL, `title` TEXT NOT NULL, `format` TEXT NOT NULL, PRIMARY KEY(`productId`, `format`, `bookmarkType`, `majorPosition`, `minorPosition`))");
                supportSQLiteDatabase.execSQL("INSERT INTO 'BookmarkEntity' SELECT * FROM 'old_bookmark_table'");
                supportSQLiteDatabase.execSQL("DROP TABLE 'old_bookmark_table'");
                // SQLite only accepts a NOT NULL added column when it has a non-null default,
                // hence DEFAULT 0.
                supportSQLiteDatabase.execSQL("ALTER TABLE 'ReaderCounterEntity' ADD COLUMN 'finished' INTEGER NOT NULL DEFAULT 0");
                // Every row already present is then marked 1, so only rows inserted after the
                // migration begin with the default 0.
                supportSQLiteDatabase.execSQL("UPDATE 'ReaderCounterEntity' SET 'finished' = 1");
                return;
            case 1:
                Intrinsics.checkNotNullParameter(supportSQLiteDatabase, "database");
                // As with the other NOT NULL additions, the default supplies a value for existing
                // bookmark rows.
                supportSQLiteDatabase.execSQL("ALTER TABLE 'BookmarkEntity' ADD COLUMN 'snippet' TEXT NOT NULL DEFAULT \"\"");
                supportSQLiteDatabase.execSQL("ALTER TABLE 'BookmarkEntity' ADD COLUMN 'tocIndex' INTEGER NOT NULL DEFAULT 0");
                // IF NOT EXISTS leaves an already present table unchanged instead of failing.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `PDFSettingsEntity` (`productId` TEXT NOT NULL, `colCount` TEXT NOT NULL, `systemBrightness` INTEGER NOT NULL, `brightness` REAL NOT NULL, PRIMARY KEY(`productId`))");
                supportSQLiteDatabase.execSQL("ALTER TABLE 'PrintAssetEntity' ADD COLUMN 'supportedTranslations' TEXT NOT NULL DEFAULT \"\"");
                // These restrictions columns are nullable, so existing asset rows simply hold
                // NULL.
                supportSQLiteDatabase.execSQL("ALTER TABLE 'PrintAssetEntity' ADD COLUMN 'restrictions' TEXT DEFAULT NULL");
                supportSQLiteDatabase.execSQL("ALTER TABLE 'TrackAssetEntity' ADD COLUMN 'restrictions' TEXT DEFAULT NULL");
                return;
            default:
                // Every statement in this branch uses IF NOT EXISTS, so tables or indexes that
                // already exist are left as they are. The asset tables created here lack
                // totalPages and available; the step 0 branch adds them when going from 2 to 3.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `ProgressEntity` (`productId` TEXT NOT NULL, `selleVex` TEXT NOT NULL, `created` INTEGER NOT NULL, `majorPosition` TEXT NOT NULL, `minorPosition` REAL NOT NULL, `progressNormalized` REAL, `progressLeft` INTEGER, `lastUpdateTimeMillis` INTEGER NOT NULL, `syncedToServer` INTEGER NOT NULL, PRIMARY KEY(`productId`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `ReaderSettingsEntity` (`productId` TEXT NOT NULL, `systemBrightness` INTEGER NOT NULL, `brightness` REAL NOT NULL, `fontSize` REAL NOT NULL, `fontOverride` INTEGER NOT NULL, `fontFamily` TEXT NOT NULL, `appearance` TEXT NOT NULL, `scrollMode` INTEGER NOT NULL, `textAlign` TEXT NOT NULL, `colCount` TEXT NOT NULL, `pageMargins` REAL NOT NULL, `wordSpacing` REAL NOT NULL, `letterSpacing` REAL NOT NULL, `lineHeight` REAL NOT NULL, PRIMARY KEY(`productId`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `PrintAssetEntity` (`loanId` TEXT NOT NULL, `fileId` TEXT NOT NULL, `productId` TEXT NOT NULL, `primaryContent` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `downloadUrl` TEXT, `downloadStatus` TEXT NOT NULL, `fileSize` INTEGER NOT NULL, `estimatedFileSize` INTEGER NOT NULL, `expireDate` INTEGER NOT NULL, `encryptionKey` TEXT, `encryptionIV` TEXT, `distributionProcessing` TEXT NOT NULL, `processor` TEXT NOT NULL, `processorVersions` TEXT NOT NULL, `title` TEXT NOT NULL, `author` TEXT NOT NULL, `assetFormat` TEXT NOT NULL, PRIMARY KEY(`loanId`, `assetFormat`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `TrackAssetEntity` (`loanId` TEXT NOT NULL, `fileId` TEXT NOT NULL, `productId` TEXT NOT NULL, `primaryContent` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `downloadUrl` TEXT, `downloadStatus` TEXT NOT NULL, `fileSize` INTEGER NOT NULL, `estimatedFileSize` INTEGER NOT NULL, `expireDate` INTEGER NOT NULL, `encryptionKey` TEXT, `encryptionIV` TEXT, `distributionProcessing` TEXT NOT NULL, `processor` TEXT NOT NULL, `processorVersions` TEXT NOT NULL, `trackNumber` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `trackTitle` TEXT NOT NULL, `audioBookTitle` TEXT NOT NULL, PRIMARY KEY(`loanId`, `trackNumber`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `SubscriptionEntryEntity` (`rootProductId` TEXT NOT NULL, `automaticallyBorrow` INTEGER NOT NULL, `notifications` INTEGER NOT NULL, PRIMARY KEY(`rootProductId`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `MagazineIssuePageEntity` (`magazineId` TEXT NOT NULL, `issueId` TEXT NOT NULL, `pageNumber` INTEGER NOT NULL, `pageSize` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`issueId`))");
                // Indexes magazineId, since the table's primary key is issueId alone.
                supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_MagazineIssuePageEntity_magazineId` ON `MagazineIssuePageEntity` (`magazineId`)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `MagazinesPageReachedEntity` (`loanId` TEXT NOT NULL, `productId` TEXT NOT NULL, `pageTwoReachedOn` INTEGER NOT NULL, `syncState` TEXT NOT NULL, PRIMARY KEY(`loanId`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `MoreFromProductPageEntity` (`productId` TEXT NOT NULL, `selleVex` TEXT NOT NULL, `type` TEXT NOT NULL, `name` TEXT NOT NULL, `productIDs` TEXT NOT NULL, `totalHits` INTEGER NOT NULL, `id` INTEGER NOT NULL, `creationTimestamp` INTEGER, PRIMARY KEY(`productId`, `selleVex`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `BannerItemEntity` (`browseItemId` TEXT NOT NULL, `order` INTEGER NOT NULL, `scopeId` TEXT NOT NULL, `type` TEXT NOT NULL, `style` TEXT, `color` TEXT, `imageUrl` TEXT, `tagline` TEXT, `targetBrowseItemId` TEXT, `products` TEXT, `formats` TEXT NOT NULL, PRIMARY KEY(`browseItemId`, `order`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `ReaderCounterEntity` (`productId` TEXT NOT NULL, `fingerprint` INTEGER NOT NULL, `pages` INTEGER NOT NULL, `countingResults` TEXT NOT NULL, `anchorResults` TEXT NOT NULL, PRIMARY KEY(`productId`, `fingerprint`))");
                return;
        }
    }
}
