/*
 * Runs a bound ProgressEntity query and maps every row, in cursor order, into a list of
 * ProgressEntity. When no row matches, it returns an empty list, not null. It backs
 * getProgressesForProductsList. Like the single-row readers, it looks up columns by name and
 * records the read on a child tracing span when one is active. It closes the cursor on every path
 * and releases the query after its one run.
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

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class ProgressListQuery implements Callable {
    public final RoomSQLiteQuery query;
    public final ProgressDaoImpl progressDao;

    public ProgressListQuery(ProgressDaoImpl progressDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.progressDao = progressDaoImpl;
        this.query = roomSQLiteQuery;
    }

    @Override
    public final Object call() {
        ISpan span;
        ISpan parentSpan = Sentry.getSpan();
        if (parentSpan != null) {
            span = parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.progress.repository.ProgressDao");
        } else {
            span = null;
        }
        // Kept in a local so the same query object is run and later released on both exit paths.
        RoomSQLiteQuery innerQuery = this.query;
        // No in-memory copy of the cursor is requested and no cancellation signal is passed, so
        // the read runs to the end once started.
        Cursor currentCursor = DBUtil.query(this.progressDao.database, innerQuery, false, null);
        ArrayList<ProgressEntity> list;
        try {
            try {
                // A missing column throws before the list is built, and the exception is recorded
                // on the span.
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
                // getCount presizes the list to the row count; for example, 3 matching ids give
                // capacity 3. A fresh cursor sits before the first row, so moveToNext visits each
                // row once.
                list = new ArrayList<ProgressEntity>(currentCursor.getCount());
                while (currentCursor.moveToNext()) {
                    // selleVex is read without a null check, so a NULL there fails the whole
                    // query. The reflow position is null only when both reflow columns are NULL.
                    // syncedToServer is stored as an integer, and any non-zero value means true.
                    final ProgressEntity progressEntity = new ProgressEntity(currentCursor.getString(productIdColumn), ProgressDaoImpl.selleVexFromString(this.progressDao, currentCursor.getString(selleVexColumn)), currentCursor.getLong(createdColumn), currentCursor.getString(majorPositionColumn), currentCursor.getDouble(minorPositionColumn), currentCursor.isNull(progressNormalizedColumn) ? null : Double.valueOf(currentCursor.getDouble(progressNormalizedColumn)), currentCursor.isNull(progressLeftColumn) ? null : Long.valueOf(currentCursor.getLong(progressLeftColumn)), currentCursor.getLong(lastUpdateColumn), currentCursor.getInt(syncedColumn) != 0, currentCursor.isNull(lastUsedReaderColumn) ? null : ProgressDaoImpl.formatFromString(this.progressDao, currentCursor.getString(lastUsedReaderColumn)), (currentCursor.isNull(reflowMajorColumn) && currentCursor.isNull(reflowMinorColumn)) ? null : new ReflowPosition(currentCursor.getString(reflowMajorColumn), currentCursor.getDouble(reflowMinorColumn)));
                    // A failure on any row discards the rows already read; the caller gets the
                    // exception, never a partial list.
                    list.add(progressEntity);
                }
            }
            catch (final Exception e) {
                // Exceptions mark the span INTERNAL_ERROR and attach the cause; an Error bypasses
                // this, and the span ends with no status.
                if (span != null) {
                    span.setStatus(SpanStatus.INTERNAL_ERROR);
                    span.setThrowable(e);
                }
                throw e;
            }
        }
        catch (final Throwable e) {
            currentCursor.close();
            if (span != null) {
                span.finish();
            }
            // Released after the cursor is closed and the span finished, then the original
            // throwable is rethrown.
            innerQuery.release();
            throw e;
        }
        currentCursor.close();
        if (span != null) {
            span.finish(SpanStatus.OK);
        }
        // The query is released only after the cursor is closed; the returned list no longer
        // depends on either.
        innerQuery.release();
        return list;
    }
}
