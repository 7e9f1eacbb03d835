/*
 * Describes to Room the version-4 layout of thirteen tables and keeps the database file in step
 * with it. Room's open helper calls createAllTables to build the tables, the master table and its
 * identity row on a fresh file. It calls dropAllTables when it must wipe and rebuild, and
 * onValidateSchema to compare each expected table with what TableInfo.read finds on disk. The
 * create statements and the expected column maps state the same schema twice, so a change to one
 * must be mirrored in the other. The lifecycle hooks pass the create, open and drop events on to
 * the callback lists held by the database object in the database field.
 */
package app.room.schema;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class BorrowBoxOpenHelper extends RoomOpenHelper.Delegate {
    /**
     * The database object whose callback lists, opened connection and invalidation tracker these
     * hooks use. The hook parameters are also named database, so the methods reach this field
     * through this.database to tell the two apart.
     */
    public final BorrowBoxDatabase_Impl database;

    public BorrowBoxOpenHelper(BorrowBoxDatabase_Impl borrowBoxDatabase) {
        // Passes schema version 4 to Room, which compares it with the version stored in the file
        // to decide whether to create, migrate or simply open. A schema change needs this number
        // raised together with the identity hash written in createAllTables.
        super(4);
        this.database = borrowBoxDatabase;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase database) {
        // Every statement uses IF NOT EXISTS, so running this on a file that already holds some of
        // the tables skips them instead of failing. Columns marked NOT NULL here must have notNull
        // true in onValidateSchema, and the others false.
        database.execSQL("CREATE TABLE IF NOT EXISTS `WishlistEntity` (`productId` TEXT NOT NULL, `created` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, `selleVex` TEXT NOT NULL, `state` TEXT NOT NULL, PRIMARY KEY(`productId`))");
        // The five-column key means rows for the same product and format are told apart by
        // bookmark type and both position columns. minorPosition is REAL, so positions that differ
        // only in that value make separate rows.
        database.execSQL("CREATE TABLE IF NOT EXISTS `BookmarkEntity` (`productId` TEXT NOT NULL, `created` INTEGER NOT NULL, `selleVex` TEXT NOT NULL, `bookmarkType` TEXT NOT NULL, `majorPosition` TEXT NOT NULL, `minorPosition` REAL NOT NULL, `title` TEXT NOT NULL, `format` TEXT NOT NULL, `snippet` TEXT NOT NULL, `tocIndex` INTEGER NOT NULL, PRIMARY KEY(`productId`, `format`, `bookmarkType`, `majorPosition`, `minorPosition`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS `ProgressEntity` (`productId` TEXT NOT NULL, `selleVex` TEXT NOT NULL, `created` INTEGER NOT NULL, `majorPosition` TEXT NOT NULL, `minorPosition` REAL NOT NULL, `progressNormalized` REAL, `progressLeft` INTEGER, `lastUpdateTimeMillis` INTEGER NOT NULL, `syncedToServer` INTEGER NOT NULL, `lastUsedReader` TEXT, `reflow_majorPosition` TEXT, `reflow_minorPosition` REAL, PRIMARY KEY(`productId`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS `ReaderSettingsEntity` (`productId` TEXT NOT NULL, `systemBrightness` INTEGER NOT NULL, `brightness` REAL NOT NULL, `fontSize` REAL NOT NULL, `fontOverride` INTEGER NOT NULL, `fontFamily` TEXT NOT NULL, `appearance` TEXT NOT NULL, `scrollMode` INTEGER NOT NULL, `textAlign` TEXT NOT NULL, `colCount` TEXT NOT NULL, `pageMargins` REAL NOT NULL, `wordSpacing` REAL NOT NULL, `letterSpacing` REAL NOT NULL, `lineHeight` REAL NOT NULL, PRIMARY KEY(`productId`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS `PDFSettingsEntity` (`productId` TEXT NOT NULL, `systemBrightness` INTEGER NOT NULL, `brightness` REAL NOT NULL, `colCount` TEXT NOT NULL, PRIMARY KEY(`productId`))");
        // The key is loanId plus assetFormat, so one loan can hold one print asset per format.
        // onValidateSchema records this as key positions 1 and 2, even though assetFormat is the
        // eighteenth column.
        database.execSQL("CREATE TABLE IF NOT EXISTS `PrintAssetEntity` (`loanId` TEXT NOT NULL, `fileId` TEXT NOT NULL, `productId` TEXT NOT NULL, `primaryContent` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `downloadUrl` TEXT, `downloadStatus` TEXT NOT NULL, `fileSize` INTEGER NOT NULL, `estimatedFileSize` INTEGER NOT NULL, `expireDate` INTEGER NOT NULL, `encryptionKey` TEXT, `encryptionIV` TEXT, `distributionProcessing` TEXT NOT NULL, `processor` TEXT NOT NULL, `processorVersions` TEXT NOT NULL, `title` TEXT NOT NULL, `author` TEXT NOT NULL, `assetFormat` TEXT NOT NULL, `totalPages` INTEGER, `available` INTEGER NOT NULL, `supportedTranslations` TEXT NOT NULL, `restrictions` TEXT, PRIMARY KEY(`loanId`, `assetFormat`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS `TrackAssetEntity` (`loanId` TEXT NOT NULL, `fileId` TEXT NOT NULL, `productId` TEXT NOT NULL, `primaryContent` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `downloadUrl` TEXT, `downloadStatus` TEXT NOT NULL, `fileSize` INTEGER NOT NULL, `estimatedFileSize` INTEGER NOT NULL, `expireDate` INTEGER NOT NULL, `encryptionKey` TEXT, `encryptionIV` TEXT, `distributionProcessing` TEXT NOT NULL, `processor` TEXT NOT NULL, `processorVersions` TEXT NOT NULL, `trackNumber` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `trackTitle` TEXT NOT NULL, `audioBookTitle` TEXT NOT NULL, `available` INTEGER NOT NULL, `restrictions` TEXT, PRIMARY KEY(`loanId`, `trackNumber`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS `SubscriptionEntryEntity` (`rootProductId` TEXT NOT NULL, `automaticallyBorrow` INTEGER NOT NULL, `notifications` INTEGER NOT NULL, PRIMARY KEY(`rootProductId`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS `MagazineIssuePageEntity` (`magazineId` TEXT NOT NULL, `issueId` TEXT NOT NULL, `pageNumber` INTEGER NOT NULL, `pageSize` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`issueId`))");
        // The only index in the schema. onValidateSchema expects it under this exact name, as
        // non-unique and ascending on magazineId, so renaming it here without changing that
        // expectation makes validation fail.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_MagazineIssuePageEntity_magazineId` ON `MagazineIssuePageEntity` (`magazineId`)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `MagazinesPageReachedEntity` (`loanId` TEXT NOT NULL, `productId` TEXT NOT NULL, `pageTwoReachedOn` INTEGER NOT NULL, `syncState` TEXT NOT NULL, PRIMARY KEY(`loanId`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS `MoreFromProductPageEntity` (`productId` TEXT NOT NULL, `selleVex` TEXT NOT NULL, `type` TEXT NOT NULL, `name` TEXT NOT NULL, `productIDs` TEXT NOT NULL, `totalHits` INTEGER NOT NULL, `id` INTEGER NOT NULL, `creationTimestamp` INTEGER, PRIMARY KEY(`productId`, `selleVex`))");
        // The column named order is backquoted because ORDER is an SQL keyword. Together with
        // browseItemId it forms the key, so one browse item may hold several banner rows told
        // apart by order.
        database.execSQL("CREATE TABLE IF NOT EXISTS `BannerItemEntity` (`browseItemId` TEXT NOT NULL, `order` INTEGER NOT NULL, `scopeId` TEXT NOT NULL, `type` TEXT NOT NULL, `style` TEXT, `color` TEXT, `imageUrl` TEXT, `tagline` TEXT, `targetBrowseItemId` TEXT, `products` TEXT, `formats` TEXT NOT NULL, PRIMARY KEY(`browseItemId`, `order`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS `ReaderCounterEntity` (`productId` TEXT NOT NULL, `fingerprint` INTEGER NOT NULL, `pages` INTEGER NOT NULL, `countingResults` TEXT NOT NULL, `anchorResults` TEXT NOT NULL, `finished` INTEGER NOT NULL, PRIMARY KEY(`productId`, `fingerprint`))");
        // Room's bookkeeping table is created after the entity tables, and dropAllTables never
        // drops it.
        database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under id 42 and overwrites any older hash. Room
        // reads this hash back on open to tell whether the file matches this schema, so it must
        // change whenever any table above changes.
        database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '58ddc11a3db06e564414ce6d9321f1c3')");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase database) {
        // No table has foreign keys; every expected foreign key set in onValidateSchema is empty.
        // The drop order therefore carries no constraint, and room_master_table is left in place.
        database.execSQL("DROP TABLE IF EXISTS `WishlistEntity`");
        database.execSQL("DROP TABLE IF EXISTS `BookmarkEntity`");
        database.execSQL("DROP TABLE IF EXISTS `ProgressEntity`");
        database.execSQL("DROP TABLE IF EXISTS `ReaderSettingsEntity`");
        database.execSQL("DROP TABLE IF EXISTS `PDFSettingsEntity`");
        database.execSQL("DROP TABLE IF EXISTS `PrintAssetEntity`");
        database.execSQL("DROP TABLE IF EXISTS `TrackAssetEntity`");
        database.execSQL("DROP TABLE IF EXISTS `SubscriptionEntryEntity`");
        database.execSQL("DROP TABLE IF EXISTS `MagazineIssuePageEntity`");
        database.execSQL("DROP TABLE IF EXISTS `MagazinesPageReachedEntity`");
        database.execSQL("DROP TABLE IF EXISTS `MoreFromProductPageEntity`");
        database.execSQL("DROP TABLE IF EXISTS `BannerItemEntity`");
        database.execSQL("DROP TABLE IF EXISTS `ReaderCounterEntity`");
        // After the tables are gone, each callback is told of the destructive migration and gets
        // the raw connection, not the database object. The list may be null, in which case nobody
        // is notified.
        List list = BorrowBoxDatabase_Impl.getCallbacksForDrop(this.database);
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).onDestructiveMigration(database);
            }
        }
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase database) {
        // Runs after the tables already exist, since Room calls createAllTables first. Each create
        // callback receives the new connection, and a null list skips notification.
        List list = BorrowBoxDatabase_Impl.getCallbacksForCreate(this.database);
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).onCreate(database);
            }
        }
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase database) {
        BorrowBoxDatabase_Impl borrowBoxDatabase_Impl = this.database;
        // The connection is handed to the database object first, so the invalidation tracker set
        // up next and the open callbacks that follow both see an opened database.
        BorrowBoxDatabase_Impl.setOpenedDatabase(borrowBoxDatabase_Impl, database);
        borrowBoxDatabase_Impl.internalInitInvalidationTracker(database);
        // Open callbacks run last, on each open of the file. A null list means none run.
        List list = BorrowBoxDatabase_Impl.getCallbacksForOpen(borrowBoxDatabase_Impl);
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).onOpen(database);
            }
        }
    }

    /**
     * Room calls this after migrations finish; this schema needs no follow-up work there.
     */
    @Override
    public final void onPostMigrate(SupportSQLiteDatabase database) {
    }

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase database) {
        // Before any migration runs, this drops the triggers Room uses to keep full-text search
        // tables in sync, so migration statements run without them.
        DBUtil.dropFtsSyncTriggers(database);
    }

    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database) {
        // Each table is checked the same way: build the expected columns, foreign keys and
        // indexes, read the real table with TableInfo.read, then compare. The map capacity matches
        // the table's column count, here 5.
        HashMap hashMap = new HashMap(5);
        // The Column arguments are name, declared type, not-null flag, primary key position and a
        // null default value. Position 0 means the column is outside the key, and 1, 2, and so on
        // give its place in the key; productId alone is the key of WishlistEntity.
        hashMap.put("productId", new TableInfo.Column("productId", "TEXT", true, 1, null, 1));
        hashMap.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, 1));
        hashMap.put("lastModified", new TableInfo.Column("lastModified", "INTEGER", true, 0, null, 1));
        hashMap.put("selleVex", new TableInfo.Column("selleVex", "TEXT", true, 0, null, 1));
        // Puts the last column into the map and yields the (empty) foreign key set.
        hashMap.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, 1));
        HashSet foreignKeys = new HashSet(0);
        // The second empty set is the expected index set, so WishlistEntity is expected to carry
        // no created index. MagazineIssuePageEntity is the only table whose index set is filled.
        HashSet hashSet2 = new HashSet(0);
        TableInfo tableInfo = new TableInfo("WishlistEntity", hashMap, foreignKeys, hashSet2);
        // Reads the table as it actually exists in the file, including its columns, key order,
        // foreign keys and indexes.
        TableInfo read = TableInfo.read(database, "WishlistEntity");
        // The first mismatch ends validation. A failure therefore reports one table only, and
        // later tables go unchecked until that one matches.
        if (!tableInfo.equals(read)) {
            // The message names the table and its entity class, then prints the expected and found
            // descriptions one after the other so the difference can be read off. Room turns an
            // invalid result into an exception carrying this text.
            return new RoomOpenHelper.ValidationResult(false, ("WishlistEntity(com.calvano.digital.library.mobile.android.new_package_structure.wishlist.model.WishlistEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + read));
        }
        HashMap hashMap2 = new HashMap(10);
        hashMap2.put("productId", new TableInfo.Column("productId", "TEXT", true, 1, null, 1));
        hashMap2.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, 1));
        hashMap2.put("selleVex", new TableInfo.Column("selleVex", "TEXT", true, 0, null, 1));
        // Key positions follow PRIMARY KEY(productId, format, bookmarkType, majorPosition,
        // minorPosition), not the column order. That gives productId 1, format 2, bookmarkType 3,
        // majorPosition 4 and minorPosition 5, while created, selleVex, title, snippet and
        // tocIndex get 0.
        hashMap2.put("bookmarkType", new TableInfo.Column("bookmarkType", "TEXT", true, 3, null, 1));
        hashMap2.put("majorPosition", new TableInfo.Column("majorPosition", "TEXT", true, 4, null, 1));
        hashMap2.put("minorPosition", new TableInfo.Column("minorPosition", "REAL", true, 5, null, 1));
        hashMap2.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        hashMap2.put("format", new TableInfo.Column("format", "TEXT", true, 2, null, 1));
        hashMap2.put("snippet", new TableInfo.Column("snippet", "TEXT", true, 0, null, 1));
        hashMap2.put("tocIndex", new TableInfo.Column("tocIndex", "INTEGER", true, 0, null, 1));
        HashSet foreignKeys2 = new HashSet(0);
        HashSet hashSet3 = new HashSet(0);
        TableInfo tableInfo2 = new TableInfo("BookmarkEntity", hashMap2, foreignKeys2, hashSet3);
        TableInfo read2 = TableInfo.read(database, "BookmarkEntity");
        if (!tableInfo2.equals(read2)) {
            return new RoomOpenHelper.ValidationResult(false, ("BookmarkEntity(com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.model.BookmarkEntity).\n Expected:\n" + tableInfo2 + "\n Found:\n" + read2));
        }
        HashMap hashMap3 = new HashMap(12);
        hashMap3.put("productId", new TableInfo.Column("productId", "TEXT", true, 1, null, 1));
        hashMap3.put("selleVex", new TableInfo.Column("selleVex", "TEXT", true, 0, null, 1));
        hashMap3.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, 1));
        hashMap3.put("majorPosition", new TableInfo.Column("majorPosition", "TEXT", true, 0, null, 1));
        hashMap3.put("minorPosition", new TableInfo.Column("minorPosition", "REAL", true, 0, null, 1));
        // progressNormalized is declared without NOT NULL in createAllTables, so its not-null flag
        // is false. The same holds for progressLeft, lastUsedReader and both reflow columns.
        hashMap3.put("progressNormalized", new TableInfo.Column("progressNormalized", "REAL", false, 0, null, 1));
        hashMap3.put("progressLeft", new TableInfo.Column("progressLeft", "INTEGER", false, 0, null, 1));
        hashMap3.put("lastUpdateTimeMillis", new TableInfo.Column("lastUpdateTimeMillis", "INTEGER", true, 0, null, 1));
        hashMap3.put("syncedToServer", new TableInfo.Column("syncedToServer", "INTEGER", true, 0, null, 1));
        hashMap3.put("lastUsedReader", new TableInfo.Column("lastUsedReader", "TEXT", false, 0, null, 1));
        hashMap3.put("reflow_majorPosition", new TableInfo.Column("reflow_majorPosition", "TEXT", false, 0, null, 1));
        hashMap3.put("reflow_minorPosition", new TableInfo.Column("reflow_minorPosition", "REAL", false, 0, null, 1));
        HashSet foreignKeys3 = new HashSet(0);
        HashSet hashSet4 = new HashSet(0);
        TableInfo tableInfo3 = new TableInfo("ProgressEntity", hashMap3, foreignKeys3, hashSet4);
        TableInfo read3 = TableInfo.read(database, "ProgressEntity");
        if (!tableInfo3.equals(read3)) {
            return new RoomOpenHelper.ValidationResult(false, ("ProgressEntity(com.calvano.digital.library.mobile.android.new_package_structure.progress.model.ProgressEntity).\n Expected:\n" + tableInfo3 + "\n Found:\n" + read3));
        }
        HashMap hashMap4 = new HashMap(14);
        hashMap4.put("productId", new TableInfo.Column("productId", "TEXT", true, 1, null, 1));
        hashMap4.put("systemBrightness", new TableInfo.Column("systemBrightness", "INTEGER", true, 0, null, 1));
        hashMap4.put("brightness", new TableInfo.Column("brightness", "REAL", true, 0, null, 1));
        hashMap4.put("fontSize", new TableInfo.Column("fontSize", "REAL", true, 0, null, 1));
        hashMap4.put("fontOverride", new TableInfo.Column("fontOverride", "INTEGER", true, 0, null, 1));
        hashMap4.put("fontFamily", new TableInfo.Column("fontFamily", "TEXT", true, 0, null, 1));
        hashMap4.put("appearance", new TableInfo.Column("appearance", "TEXT", true, 0, null, 1));
        hashMap4.put("scrollMode", new TableInfo.Column("scrollMode", "INTEGER", true, 0, null, 1));
        hashMap4.put("textAlign", new TableInfo.Column("textAlign", "TEXT", true, 0, null, 1));
        hashMap4.put("colCount", new TableInfo.Column("colCount", "TEXT", true, 0, null, 1));
        hashMap4.put("pageMargins", new TableInfo.Column("pageMargins", "REAL", true, 0, null, 1));
        hashMap4.put("wordSpacing", new TableInfo.Column("wordSpacing", "REAL", true, 0, null, 1));
        hashMap4.put("letterSpacing", new TableInfo.Column("letterSpacing", "REAL", true, 0, null, 1));
        hashMap4.put("lineHeight", new TableInfo.Column("lineHeight", "REAL", true, 0, null, 1));
        HashSet foreignKeys4 = new HashSet(0);
        HashSet hashSet5 = new HashSet(0);
        TableInfo tableInfo4 = new TableInfo("ReaderSettingsEntity", hashMap4, foreignKeys4, hashSet5);
        TableInfo read4 = TableInfo.read(database, "ReaderSettingsEntity");
        if (!tableInfo4.equals(read4)) {
            return new RoomOpenHelper.ValidationResult(false, ("ReaderSettingsEntity(com.calvano.digital.library.mobile.android.new_package_structure.reader.settings.model.ReaderSettingsEntity).\n Expected:\n" + tableInfo4 + "\n Found:\n" + read4));
        }
        HashMap hashMap5 = new HashMap(4);
        // PDFSettingsEntity repeats four columns of ReaderSettingsEntity with the same types. Each
        // table is still validated on its own, so editing one map does not change the other's
        // check.
        hashMap5.put("productId", new TableInfo.Column("productId", "TEXT", true, 1, null, 1));
        hashMap5.put("systemBrightness", new TableInfo.Column("systemBrightness", "INTEGER", true, 0, null, 1));
        hashMap5.put("brightness", new TableInfo.Column("brightness", "REAL", true, 0, null, 1));
        hashMap5.put("colCount", new TableInfo.Column("colCount", "TEXT", true, 0, null, 1));
        HashSet foreignKeys5 = new HashSet(0);
        HashSet hashSet6 = new HashSet(0);
        TableInfo tableInfo5 = new TableInfo("PDFSettingsEntity", hashMap5, foreignKeys5, hashSet6);
        TableInfo read5 = TableInfo.read(database, "PDFSettingsEntity");
        if (!tableInfo5.equals(read5)) {
            return new RoomOpenHelper.ValidationResult(false, ("PDFSettingsEntity(com.calvano.digital.library.mobile.android.new_package_structure.reader.settings.model.PDFSettingsEntity).\n Expected:\n" + tableInfo5 + "\n Found:\n" + read5));
        }
        HashMap hashMap6 = new HashMap(22);
        hashMap6.put("loanId", new TableInfo.Column("loanId", "TEXT", true, 1, null, 1));
        hashMap6.put("fileId", new TableInfo.Column("fileId", "TEXT", true, 0, null, 1));
        hashMap6.put("productId", new TableInfo.Column("productId", "TEXT", true, 0, null, 1));
        hashMap6.put("primaryContent", new TableInfo.Column("primaryContent", "INTEGER", true, 0, null, 1));
        hashMap6.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, 1));
        hashMap6.put("downloadUrl", new TableInfo.Column("downloadUrl", "TEXT", false, 0, null, 1));
        hashMap6.put("downloadStatus", new TableInfo.Column("downloadStatus", "TEXT", true, 0, null, 1));
        hashMap6.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0, null, 1));
        hashMap6.put("estimatedFileSize", new TableInfo.Column("estimatedFileSize", "INTEGER", true, 0, null, 1));
        hashMap6.put("expireDate", new TableInfo.Column("expireDate", "INTEGER", true, 0, null, 1));
        // encryptionKey and encryptionIV are nullable here and in TrackAssetEntity, so a row may
        // be stored without them.
        hashMap6.put("encryptionKey", new TableInfo.Column("encryptionKey", "TEXT", false, 0, null, 1));
        hashMap6.put("encryptionIV", new TableInfo.Column("encryptionIV", "TEXT", false, 0, null, 1));
        hashMap6.put("distributionProcessing", new TableInfo.Column("distributionProcessing", "TEXT", true, 0, null, 1));
        hashMap6.put("processor", new TableInfo.Column("processor", "TEXT", true, 0, null, 1));
        hashMap6.put("processorVersions", new TableInfo.Column("processorVersions", "TEXT", true, 0, null, 1));
        hashMap6.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        hashMap6.put("author", new TableInfo.Column("author", "TEXT", true, 0, null, 1));
        hashMap6.put("assetFormat", new TableInfo.Column("assetFormat", "TEXT", true, 2, null, 1));
        hashMap6.put("totalPages", new TableInfo.Column("totalPages", "INTEGER", false, 0, null, 1));
        hashMap6.put("available", new TableInfo.Column("available", "INTEGER", true, 0, null, 1));
        hashMap6.put("supportedTranslations", new TableInfo.Column("supportedTranslations", "TEXT", true, 0, null, 1));
        hashMap6.put("restrictions", new TableInfo.Column("restrictions", "TEXT", false, 0, null, 1));
        HashSet foreignKeys6 = new HashSet(0);
        HashSet hashSet7 = new HashSet(0);
        TableInfo tableInfo6 = new TableInfo("PrintAssetEntity", hashMap6, foreignKeys6, hashSet7);
        TableInfo read6 = TableInfo.read(database, "PrintAssetEntity");
        if (!tableInfo6.equals(read6)) {
            return new RoomOpenHelper.ValidationResult(false, ("PrintAssetEntity(com.calvano.digital.library.mobile.android.new_package_structure.downloads.models.PrintAssetEntity).\n Expected:\n" + tableInfo6 + "\n Found:\n" + read6));
        }
        HashMap hashMap7 = new HashMap(21);
        hashMap7.put("loanId", new TableInfo.Column("loanId", "TEXT", true, 1, null, 1));
        hashMap7.put("fileId", new TableInfo.Column("fileId", "TEXT", true, 0, null, 1));
        hashMap7.put("productId", new TableInfo.Column("productId", "TEXT", true, 0, null, 1));
        hashMap7.put("primaryContent", new TableInfo.Column("primaryContent", "INTEGER", true, 0, null, 1));
        hashMap7.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, 1));
        hashMap7.put("downloadUrl", new TableInfo.Column("downloadUrl", "TEXT", false, 0, null, 1));
        hashMap7.put("downloadStatus", new TableInfo.Column("downloadStatus", "TEXT", true, 0, null, 1));
        hashMap7.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0, null, 1));
        hashMap7.put("estimatedFileSize", new TableInfo.Column("estimatedFileSize", "INTEGER", true, 0, null, 1));
        hashMap7.put("expireDate", new TableInfo.Column("expireDate", "INTEGER", true, 0, null, 1));
        hashMap7.put("encryptionKey", new TableInfo.Column("encryptionKey", "TEXT", false, 0, null, 1));
        hashMap7.put("encryptionIV", new TableInfo.Column("encryptionIV", "TEXT", false, 0, null, 1));
        hashMap7.put("distributionProcessing", new TableInfo.Column("distributionProcessing", "TEXT", true, 0, null, 1));
        hashMap7.put("processor", new TableInfo.Column("processor", "TEXT", true, 0, null, 1));
        hashMap7.put("processorVersions", new TableInfo.Column("processorVersions", "TEXT", true, 0, null, 1));
        // TrackAssetEntity shares its first fifteen columns with PrintAssetEntity but keys on
        // loanId plus trackNumber, so one loan holds one row per track number.
        hashMap7.put("trackNumber", new TableInfo.Column("trackNumber", "INTEGER", true, 2, null, 1));
        hashMap7.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        hashMap7.put("trackTitle", new TableInfo.Column("trackTitle", "TEXT", true, 0, null, 1));
        hashMap7.put("audioBookTitle", new TableInfo.Column("audioBookTitle", "TEXT", true, 0, null, 1));
        hashMap7.put("available", new TableInfo.Column("available", "INTEGER", true, 0, null, 1));
        hashMap7.put("restrictions", new TableInfo.Column("restrictions", "TEXT", false, 0, null, 1));
        HashSet foreignKeys7 = new HashSet(0);
        HashSet hashSet8 = new HashSet(0);
        TableInfo tableInfo7 = new TableInfo("TrackAssetEntity", hashMap7, foreignKeys7, hashSet8);
        TableInfo read7 = TableInfo.read(database, "TrackAssetEntity");
        if (!tableInfo7.equals(read7)) {
            return new RoomOpenHelper.ValidationResult(false, ("TrackAssetEntity(com.calvano.digital.library.mobile.android.new_package_structure.downloads.models.TrackAssetEntity).\n Expected:\n" + tableInfo7 + "\n Found:\n" + read7));
        }
        HashMap hashMap8 = new HashMap(3);
        hashMap8.put("rootProductId", new TableInfo.Column("rootProductId", "TEXT", true, 1, null, 1));
        hashMap8.put("automaticallyBorrow", new TableInfo.Column("automaticallyBorrow", "INTEGER", true, 0, null, 1));
        hashMap8.put("notifications", new TableInfo.Column("notifications", "INTEGER", true, 0, null, 1));
        HashSet foreignKeys8 = new HashSet(0);
        HashSet hashSet9 = new HashSet(0);
        TableInfo tableInfo8 = new TableInfo("SubscriptionEntryEntity", hashMap8, foreignKeys8, hashSet9);
        TableInfo read8 = TableInfo.read(database, "SubscriptionEntryEntity");
        if (!tableInfo8.equals(read8)) {
            return new RoomOpenHelper.ValidationResult(false, ("SubscriptionEntryEntity(com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.model.SubscriptionEntryEntity).\n Expected:\n" + tableInfo8 + "\n Found:\n" + read8));
        }
        HashMap hashMap9 = new HashMap(5);
        // magazineId is outside the key (position 0) but is the indexed column. issueId alone is
        // the key, so each issue id has one row.
        hashMap9.put("magazineId", new TableInfo.Column("magazineId", "TEXT", true, 0, null, 1));
        hashMap9.put("issueId", new TableInfo.Column("issueId", "TEXT", true, 1, null, 1));
        hashMap9.put("pageNumber", new TableInfo.Column("pageNumber", "INTEGER", true, 0, null, 1));
        hashMap9.put("pageSize", new TableInfo.Column("pageSize", "INTEGER", true, 0, null, 1));
        hashMap9.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        HashSet foreignKeys9 = new HashSet(0);
        HashSet hashSet10 = new HashSet(1);
        // Mirrors the CREATE INDEX in createAllTables. The arguments are the name, unique set to
        // false, then the column list and sort orders, which line up by position: magazineId with
        // ASC.
        hashSet10.add(new TableInfo.Index("index_MagazineIssuePageEntity_magazineId", false, Arrays.asList("magazineId"), Arrays.asList("ASC")));
        TableInfo tableInfo9 = new TableInfo("MagazineIssuePageEntity", hashMap9, foreignKeys9, hashSet10);
        TableInfo read9 = TableInfo.read(database, "MagazineIssuePageEntity");
        if (!tableInfo9.equals(read9)) {
            return new RoomOpenHelper.ValidationResult(false, ("MagazineIssuePageEntity(com.calvano.digital.library.mobile.android.new_package_structure.magazine.issue.model.MagazineIssuePageEntity).\n Expected:\n" + tableInfo9 + "\n Found:\n" + read9));
        }
        HashMap hashMap10 = new HashMap(4);
        hashMap10.put("loanId", new TableInfo.Column("loanId", "TEXT", true, 1, null, 1));
        hashMap10.put("productId", new TableInfo.Column("productId", "TEXT", true, 0, null, 1));
        hashMap10.put("pageTwoReachedOn", new TableInfo.Column("pageTwoReachedOn", "INTEGER", true, 0, null, 1));
        hashMap10.put("syncState", new TableInfo.Column("syncState", "TEXT", true, 0, null, 1));
        HashSet foreignKeys10 = new HashSet(0);
        HashSet hashSet11 = new HashSet(0);
        TableInfo tableInfo10 = new TableInfo("MagazinesPageReachedEntity", hashMap10, foreignKeys10, hashSet11);
        TableInfo read10 = TableInfo.read(database, "MagazinesPageReachedEntity");
        if (!tableInfo10.equals(read10)) {
            return new RoomOpenHelper.ValidationResult(false, ("MagazinesPageReachedEntity(com.calvano.digital.library.mobile.android.new_package_structure.magazine.issue.model.MagazinesPageReachedEntity).\n Expected:\n" + tableInfo10 + "\n Found:\n" + read10));
        }
        HashMap hashMap11 = new HashMap(8);
        hashMap11.put("productId", new TableInfo.Column("productId", "TEXT", true, 1, null, 1));
        // productId and selleVex together form the key. The same product may have one
        // MoreFromProductPageEntity row per loan format. The id column is not part of the key.
        hashMap11.put("selleVex", new TableInfo.Column("selleVex", "TEXT", true, 2, null, 1));
        hashMap11.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        hashMap11.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        hashMap11.put("productIDs", new TableInfo.Column("productIDs", "TEXT", true, 0, null, 1));
        hashMap11.put("totalHits", new TableInfo.Column("totalHits", "INTEGER", true, 0, null, 1));
        hashMap11.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, 1));
        // creationTimestamp is the one nullable column of this table, matching its declaration
        // without NOT NULL.
        hashMap11.put("creationTimestamp", new TableInfo.Column("creationTimestamp", "INTEGER", false, 0, null, 1));
        HashSet foreignKeys11 = new HashSet(0);
        HashSet hashSet12 = new HashSet(0);
        TableInfo tableInfo11 = new TableInfo("MoreFromProductPageEntity", hashMap11, foreignKeys11, hashSet12);
        TableInfo read11 = TableInfo.read(database, "MoreFromProductPageEntity");
        if (!tableInfo11.equals(read11)) {
            return new RoomOpenHelper.ValidationResult(false, ("MoreFromProductPageEntity(com.calvano.digital.library.mobile.android.new_package_structure.catalog.moreFrom.product.model.MoreFromProductPageEntity).\n Expected:\n" + tableInfo11 + "\n Found:\n" + read11));
        }
        HashMap hashMap12 = new HashMap(11);
        hashMap12.put("browseItemId", new TableInfo.Column("browseItemId", "TEXT", true, 1, null, 1));
        // order is key position 2 after browseItemId. The map key and column name carry no
        // backquotes, because quoting is only needed in the SQL text.
        hashMap12.put("order", new TableInfo.Column("order", "INTEGER", true, 2, null, 1));
        hashMap12.put("scopeId", new TableInfo.Column("scopeId", "TEXT", true, 0, null, 1));
        hashMap12.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        // style, color, imageUrl, tagline, targetBrowseItemId and products are nullable; formats,
        // though listed last, is not.
        hashMap12.put("style", new TableInfo.Column("style", "TEXT", false, 0, null, 1));
        hashMap12.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, 1));
        hashMap12.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1));
        hashMap12.put("tagline", new TableInfo.Column("tagline", "TEXT", false, 0, null, 1));
        hashMap12.put("targetBrowseItemId", new TableInfo.Column("targetBrowseItemId", "TEXT", false, 0, null, 1));
        hashMap12.put("products", new TableInfo.Column("products", "TEXT", false, 0, null, 1));
        hashMap12.put("formats", new TableInfo.Column("formats", "TEXT", true, 0, null, 1));
        HashSet foreignKeys12 = new HashSet(0);
        HashSet hashSet13 = new HashSet(0);
        TableInfo tableInfo12 = new TableInfo("BannerItemEntity", hashMap12, foreignKeys12, hashSet13);
        TableInfo read12 = TableInfo.read(database, "BannerItemEntity");
        if (!tableInfo12.equals(read12)) {
            return new RoomOpenHelper.ValidationResult(false, ("BannerItemEntity(com.calvano.digital.library.mobile.android.new_package_structure.catalog.banner.model.BannerItemEntity).\n Expected:\n" + tableInfo12 + "\n Found:\n" + read12));
        }
        HashMap hashMap13 = new HashMap(6);
        hashMap13.put("productId", new TableInfo.Column("productId", "TEXT", true, 1, null, 1));
        // The key pairs productId with fingerprint, so the same product may hold several counter
        // rows, one per distinct fingerprint value.
        hashMap13.put("fingerprint", new TableInfo.Column("fingerprint", "INTEGER", true, 2, null, 1));
        hashMap13.put("pages", new TableInfo.Column("pages", "INTEGER", true, 0, null, 1));
        hashMap13.put("countingResults", new TableInfo.Column("countingResults", "TEXT", true, 0, null, 1));
        hashMap13.put("anchorResults", new TableInfo.Column("anchorResults", "TEXT", true, 0, null, 1));
        hashMap13.put("finished", new TableInfo.Column("finished", "INTEGER", true, 0, null, 1));
        HashSet foreignKeys13 = new HashSet(0);
        HashSet hashSet14 = new HashSet(0);
        TableInfo tableInfo13 = new TableInfo("ReaderCounterEntity", hashMap13, foreignKeys13, hashSet14);
        TableInfo read13 = TableInfo.read(database, "ReaderCounterEntity");
        if (!tableInfo13.equals(read13)) {
            return new RoomOpenHelper.ValidationResult(false, ("ReaderCounterEntity(com.calvano.digital.library.mobile.android.new_package_structure.reader.epub.data.ReaderCounterEntity).\n Expected:\n" + tableInfo13 + "\n Found:\n" + read13));
        }
        // Reached only when all thirteen tables matched; the message is null because it is only
        // filled in for failures.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
