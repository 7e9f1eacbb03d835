/*
 * Runs one Room query against the store's database and turns each result row into a
 * PrintAssetEntity, returning either the first row or a list depending on queryKind. call() picks
 * loadAsset or loadAssets, and each of those switches on the same queryKind again to choose a
 * block. Every block opens a cursor, maps all twenty-two columns, closes the cursor and finishes
 * an optional Sentry child span. The store supplies the database and the converters for status,
 * format and restrictions text. Kind 2 leaves the query unreleased after a run and finalize()
 * releases it; the other blocks release it once the cursor is done, whether mapping succeeds or
 * throws.
 */
package app.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.asset.PrintAssetEntity;

import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType;
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.Restrictions;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs a print asset query; queryKind selects whether a single asset or a list is read
 * and whether the query is released afterwards.
 */
public final class PrintAssetQuery implements Callable {
    /**
     * Selects both the result shape and the release rule: 0 reads one row, 1 to 4 read lists, and
     * only 2 keeps the query after a run. Any other value is sent to loadAsset by call() and so
     * reads one row.
     */
    public final int queryKind;
    /**
     * Source of the database handle and of the converters that turn stored text into
     * DownloadStatus, ReadableType and restriction lists; every read block uses it for each row.
     */
    public final RoomDownloadStore dao;
    /**
     * The bound SQL statement shared by every run of this instance; whether it is released after a
     * run depends on queryKind.
     */
    public final RoomSQLiteQuery query;

    /**
     * Stores the three values as given with no checks; a null store or query fails only when
     * call() runs.
     */
    public PrintAssetQuery(RoomDownloadStore store, RoomSQLiteQuery query, int queryKind) {
        this.queryKind = queryKind;
        this.dao = store;
        this.query = query;
    }

