/*
 * Reads the first row of a bound ProgressEntity query into a ProgressEntity, or null for an empty
 * result, and then releases the query, so each instance serves one run. loadProgressByProductId
 * uses it for a one-shot lookup. Closing the cursor and handling the tracing child span follow the
 * same order as in ProgressFirstQuery, with the release added as the last step on both the success
 * and the failure path.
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

public final class ProgressFirstReleasingQuery implements Callable {
    public final RoomSQLiteQuery query;
    public final ProgressDaoImpl progressDao;

    public ProgressFirstReleasingQuery(ProgressDaoImpl progressDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.progressDao = progressDaoImpl;
        this.query = roomSQLiteQuery;
    }

    @Override
    public final Object call() {
        ISpan span;
        // With no active span, span stays null and no tracing takes place.
        ISpan parentSpan = Sentry.getSpan();
        if (parentSpan != null) {
            span = parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.progress.repository.ProgressDao");
        } else {
            span = null;
        }
        // false requests no in-memory copy of the cursor, and the null signal gives no way to
        // cancel the read part-way.
        Cursor cursor = DBUtil.query(this.progressDao.database, this.query, false, null);
        ProgressEntity progressEntity;
        try {
            try {
                // A missing column throws here, before any row is read, and the catch below
                // records it on the span.
                int productIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "productId");
                int selleVexColumn = CursorUtil.getColumnIndexOrThrow(cursor, "selleVex");
                int createdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "created");
                int majorPositionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "majorPosition");
                int minorPositionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "minorPosition");
                int progressNormalizedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "progressNormalized");
                int progressLeftColumn = CursorUtil.getColumnIndexOrThrow(cursor, "progressLeft");
                int lastUpdateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdateTimeMillis");
                int syncedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "syncedToServer");
                int lastUsedReaderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lastUsedReader");
                int reflowMajorColumn = CursorUtil.getColumnIndexOrThrow(cursor, "reflow_majorPosition");
                int reflowMinorColumn = CursorUtil.getColumnIndexOrThrow(cursor, "reflow_minorPosition");
                // Only the first row is mapped; because the lookup is by productId, extra rows
                // with the same id would be ignored.
                if (cursor.moveToFirst()) {
                    // A NULL selleVex throws. The reflow position is null only when both reflow
                    // columns are NULL. Any non-zero syncedToServer value means true.
                    progressEntity = new ProgressEntity(cursor.getString(productIdColumn), ProgressDaoImpl.selleVexFromString(this.progressDao, cursor.getString(selleVexColumn)), cursor.getLong(createdColumn), cursor.getString(majorPositionColumn), cursor.getDouble(minorPositionColumn), cursor.isNull(progressNormalizedColumn) ? null : Double.valueOf(cursor.getDouble(progressNormalizedColumn)), cursor.isNull(progressLeftColumn) ? null : Long.valueOf(cursor.getLong(progressLeftColumn)), cursor.getLong(lastUpdateColumn), cursor.getInt(syncedColumn) != 0, cursor.isNull(lastUsedReaderColumn) ? null : ProgressDaoImpl.formatFromString(this.progressDao, cursor.getString(lastUsedReaderColumn)), (cursor.isNull(reflowMajorColumn) && cursor.isNull(reflowMinorColumn)) ? null : new ReflowPosition(cursor.getString(reflowMajorColumn), cursor.getDouble(reflowMinorColumn)));
                }
                else {
                    progressEntity = null;
                }
            }
            catch (final Exception e) {
                // Only Exceptions reach this branch; an Error goes straight to the outer catch,
                // which finishes the span with no status set.
                if (span != null) {
                    span.setStatus(SpanStatus.INTERNAL_ERROR);
                    span.setThrowable(e);
                }
                throw e;
            }
        }
        catch (final Throwable e) {
            cursor.close();
            if (span != null) {
                span.finish();
            }
            // Released after the cursor is closed and the span finished, so the query goes back to
            // Room's pool even when reading fails.
            this.query.release();
            throw e;
        }
        cursor.close();
        if (span != null) {
            span.finish(SpanStatus.OK);
        }
        // Same order as the failure path: close the cursor, finish the span, then release, before
        // the entity or null is returned.
        this.query.release();
        return progressEntity;
    }
}
