/*
 * Reads the first row of a bound ProgressEntity query into a ProgressEntity, or null when there is
 * no row. While a tracing span is active, it reports the read as a child span. Columns are looked
 * up by name on each call, and the cursor is closed on every path. The span ends as OK on success
 * or keeps its error status on failure. loadProgressByProductIdFlow uses it and may run it many
 * times.
 */
package app.flow;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.progress.ProgressEntity;

import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.ReflowPosition;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.concurrent.Callable;

public final class ProgressFirstQuery implements Callable {
    public final RoomSQLiteQuery query;
    public final ProgressDaoImpl progressDao;

    public ProgressFirstQuery(ProgressDaoImpl progressDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.progressDao = progressDaoImpl;
        this.query = roomSQLiteQuery;
    }

    @Override
    public final Object call() {
        ISpan span;
        // Sentry.getSpan gives the active span or null; with no active span, span stays null and
        // every tracing step below is skipped.
        ISpan parentSpan = Sentry.getSpan();
        if (parentSpan != null) {
            span = parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.progress.repository.ProgressDao");
        } else {
            span = null;
        }
        // The false flag asks for no in-memory copy of the cursor, and the null cancellation
        // signal means this read can't be stopped part-way.
        Cursor currentCursor = DBUtil.query(this.progressDao.database, this.query, false, null);
        ProgressEntity progressEntity;
        try {
            try {
                // Each lookup throws if the result lacks that column, so a schema mismatch fails
                // before any row is read and is recorded on the span by the catch below.
                final int productIdColumn = CursorUtil.getColumnIndexOrThrow(currentCursor, "productId");
                final int selleVexColumn = CursorUtil.getColumnIndexOrThrow(currentCursor, "selleVex");
                final int createdColumn = CursorUtil.getColumnIndexOrThrow(currentCursor, "created");
                final int majorPositionColumn = CursorUtil.getColumnIndexOrThrow(currentCursor, "majorPosition");
                final int minorPositionColumn = CursorUtil.getColumnIndexOrThrow(currentCursor, "minorPosition");
                final int progressNormalizedColumn = CursorUtil.getColumnIndexOrThrow(currentCursor, "progressNormalized");
                final int progressLeftColumn = CursorUtil.getColumnIndexOrThrow(currentCursor, "progressLeft");
                final int lastUpdateColumn = CursorUtil.getColumnIndexOrThrow(currentCursor, "lastUpdateTimeMillis");
                final int syncedColumn = CursorUtil.getColumnIndexOrThrow(currentCursor, "syncedToServer");
                final int lastUsedReaderColumn = CursorUtil.getColumnIndexOrThrow(currentCursor, "lastUsedReader");
                final int reflowMajorColumn = CursorUtil.getColumnIndexOrThrow(currentCursor, "reflow_majorPosition");
                final int reflowMinorColumn = CursorUtil.getColumnIndexOrThrow(currentCursor, "reflow_minorPosition");
                // Only the first row is mapped; any further rows, such as duplicate productIds,
                // are ignored.
                if (currentCursor.moveToFirst()) {
                    // A NULL selleVex throws. The reflow position is null only when both reflow
                    // columns are NULL. Any non-zero syncedToServer value means true.
                    progressEntity = new ProgressEntity(currentCursor.getString(productIdColumn), ProgressDaoImpl.selleVexFromString(this.progressDao, currentCursor.getString(selleVexColumn)), currentCursor.getLong(createdColumn), currentCursor.getString(majorPositionColumn), currentCursor.getDouble(minorPositionColumn), currentCursor.isNull(progressNormalizedColumn) ? null : Double.valueOf(currentCursor.getDouble(progressNormalizedColumn)), currentCursor.isNull(progressLeftColumn) ? null : Long.valueOf(currentCursor.getLong(progressLeftColumn)), currentCursor.getLong(lastUpdateColumn), currentCursor.getInt(syncedColumn) != 0, currentCursor.isNull(lastUsedReaderColumn) ? null : ProgressDaoImpl.formatFromString(this.progressDao, currentCursor.getString(lastUsedReaderColumn)), (currentCursor.isNull(reflowMajorColumn) && currentCursor.isNull(reflowMinorColumn)) ? null : new ReflowPosition(currentCursor.getString(reflowMajorColumn), currentCursor.getDouble(reflowMinorColumn)));
                }
                else {
                    progressEntity = null;
                }
            }
            catch (final Exception e) {
                // Only Exceptions reach this branch. An Error goes straight to the outer catch,
                // and the span finishes with no status set.
                if (span != null) {
                    span.setStatus(SpanStatus.INTERNAL_ERROR);
                    span.setThrowable(e);
                }
                throw e;
            }
        }
        catch (final Throwable e) {
            // On failure, the cursor is closed and the span finished without overriding the status
            // set above, then the original throwable is rethrown unchanged.
            currentCursor.close();
            if (span != null) {
                span.finish();
            }
            throw e;
        }
        // On success, the cursor is closed first and the span then finished as OK. The null result
        // from an empty cursor also counts as success.
        currentCursor.close();
        if (span != null) {
            span.finish(SpanStatus.OK);
        }
        return progressEntity;
    }

    // The query is released only when this callable is finalized, so it can be run repeatedly
    @Override
    public final void finalize() {
        // release returns the query to Room's shared pool, from which later
        // RoomSQLiteQuery.acquire calls can hand it out again.
        this.query.release();
    }
}