    /**
     * Body for kind 1: the same column mapping as the list blocks in loadAssets, with the query
     * released afterwards. The result holds one entity per row in cursor order and is empty, not
     * null, when the query matches nothing.
     */
    private ArrayList queryAssetList() {
        try {
            // Sentry.getSpan() gives the span active at the moment of the call; a child span is
            // timed only when one exists, and with no active span every span call below is skipped
            // by the null checks.
            ISpan parentSpan = Sentry.getSpan();
            ISpan span;
            if (parentSpan != null) {
                span = parentSpan.startChild("db.sql.room",
                        "com.calvano.digital.library.mobile.android.new_package_structure.downloads.repository.PrintAssetDao");
            } else {
                span = null;
            }
            // Runs the query on the store's database with Room's copy flag off and no cancellation
            // signal; the returned cursor is closed on every path below.
            Cursor cursor = DBUtil.query(dao.database, query, false, null);
            ArrayList list;
            try {
                // Column positions are looked up once by name before the row loop, so the loop
                // reads by index; a name absent from the result makes getColumnIndexOrThrow throw,
                // which the error path handles by closing the cursor, marking the span and
                // releasing the query.
                int loanIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "loanId");
                int fileIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileId");
                int productIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "productId");
                int primaryContentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "primaryContent");
                int priorityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
                int downloadUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadUrl");
                int downloadStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadStatus");
                int fileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileSize");
                int estimatedFileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "estimatedFileSize");
                int expireDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "expireDate");
                int encryptionKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "encryptionKey");
                int encryptionIVIndex = CursorUtil.getColumnIndexOrThrow(cursor, "encryptionIV");
                int distributionProcessingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "distributionProcessing");
                int processorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processor");
                int processorVersionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processorVersions");
                int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                int authorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "author");
                int assetFormatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "assetFormat");
                int totalPagesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "totalPages");
                int availableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "available");
                int supportedTranslationsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "supportedTranslations");
                int restrictionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "restrictions");
                // Capacity comes from getCount() so the list need not grow; for zero rows the list
                // starts empty and the loop body never runs.
                list = new ArrayList<>(cursor.getCount());
                // A fresh cursor sits before the first row, so moveToNext() lands on row one on
                // the first pass and returns false after the last row.
                while (cursor.moveToNext()) {
                    String loanId = cursor.getString(loanIdIndex);
                    String fileId = cursor.getString(fileIdIndex);
                    String productId = cursor.getString(productIdIndex);
                    // The flag is stored as an integer: 0 gives false and any other value, such as
                    // 1 or 2, gives true.
                    boolean primaryContent = cursor.getInt(primaryContentIndex) != 0;
                    int priority = cursor.getInt(priorityIndex);
                    // Only downloadUrl, encryptionKey, encryptionIV, totalPages and restrictions
                    // get an isNull test and become null for a NULL cell; the other columns are
                    // read straight from the cursor.
                    String downloadUrl = cursor.isNull(downloadUrlIndex) ? null : cursor.getString(downloadUrlIndex);
                    // The stored status text goes through the store's converter exactly as
                    // getString returns it.
                    DownloadStatus downloadStatus = RoomDownloadStore.toDownloadStatus(dao, cursor.getString(downloadStatusIndex));
                    // fileSize, estimatedFileSize and expireDate are read as 64-bit values with no
                    // isNull test and passed on as plain longs.
                    long fileSize = cursor.getLong(fileSizeIndex);
                    long estimatedFileSize = cursor.getLong(estimatedFileSizeIndex);
                    long expireDate = cursor.getLong(expireDateIndex);
                    String encryptionKey = cursor.isNull(encryptionKeyIndex) ? null : cursor.getString(encryptionKeyIndex);
                    String encryptionIV = cursor.isNull(encryptionIVIndex) ? null : cursor.getString(encryptionIVIndex);
                    String distributionProcessing = cursor.getString(distributionProcessingIndex);
                    String processor = cursor.getString(processorIndex);
                    String processorVersions = cursor.getString(processorVersionsIndex);
                    String title = cursor.getString(titleIndex);
                    String author = cursor.getString(authorIndex);
                    // assetFormat is stored as text; the entity receives the ReadableType produced
                    // by the store's converter, not the text.
                    ReadableType readableType = RoomDownloadStore.forReadableTypeConverterToReadableType(dao, cursor.getString(assetFormatIndex));
                    // totalPages is boxed so a NULL cell can stay null, since getInt alone always
                    // yields some int; a cell holding 120 becomes Integer 120.
                    Integer totalPages = cursor.isNull(totalPagesIndex) ? null : Integer.valueOf(cursor.getInt(totalPagesIndex));
                    boolean available = cursor.getInt(availableIndex) != 0;
                    String supportedTranslations = cursor.getString(supportedTranslationsIndex);
                    String restrictionsValue = cursor.isNull(restrictionsIndex) ? null : cursor.getString(restrictionsIndex);
                    List<Restrictions> restrictions;
                    // The restriction converter is called only with non-null text; a NULL cell
                    // yields a null list rather than an empty one.
                    if (restrictionsValue == null) {
                        restrictions = null;
                    } else {
                        restrictions = dao.restrictionConverter.toRestriction(restrictionsValue);
                    }
                    // Constructor arguments follow the column order fetched above, with the
                    // converted status in seventh and the converted format in eighteenth position.
                    list.add(new PrintAssetEntity(loanId, fileId, productId, primaryContent, priority, downloadUrl, downloadStatus, fileSize, estimatedFileSize, expireDate, encryptionKey, encryptionIV, distributionProcessing, processor, processorVersions, title, author, readableType, totalPages, available, supportedTranslations, restrictions));
                }
            } catch (Exception exception) {
                // Any Exception thrown while mapping lands here: the span is marked INTERNAL_ERROR
                // with the exception attached, then the exception is thrown again so the nested
                // catch closes the cursor, finishes the span and releases the query before passing
                // it on.
                try {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(exception);
                    }
                    // Rethrowing inside this try sends the same exception to the nested catch,
                    // which is how cleanup runs exactly once on this path.
                    throw exception;
                } catch (Throwable throwable) {
                    // finish() takes no status argument here; the INTERNAL_ERROR set just above is
                    // already on the span.
                    cursor.close();
                    if (span != null) {
                        span.finish();
                    }
                    query.release();
                    throw throwable;
                }
            } catch (Throwable throwable) {
                // Reached only by throwables that are not Exceptions, such as Errors, because
                // Exceptions are taken by the clause above; the span is finished without an error
                // status and the throwable continues after the same cleanup.
                cursor.close();
                if (span != null) {
                    span.finish();
                }
                query.release();
                throw throwable;
            }
            // Success path: cleanup runs here rather than in a finally block, and only this path
            // ends the span with OK.
            cursor.close();
            if (span != null) {
                span.finish(SpanStatus.OK);
            }
            // Releasing hands the RoomSQLiteQuery back to Room for reuse, so kind 1 must not run
            // the same query again through this instance.
            query.release();
            return list;
        } catch (Throwable undeclared) {
            // Any throwable reaching here, checked or not, leaves unchanged through rethrow, which
            // lets this method pass on checked exceptions without a throws clause; the throw
            // keyword only satisfies the compiler, since rethrow never returns.
            throw rethrow(undeclared);
        }
    }

    /**
     * Reads at most one entity: the first row of the result, or null when the query returns no
     * rows; rows after the first are ignored. Kind 0 and every other value take blocks with
     * identical steps, and both release the query.
     */
    public final PrintAssetEntity loadAsset() {
        try {
            switch (this.queryKind) {
                case 0: {
                    // Same span setup as queryAssetList: a child span only when Sentry has an
                    // active span.
                    ISpan parentSpan = Sentry.getSpan();
                    ISpan span = parentSpan != null
                            ? parentSpan.startChild("db.sql.room",
                            "com.calvano.digital.library.mobile.android.new_package_structure.downloads.repository.PrintAssetDao")
                            : null;
                    // The cursor opened here is closed on the success path and on both throwable
                    // paths below.
                    Cursor cursor = DBUtil.query(dao.database, query, false, null);
                    PrintAssetEntity asset;
                    try {
                        // These are the same twenty-two names the list readers use; single and
                        // list reads build identical entities only while the decoding steps stay
                        // in step with each other.
                        int loanIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "loanId");
                        int fileIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileId");
                        int productIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "productId");
                        int primaryContentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "primaryContent");
                        int priorityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
                        int downloadUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadUrl");
                        int downloadStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadStatus");
                        int fileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileSize");
                        int estimatedFileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "estimatedFileSize");
                        int expireDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "expireDate");
                        int encryptionKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "encryptionKey");
                        int encryptionIVIndex = CursorUtil.getColumnIndexOrThrow(cursor, "encryptionIV");
                        int distributionProcessingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "distributionProcessing");
                        int processorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processor");
                        int processorVersionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processorVersions");
                        int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                        int authorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "author");
                        int assetFormatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "assetFormat");
                        int totalPagesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "totalPages");
                        int availableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "available");
                        int supportedTranslationsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "supportedTranslations");
                        int restrictionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "restrictions");
                        // moveToFirst() returns false on an empty result, which is the only way
                        // this block yields null; with three rows, only the first is mapped.
                        if (cursor.moveToFirst()) {
                            String loanId = cursor.getString(loanIdIndex);
                            String fileId = cursor.getString(fileIdIndex);
                            String productId = cursor.getString(productIdIndex);
                            boolean primaryContent = cursor.getInt(primaryContentIndex) != 0;
                            int priority = cursor.getInt(priorityIndex);
                            String downloadUrl = cursor.isNull(downloadUrlIndex) ? null : cursor.getString(downloadUrlIndex);
                            // Status and format go through the same store converters as in the
                            // list readers.
                            DownloadStatus downloadStatus = RoomDownloadStore.toDownloadStatus(dao, cursor.getString(downloadStatusIndex));
                            long fileSize = cursor.getLong(fileSizeIndex);
                            long estimatedFileSize = cursor.getLong(estimatedFileSizeIndex);
                            long expireDate = cursor.getLong(expireDateIndex);
                            String encryptionKey = cursor.isNull(encryptionKeyIndex) ? null : cursor.getString(encryptionKeyIndex);
                            String encryptionIV = cursor.isNull(encryptionIVIndex) ? null : cursor.getString(encryptionIVIndex);
                            String distributionProcessing = cursor.getString(distributionProcessingIndex);
                            String processor = cursor.getString(processorIndex);
                            String processorVersions = cursor.getString(processorVersionsIndex);
                            String title = cursor.getString(titleIndex);
                            String author = cursor.getString(authorIndex);
                            ReadableType readableType = RoomDownloadStore.forReadableTypeConverterToReadableType(dao, cursor.getString(assetFormatIndex));
                            // As in the list readers, a NULL page count stays null instead of
                            // becoming an int.
                            Integer totalPages = cursor.isNull(totalPagesIndex) ? null : Integer.valueOf(cursor.getInt(totalPagesIndex));
                            boolean available = cursor.getInt(availableIndex) != 0;
                            String supportedTranslations = cursor.getString(supportedTranslationsIndex);
                            String restrictionsValue = cursor.isNull(restrictionsIndex) ? null : cursor.getString(restrictionsIndex);
                            // NULL restrictions give a null list without calling the converter.
                            List<Restrictions> restrictions = restrictionsValue == null ? null : dao.restrictionConverter.toRestriction(restrictionsValue);
                            asset = new PrintAssetEntity(loanId, fileId, productId, primaryContent, priority, downloadUrl, downloadStatus, fileSize, estimatedFileSize, expireDate, encryptionKey, encryptionIV, distributionProcessing, processor, processorVersions, title, author, readableType, totalPages, available, supportedTranslations, restrictions);
                        } else {
                            // No row means no asset; the null still goes through the success
                            // cleanup below and is returned with an OK span.
                            asset = null;
                        }
                    } catch (Exception exception) {
                        // Exception path: mark the span, then rethrow into the nested catch for
                        // cleanup and release; the outer Throwable clause covers only
                        // non-Exception throwables.
                        try {
                            if (span != null) {
                                span.setStatus(SpanStatus.INTERNAL_ERROR);
                                span.setThrowable(exception);
                            }
                            throw exception;
                        } catch (Throwable throwable) {
                            // Cleanup order on failure is cursor, span, then query, matching the
                            // success path.
                            cursor.close();
                            if (span != null) {
                                span.finish();
                            }
                            query.release();
                            throw throwable;
                        }
                    } catch (Throwable throwable) {
                        cursor.close();
                        if (span != null) {
                            span.finish();
                        }
                        query.release();
                        throw throwable;
                    }
                    // Success cleanup: close, finish with OK, release, in that order, before the
                    // entity or null is returned.
                    cursor.close();
                    if (span != null) {
                        span.finish(SpanStatus.OK);
                    }
                    query.release();
                    return asset;
                }
                // Reached for any queryKind other than 0, such as 5 passed through call(), or 2 if
                // loadAsset is invoked directly; its steps match case 0, including releasing the
                // query.
                default: {
                    ISpan parentSpan = Sentry.getSpan();
                    ISpan span;
                    if (parentSpan != null) {
                        span = parentSpan.startChild("db.sql.room",
                                "com.calvano.digital.library.mobile.android.new_package_structure.downloads.repository.PrintAssetDao");
                    } else {
                        span = null;
                    }
                    // Opens a new cursor for this read; nothing from earlier runs is reused apart
                    // from the query object.
                    Cursor cursor = DBUtil.query(dao.database, query, false, null);
                    PrintAssetEntity asset;
                    try {
                        int loanIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "loanId");
                        int fileIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileId");
                        int productIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "productId");
                        int primaryContentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "primaryContent");
                        int priorityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
                        int downloadUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadUrl");
                        int downloadStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadStatus");
                        int fileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileSize");
                        int estimatedFileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "estimatedFileSize");
                        int expireDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "expireDate");
                        int encryptionKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "encryptionKey");
                        int encryptionIVIndex = CursorUtil.getColumnIndexOrThrow(cursor, "encryptionIV");
                        int distributionProcessingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "distributionProcessing");
                        int processorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processor");
                        int processorVersionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processorVersions");
                        int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                        int authorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "author");
                        int assetFormatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "assetFormat");
                        int totalPagesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "totalPages");
                        int availableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "available");
                        int supportedTranslationsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "supportedTranslations");
                        int restrictionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "restrictions");
                        // Only the first row is decoded, as in case 0; an empty result yields
                        // null.
                        if (cursor.moveToFirst()) {
                            String loanId = cursor.getString(loanIdIndex);
                            String fileId = cursor.getString(fileIdIndex);
                            String productId = cursor.getString(productIdIndex);
                            boolean primaryContent = cursor.getInt(primaryContentIndex) != 0;
                            int priority = cursor.getInt(priorityIndex);
                            String downloadUrl = cursor.isNull(downloadUrlIndex) ? null : cursor.getString(downloadUrlIndex);
                            DownloadStatus downloadStatus = RoomDownloadStore.toDownloadStatus(dao, cursor.getString(downloadStatusIndex));
                            long fileSize = cursor.getLong(fileSizeIndex);
                            long estimatedFileSize = cursor.getLong(estimatedFileSizeIndex);
                            long expireDate = cursor.getLong(expireDateIndex);
                            String encryptionKey = cursor.isNull(encryptionKeyIndex) ? null : cursor.getString(encryptionKeyIndex);
                            String encryptionIV = cursor.isNull(encryptionIVIndex) ? null : cursor.getString(encryptionIVIndex);
                            String distributionProcessing = cursor.getString(distributionProcessingIndex);
                            String processor = cursor.getString(processorIndex);
                            String processorVersions = cursor.getString(processorVersionsIndex);
                            String title = cursor.getString(titleIndex);
                            String author = cursor.getString(authorIndex);
                            ReadableType readableType = RoomDownloadStore.forReadableTypeConverterToReadableType(dao, cursor.getString(assetFormatIndex));
                            // A NULL page count is kept as null, matching the other readers.
                            Integer totalPages = cursor.isNull(totalPagesIndex) ? null : Integer.valueOf(cursor.getInt(totalPagesIndex));
                            boolean available = cursor.getInt(availableIndex) != 0;
                            String supportedTranslations = cursor.getString(supportedTranslationsIndex);
                            String restrictionsValue = cursor.isNull(restrictionsIndex) ? null : cursor.getString(restrictionsIndex);
                            List<Restrictions> restrictions = restrictionsValue == null ? null : dao.restrictionConverter.toRestriction(restrictionsValue);
                            asset = new PrintAssetEntity(loanId, fileId, productId, primaryContent, priority, downloadUrl, downloadStatus, fileSize, estimatedFileSize, expireDate, encryptionKey, encryptionIV, distributionProcessing, processor, processorVersions, title, author, readableType, totalPages, available, supportedTranslations, restrictions);
                        } else {
                            asset = null;
                        }
                    } catch (Exception exception) {
                        try {
                            if (span != null) {
                                span.setStatus(SpanStatus.INTERNAL_ERROR);
                                span.setThrowable(exception);
                            }
                            throw exception;
                        } catch (Throwable throwable) {
                            // The query is released on this failure path too, so no later read can
                            // use it through this instance.
                            cursor.close();
                            if (span != null) {
                                span.finish();
                            }
                            query.release();
                            throw throwable;
                        }
                    } catch (Throwable throwable) {
                        cursor.close();
                        if (span != null) {
                            span.finish();
                        }
                        query.release();
                        throw throwable;
                    }
                    cursor.close();
                    if (span != null) {
                        span.finish(SpanStatus.OK);
                    }
                    // The query is released on success as well, so this block reads once per
                    // instance.
                    query.release();
                    return asset;
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Reads every row into a list. Kind 1 delegates to queryAssetList, kind 2 keeps the query
     * after running, and kind 3 and all other values release it; for example kind 4 from call()
     * lands in the default block. An empty result gives an empty list.
     */
    public final ArrayList loadAssets() {
        try {
            switch (this.queryKind) {
                case 1:
                    // queryAssetList performs the same steps as the kind 3 and default blocks
                    // below.
                    return this.queryAssetList();
                case 2: {
                    // Kind 2 block: the mapping matches the other list blocks, but no path here
                    // releases the query.
                    ISpan parentSpan = Sentry.getSpan();
                    ISpan span = parentSpan != null
                            ? parentSpan.startChild("db.sql.room",
                            "com.calvano.digital.library.mobile.android.new_package_structure.downloads.repository.PrintAssetDao")
                            : null;
                    // Each call opens a new cursor on the same bound query, so repeated calls see
                    // the current table contents.
                    Cursor cursor = DBUtil.query(dao.database, query, false, null);
                    ArrayList list;
                    try {
                        int loanIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "loanId");
                        int fileIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileId");
                        int productIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "productId");
                        int primaryContentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "primaryContent");
                        int priorityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
                        int downloadUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadUrl");
                        int downloadStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadStatus");
                        int fileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileSize");
                        int estimatedFileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "estimatedFileSize");
                        int expireDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "expireDate");
                        int encryptionKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "encryptionKey");
                        int encryptionIVIndex = CursorUtil.getColumnIndexOrThrow(cursor, "encryptionIV");
                        int distributionProcessingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "distributionProcessing");
                        int processorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processor");
                        int processorVersionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processorVersions");
                        int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                        int authorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "author");
                        int assetFormatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "assetFormat");
                        int totalPagesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "totalPages");
                        int availableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "available");
                        int supportedTranslationsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "supportedTranslations");
                        int restrictionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "restrictions");
                        // Rows are appended in cursor order; a result of five rows gives a list of
                        // size five.
                        list = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            String loanId = cursor.getString(loanIdIndex);
                            String fileId = cursor.getString(fileIdIndex);
                            String productId = cursor.getString(productIdIndex);
                            boolean primaryContent = cursor.getInt(primaryContentIndex) != 0;
                            int priority = cursor.getInt(priorityIndex);
                            String downloadUrl = cursor.isNull(downloadUrlIndex) ? null : cursor.getString(downloadUrlIndex);
                            DownloadStatus downloadStatus = RoomDownloadStore.toDownloadStatus(dao, cursor.getString(downloadStatusIndex));
                            long fileSize = cursor.getLong(fileSizeIndex);
                            long estimatedFileSize = cursor.getLong(estimatedFileSizeIndex);
                            long expireDate = cursor.getLong(expireDateIndex);
                            String encryptionKey = cursor.isNull(encryptionKeyIndex) ? null : cursor.getString(encryptionKeyIndex);
                            String encryptionIV = cursor.isNull(encryptionIVIndex) ? null : cursor.getString(encryptionIVIndex);
                            String distributionProcessing = cursor.getString(distributionProcessingIndex);
                            String processor = cursor.getString(processorIndex);
                            String processorVersions = cursor.getString(processorVersionsIndex);
                            String title = cursor.getString(titleIndex);
                            String author = cursor.getString(authorIndex);
                            // Format text becomes a ReadableType through the store, as in every
                            // other block.
                            ReadableType readableType = RoomDownloadStore.forReadableTypeConverterToReadableType(dao, cursor.getString(assetFormatIndex));
                            Integer totalPages = cursor.isNull(totalPagesIndex) ? null : Integer.valueOf(cursor.getInt(totalPagesIndex));
                            boolean available = cursor.getInt(availableIndex) != 0;
                            String supportedTranslations = cursor.getString(supportedTranslationsIndex);
                            String restrictionsValue = cursor.isNull(restrictionsIndex) ? null : cursor.getString(restrictionsIndex);
                            List<Restrictions> restrictions = restrictionsValue == null ? null : dao.restrictionConverter.toRestriction(restrictionsValue);
                            list.add(new PrintAssetEntity(loanId, fileId, productId, primaryContent, priority, downloadUrl, downloadStatus, fileSize, estimatedFileSize, expireDate, encryptionKey, encryptionIV, distributionProcessing, processor, processorVersions, title, author, readableType, totalPages, available, supportedTranslations, restrictions));
                        }
                    } catch (Exception exception) {
                        try {
                            if (span != null) {
                                span.setStatus(SpanStatus.INTERNAL_ERROR);
                                span.setThrowable(exception);
                            }
                            throw exception;
                        } catch (Throwable throwable) {
                            // On failure the cursor is closed and the span finished, but the query
                            // stays bound and owned by this instance until finalize().
                            cursor.close();
                            if (span != null) {
                                span.finish();
                            }
                            throw throwable;
                        }
                    } catch (Throwable throwable) {
                        cursor.close();
                        if (span != null) {
                            span.finish();
                        }
                        throw throwable;
                    }
                    // The query is kept here and released in finalize()
                    cursor.close();
                    // Each run of kind 2 opens and closes its own cursor while keeping the same
                    // query object.
                    if (span != null) {
                        span.finish(SpanStatus.OK);
                    }
                    // Returning without release leaves the query usable, so call() can run it
                    // again on this instance.
                    return list;
                }
                // Kind 3 block: mapping identical to kind 2, but every path after the cursor opens
                // releases the query, so one instance reads once.
                case 3: {
                    ISpan parentSpan = Sentry.getSpan();
                    ISpan span = parentSpan != null
                            ? parentSpan.startChild("db.sql.room",
                            "com.calvano.digital.library.mobile.android.new_package_structure.downloads.repository.PrintAssetDao")
                            : null;
                    Cursor cursor = DBUtil.query(dao.database, query, false, null);
                    ArrayList list;
                    try {
                        int loanIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "loanId");
                        int fileIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileId");
                        int productIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "productId");
                        int primaryContentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "primaryContent");
                        int priorityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
                        int downloadUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadUrl");
                        int downloadStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadStatus");
                        int fileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileSize");
                        int estimatedFileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "estimatedFileSize");
                        int expireDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "expireDate");
                        int encryptionKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "encryptionKey");
                        int encryptionIVIndex = CursorUtil.getColumnIndexOrThrow(cursor, "encryptionIV");
                        int distributionProcessingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "distributionProcessing");
                        int processorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processor");
                        int processorVersionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processorVersions");
                        int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                        int authorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "author");
                        int assetFormatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "assetFormat");
                        int totalPagesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "totalPages");
                        int availableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "available");
                        int supportedTranslationsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "supportedTranslations");
                        int restrictionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "restrictions");
                        // Zero rows produce an empty list that is still returned, never null.
                        list = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            String loanId = cursor.getString(loanIdIndex);
                            String fileId = cursor.getString(fileIdIndex);
                            String productId = cursor.getString(productIdIndex);
                            boolean primaryContent = cursor.getInt(primaryContentIndex) != 0;
                            int priority = cursor.getInt(priorityIndex);
                            String downloadUrl = cursor.isNull(downloadUrlIndex) ? null : cursor.getString(downloadUrlIndex);
                            DownloadStatus downloadStatus = RoomDownloadStore.toDownloadStatus(dao, cursor.getString(downloadStatusIndex));
                            long fileSize = cursor.getLong(fileSizeIndex);
                            long estimatedFileSize = cursor.getLong(estimatedFileSizeIndex);
                            long expireDate = cursor.getLong(expireDateIndex);
                            String encryptionKey = cursor.isNull(encryptionKeyIndex) ? null : cursor.getString(encryptionKeyIndex);
                            String encryptionIV = cursor.isNull(encryptionIVIndex) ? null : cursor.getString(encryptionIVIndex);
                            String distributionProcessing = cursor.getString(distributionProcessingIndex);
                            String processor = cursor.getString(processorIndex);
                            String processorVersions = cursor.getString(processorVersionsIndex);
                            String title = cursor.getString(titleIndex);
                            String author = cursor.getString(authorIndex);
                            ReadableType readableType = RoomDownloadStore.forReadableTypeConverterToReadableType(dao, cursor.getString(assetFormatIndex));
                            Integer totalPages = cursor.isNull(totalPagesIndex) ? null : Integer.valueOf(cursor.getInt(totalPagesIndex));
                            boolean available = cursor.getInt(availableIndex) != 0;
                            String supportedTranslations = cursor.getString(supportedTranslationsIndex);
                            String restrictionsValue = cursor.isNull(restrictionsIndex) ? null : cursor.getString(restrictionsIndex);
                            List<Restrictions> restrictions = restrictionsValue == null ? null : dao.restrictionConverter.toRestriction(restrictionsValue);
                            list.add(new PrintAssetEntity(loanId, fileId, productId, primaryContent, priority, downloadUrl, downloadStatus, fileSize, estimatedFileSize, expireDate, encryptionKey, encryptionIV, distributionProcessing, processor, processorVersions, title, author, readableType, totalPages, available, supportedTranslations, restrictions));
                        }
                    } catch (Exception exception) {
                        // Error handling mirrors queryAssetList, with release on both throwable
                        // paths.
                        try {
                            if (span != null) {
                                span.setStatus(SpanStatus.INTERNAL_ERROR);
                                span.setThrowable(exception);
                            }
                            throw exception;
                        } catch (Throwable throwable) {
                            // Close the cursor before finishing the span, then release the query
                            // last.
                            cursor.close();
                            if (span != null) {
                                span.finish();
                            }
                            query.release();
                            throw throwable;
                        }
                    } catch (Throwable throwable) {
                        cursor.close();
                        if (span != null) {
                            span.finish();
                        }
                        query.release();
                        throw throwable;
                    }
                    cursor.close();
                    if (span != null) {
                        span.finish(SpanStatus.OK);
                    }
                    // Release comes after the span finishes and before the list is returned; the
                    // list holds entities built from copied column values, not the cursor or
                    // query.
                    query.release();
                    return list;
                }
                // Default block, reached by kind 4 through call() and by any value other than 1, 2
                // and 3 when loadAssets is invoked directly, such as 0; it matches kind 3,
                // releasing the query on every path after the cursor opens.
                default: {
                    ISpan parentSpan = Sentry.getSpan();
                    ISpan span;
                    if (parentSpan != null) {
                        span = parentSpan.startChild("db.sql.room",
                                "com.calvano.digital.library.mobile.android.new_package_structure.downloads.repository.PrintAssetDao");
                    } else {
                        span = null;
                    }
                    // Same query call as the other blocks: copy flag off, no cancellation signal.
                    Cursor cursor = DBUtil.query(dao.database, query, false, null);
                    ArrayList list;
                    try {
                        int loanIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "loanId");
                        int fileIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileId");
                        int productIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "productId");
                        int primaryContentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "primaryContent");
                        int priorityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
                        int downloadUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadUrl");
                        int downloadStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadStatus");
                        int fileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileSize");
                        int estimatedFileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "estimatedFileSize");
                        int expireDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "expireDate");
                        int encryptionKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "encryptionKey");
                        int encryptionIVIndex = CursorUtil.getColumnIndexOrThrow(cursor, "encryptionIV");
                        int distributionProcessingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "distributionProcessing");
                        int processorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processor");
                        int processorVersionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processorVersions");
                        int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                        int authorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "author");
                        int assetFormatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "assetFormat");
                        int totalPagesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "totalPages");
                        int availableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "available");
                        int supportedTranslationsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "supportedTranslations");
                        int restrictionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "restrictions");
                        // Capacity again comes from the row count reported by the cursor.
                        list = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            String loanId = cursor.getString(loanIdIndex);
                            String fileId = cursor.getString(fileIdIndex);
                            String productId = cursor.getString(productIdIndex);
                            boolean primaryContent = cursor.getInt(primaryContentIndex) != 0;
                            int priority = cursor.getInt(priorityIndex);
                            String downloadUrl = cursor.isNull(downloadUrlIndex) ? null : cursor.getString(downloadUrlIndex);
                            DownloadStatus downloadStatus = RoomDownloadStore.toDownloadStatus(dao, cursor.getString(downloadStatusIndex));
                            long fileSize = cursor.getLong(fileSizeIndex);
                            long estimatedFileSize = cursor.getLong(estimatedFileSizeIndex);
                            long expireDate = cursor.getLong(expireDateIndex);
                            String encryptionKey = cursor.isNull(encryptionKeyIndex) ? null : cursor.getString(encryptionKeyIndex);
                            String encryptionIV = cursor.isNull(encryptionIVIndex) ? null : cursor.getString(encryptionIVIndex);
                            String distributionProcessing = cursor.getString(distributionProcessingIndex);
                            String processor = cursor.getString(processorIndex);
                            String processorVersions = cursor.getString(processorVersionsIndex);
                            String title = cursor.getString(titleIndex);
                            String author = cursor.getString(authorIndex);
                            ReadableType readableType = RoomDownloadStore.forReadableTypeConverterToReadableType(dao, cursor.getString(assetFormatIndex));
                            Integer totalPages = cursor.isNull(totalPagesIndex) ? null : Integer.valueOf(cursor.getInt(totalPagesIndex));
                            boolean available = cursor.getInt(availableIndex) != 0;
                            String supportedTranslations = cursor.getString(supportedTranslationsIndex);
                            String restrictionsValue = cursor.isNull(restrictionsIndex) ? null : cursor.getString(restrictionsIndex);
                            List<Restrictions> restrictions = restrictionsValue == null ? null : dao.restrictionConverter.toRestriction(restrictionsValue);
                            list.add(new PrintAssetEntity(loanId, fileId, productId, primaryContent, priority, downloadUrl, downloadStatus, fileSize, estimatedFileSize, expireDate, encryptionKey, encryptionIV, distributionProcessing, processor, processorVersions, title, author, readableType, totalPages, available, supportedTranslations, restrictions));
                        }
                    } catch (Exception exception) {
                        // Same two-level catch as the other blocks: Exceptions mark the span
                        // first, other throwables only trigger cleanup.
                        try {
                            if (span != null) {
                                span.setStatus(SpanStatus.INTERNAL_ERROR);
                                span.setThrowable(exception);
                            }
                            throw exception;
                        } catch (Throwable throwable) {
                            cursor.close();
                            if (span != null) {
                                span.finish();
                            }
                            query.release();
                            throw throwable;
                        }
                    } catch (Throwable throwable) {
                        cursor.close();
                        if (span != null) {
                            span.finish();
                        }
                        query.release();
                        throw throwable;
                    }
                    cursor.close();
                    if (span != null) {
                        span.finish(SpanStatus.OK);
                    }
                    // After this release the instance must not run its query again.
                    query.release();
                    return list;
                }
            }
        } catch (Throwable undeclared) {
            // As in the other readers, rethrow passes on the original throwable unwrapped.
            throw rethrow(undeclared);
        }
    }

    /**
     * Dispatches by queryKind: 0 and any value outside 1 to 4 return a single entity or null, 1 to
     * 4 return a list. The result is typed Object because the class implements the raw Callable,
     * so callers cast to PrintAssetEntity or ArrayList to match the kind.
     */
    @Override
    public final Object call() {
        switch (this.queryKind) {
            case 0:
                return this.loadAsset();
            case 1:
                return this.loadAssets();
            case 2:
                return this.loadAssets();
            case 3:
                return this.loadAssets();
            case 4:
                // Kind 4 has no case of its own in loadAssets and is handled there by the default
                // block.
                return this.loadAssets();
            default:
                // A value such as -1 or 9 reads a single row through loadAsset's default block.
                return this.loadAsset();
        }
    }

    /**
     * Runs when the garbage collector finalizes this object, at an unspecified time or not at all;
     * only kind 2 releases its query here.
     */
    @Override
    public final void finalize() throws Throwable {
        switch (this.queryKind) {
            case 2:
                // Kind 2 keeps its query open while in use and releases it only here
                this.query.release();
                return;
            default:
                // Other kinds release inside their read blocks, so here only the inherited
                // finalize runs.
                super.finalize();
                return;
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at run time and the
        // original throwable is thrown as is. At each call site T is inferred as RuntimeException,
        // which is why callers need no throws clause, and the RuntimeException return type lets
        // them write throw rethrow(x) so the compiler sees the method end there.
        throw (T) throwable;
    }
}
