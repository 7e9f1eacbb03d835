/*
 * Wraps one prepared Room query as a Callable that reads each row the query returns into a
 * TrackAssetEntity and collects them in an ArrayList. The owning TrackAssetDao supplies the
 * database handle, the download-status parser and the restriction converter, while the caller
 * supplies the bound RoomSQLiteQuery and an integer kind. call() hands control to loadAssets(),
 * which optionally opens a tracing span, opens a cursor, resolves column positions by name and
 * maps the rows. Once the cursor is open, loadAssets() closes it, ends the span if there is one
 * and releases the query, on success and on failure alike.
 */
package app.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.asset.TrackAssetEntity;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class AudioBookAssetQuery implements Callable {
    /**
     * Selects the switch branch in call() and loadAssets(): 0 takes the first case and any other
     * value takes the default.
     */
    public final int kind;
    /**
     * Gives loadAssets() the database handle and the two converters it uses while mapping each
     * row.
     */
    public final TrackAssetDao dao;
    /**
     * Prepared statement with its arguments already bound; loadAssets() releases it after reading.
     */
    public final RoomSQLiteQuery query;

    public AudioBookAssetQuery(TrackAssetDao trackAssetDao, RoomSQLiteQuery roomSQLiteQuery, int kind) {
        this.kind = kind;
        this.dao = trackAssetDao;
        this.query = roomSQLiteQuery;
    }

    // Runs the query inside a Sentry child span and maps every row to a TrackAssetEntity.
    public final ArrayList loadAssets() {
        // The default branch, used for any kind other than 0, runs the same steps as case 0 line
        // for line.
        switch (this.kind) {
            case 0: {
                // A child span is opened only when a Sentry span is already active; with no
                // parent, span stays null and every later span call is skipped, so the query runs
                // untraced.
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.downloads.repository.AudioBookAssetDao");
                }
                // The cursor is opened before the try blocks, so the cleanup below covers only
                // failures that happen once a cursor exists; the null argument passes no
                // cancellation signal.
                Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
                ArrayList arrayList;
                try {
                    try {
                        // Each column position is looked up by name once, before the loop, so the
                        // order of columns in the SELECT does not matter; a missing column makes
                        // getColumnIndexOrThrow throw, and the catch below records that on the
                        // span before cleanup.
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
                        int encryptionIvIndex = CursorUtil.getColumnIndexOrThrow(cursor, "encryptionIV");
                        int distributionProcessingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "distributionProcessing");
                        int processorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processor");
                        int processorVersionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processorVersions");
                        int trackNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "trackNumber");
                        int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
                        int trackTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "trackTitle");
                        int audioBookTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "audioBookTitle");
                        int availableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "available");
                        int restrictionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "restrictions");
                        // Sized from the row count up front; a query with no rows yields an empty
                        // list, not null.
                        arrayList = new ArrayList(cursor.getCount());
                        while (cursor.moveToNext()) {
                            // Integer flags become booleans by != 0, so primaryContent 1 gives
                            // true and 0 gives false. Only downloadUrl, encryptionKey,
                            // encryptionIV and restrictions are tested with isNull and may come
                            // out null; the other text columns are read with getString directly.
                            // downloadStatus text goes through the DAO's parser, and restrictions
                            // text, when present, goes through its converter, so a throw from
                            // either ends the whole read.
                            arrayList.add(new TrackAssetEntity(cursor.getString(loanIdIndex), cursor.getString(fileIdIndex), cursor.getString(productIdIndex), cursor.getInt(primaryContentIndex) != 0, cursor.getInt(priorityIndex), cursor.isNull(downloadUrlIndex) ? null : cursor.getString(downloadUrlIndex), this.dao.parseDownloadStatus(cursor.getString(downloadStatusIndex)), cursor.getLong(fileSizeIndex), cursor.getLong(estimatedFileSizeIndex), cursor.getLong(expireDateIndex), cursor.isNull(encryptionKeyIndex) ? null : cursor.getString(encryptionKeyIndex), cursor.isNull(encryptionIvIndex) ? null : cursor.getString(encryptionIvIndex), cursor.getString(distributionProcessingIndex), cursor.getString(processorIndex), cursor.getString(processorVersionsIndex), cursor.getInt(trackNumberIndex), cursor.getLong(durationIndex), cursor.getString(trackTitleIndex), cursor.getString(audioBookTitleIndex), cursor.getInt(availableIndex) != 0, cursor.isNull(restrictionsIndex) ? null : this.dao.restrictionConverter.toRestriction(cursor.getString(restrictionsIndex))));
                        }
                    } catch (Exception e) {
                        // Only Exceptions reach this handler: the span is marked INTERNAL_ERROR
                        // and given the cause, then the exception is rethrown to the outer handler
                        // for cleanup.
                        if (span != null) {
                            span.setStatus(SpanStatus.INTERNAL_ERROR);
                            span.setThrowable(e);
                        }
                        throw e;
                    }
                } catch (Throwable t) {
                    // Runs for any failure after the cursor opened, including Errors the inner
                    // catch does not take. The cursor is closed first, then the span is finished
                    // with whatever status was set (none for an Error), then the query is
                    // released, and the original throwable is rethrown.
                    cursor.close();
                    if (span != null) {
                        span.finish();
                    }
                    this.query.release();
                    throw t;
                }
                // The success path uses the same cleanup order but finishes the span with OK.
                cursor.close();
                if (span != null) {
                    span.finish(SpanStatus.OK);
                }
                // release() hands the query object back to Room's shared pool, so this is the last
                // use of this.query on this path, as on the failure path.
                this.query.release();
                return arrayList;
            }
            default: {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.downloads.repository.AudioBookAssetDao");
                }
                Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
                ArrayList arrayList;
                try {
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
                        int encryptionIvIndex = CursorUtil.getColumnIndexOrThrow(cursor, "encryptionIV");
                        int distributionProcessingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "distributionProcessing");
                        int processorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processor");
                        int processorVersionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processorVersions");
                        int trackNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "trackNumber");
                        int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
                        int trackTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "trackTitle");
                        int audioBookTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "audioBookTitle");
                        int availableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "available");
                        int restrictionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "restrictions");
                        arrayList = new ArrayList(cursor.getCount());
                        while (cursor.moveToNext()) {
                            arrayList.add(new TrackAssetEntity(cursor.getString(loanIdIndex), cursor.getString(fileIdIndex), cursor.getString(productIdIndex), cursor.getInt(primaryContentIndex) != 0, cursor.getInt(priorityIndex), cursor.isNull(downloadUrlIndex) ? null : cursor.getString(downloadUrlIndex), this.dao.parseDownloadStatus(cursor.getString(downloadStatusIndex)), cursor.getLong(fileSizeIndex), cursor.getLong(estimatedFileSizeIndex), cursor.getLong(expireDateIndex), cursor.isNull(encryptionKeyIndex) ? null : cursor.getString(encryptionKeyIndex), cursor.isNull(encryptionIvIndex) ? null : cursor.getString(encryptionIvIndex), cursor.getString(distributionProcessingIndex), cursor.getString(processorIndex), cursor.getString(processorVersionsIndex), cursor.getInt(trackNumberIndex), cursor.getLong(durationIndex), cursor.getString(trackTitleIndex), cursor.getString(audioBookTitleIndex), cursor.getInt(availableIndex) != 0, cursor.isNull(restrictionsIndex) ? null : this.dao.restrictionConverter.toRestriction(cursor.getString(restrictionsIndex))));
                        }
                    } catch (Exception e) {
                        if (span != null) {
                            span.setStatus(SpanStatus.INTERNAL_ERROR);
                            span.setThrowable(e);
                        }
                        throw e;
                    }
                } catch (Throwable t) {
                    cursor.close();
                    if (span != null) {
                        span.finish();
                    }
                    this.query.release();
                    throw t;
                }
                cursor.close();
                if (span != null) {
                    span.finish(SpanStatus.OK);
                }
                this.query.release();
                return arrayList;
            }
        }
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Both branches delegate to loadAssets(), so the Callable's result is the mapped
        // ArrayList, or the exception it threw.
        switch (this.kind) {
            case 0:
                return loadAssets();
            default:
                return loadAssets();
        }
    }
}
