/*
 * Runs a prepared Room query and maps only its first row to a ProgressEntity, returning null when
 * there are no rows; any further rows are ignored. Span handling, column decoding and cleanup
 * follow the same steps as ProgressListCallable: a child span when one is current, enum text
 * decoded through ProgressDaoImpl, and the cursor, span and query released after reading whether
 * it succeeds or throws.
 */
package app.flow;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.progress.ProgressEntity;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.ReflowPosition;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.concurrent.Callable;

public final class ProgressSingleCallable implements Callable<ProgressEntity> {
    public final ProgressDaoImpl dao;
    /**
     * Returned to Room when call finishes; the callable does not acquire it again.
     */
    public final RoomSQLiteQuery query;

    public ProgressSingleCallable(ProgressDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final ProgressEntity call() throws Exception {
        // Without a current Sentry span, span stays null and no timing or error status is recorded
        // for this query.
        ISpan parentSpan = Sentry.getSpan();
        ISpan span;
        if (parentSpan != null) {
            span = parentSpan.startChild("db.sql.room",
                    "com.calvano.digital.library.mobile.android.new_package_structure.progress.repository.ProgressDao");
        } else {
            span = null;
        }
        // The cursor is read directly rather than copied into memory first, and no cancellation
        // signal is passed.
        Cursor _cursor = DBUtil.query(dao.database, query, false, null);
        ProgressEntity _result;
        try {
            try {
                // All twelve columns must be present in the result, or getColumnIndexOrThrow
                // throws before any row is read.
                int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
                int _cursorIndexOfSelleVex = CursorUtil.getColumnIndexOrThrow(_cursor, "selleVex");
                int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
                int _cursorIndexOfMajorPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "majorPosition");
                int _cursorIndexOfMinorPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "minorPosition");
                int _cursorIndexOfProgressNormalized = CursorUtil.getColumnIndexOrThrow(_cursor, "progressNormalized");
                int _cursorIndexOfProgressLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "progressLeft");
                int _cursorIndexOfLastUpdateTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTimeMillis");
                int _cursorIndexOfSyncedToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedToServer");
                int _cursorIndexOfLastUsedReader = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsedReader");
                int _cursorIndexOfReflowMajorPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "reflow_majorPosition");
                int _cursorIndexOfReflowMinorPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "reflow_minorPosition");
                // moveToFirst is false for an empty result, which selects the null return below; a
                // query matching many rows still yields only the first.
                if (_cursor.moveToFirst()) {
                    String _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
                    ProductShort_OLD.SelleVex _tmpSelleVex =
                            ProgressDaoImpl.selleVexFromString(dao, _cursor.getString(_cursorIndexOfSelleVex));
                    long _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                    String _tmpMajorPosition = _cursor.getString(_cursorIndexOfMajorPosition);
                    double _tmpMinorPosition = _cursor.getDouble(_cursorIndexOfMinorPosition);
                    Double _tmpProgressNormalized;
                    // NULL is mapped to a null Double rather than to the 0.0 a plain getDouble
                    // read would give.
                    if (_cursor.isNull(_cursorIndexOfProgressNormalized)) {
                        _tmpProgressNormalized = null;
                    } else {
                        _tmpProgressNormalized = _cursor.getDouble(_cursorIndexOfProgressNormalized);
                    }
                    Long _tmpProgressLeft;
                    if (_cursor.isNull(_cursorIndexOfProgressLeft)) {
                        _tmpProgressLeft = null;
                    } else {
                        _tmpProgressLeft = _cursor.getLong(_cursorIndexOfProgressLeft);
                    }
                    long _tmpLastUpdateTimeMillis = _cursor.getLong(_cursorIndexOfLastUpdateTimeMillis);
                    // A stored 0 gives false, and any other integer gives true.
                    boolean _tmpSyncedToServer = _cursor.getInt(_cursorIndexOfSyncedToServer) != 0;
                    ProductShort_OLD.Format _tmpLastUsedReader;
                    if (_cursor.isNull(_cursorIndexOfLastUsedReader)) {
                        _tmpLastUsedReader = null;
                    } else {
                        _tmpLastUsedReader =
                                ProgressDaoImpl.formatFromString(dao, _cursor.getString(_cursorIndexOfLastUsedReader));
                    }
                    ReflowPosition _tmpReflowPosition;
                    // Both reflow columns must be NULL for a null position; if either holds a
                    // value a ReflowPosition is built from both.
                    if (_cursor.isNull(_cursorIndexOfReflowMajorPosition) && _cursor.isNull(_cursorIndexOfReflowMinorPosition)) {
                        _tmpReflowPosition = null;
                    } else {
                        String _tmpMajorPosition_1 = _cursor.getString(_cursorIndexOfReflowMajorPosition);
                        double _tmpMinorPosition_1 = _cursor.getDouble(_cursorIndexOfReflowMinorPosition);
                        _tmpReflowPosition = new ReflowPosition(_tmpMajorPosition_1, _tmpMinorPosition_1);
                    }
                    _result = new ProgressEntity(_tmpProductId, _tmpSelleVex, _tmpCreated, _tmpMajorPosition,
                            _tmpMinorPosition, _tmpProgressNormalized, _tmpProgressLeft,
                            _tmpLastUpdateTimeMillis, _tmpSyncedToServer, _tmpLastUsedReader,
                            _tmpReflowPosition);
                } else {
                    // A null result means no row matched, so callers must handle null rather than
                    // an exception.
                    _result = null;
                }
            } catch (Exception e) {
                // Marks the span failed and keeps the exception on it, then rethrows so cleanup
                // still runs in the outer catch.
                if (span != null) {
                    span.setStatus(SpanStatus.INTERNAL_ERROR);
                    span.setThrowable(e);
                }
                throw e;
            }
        } catch (Throwable e) {
            // The failure cleanup releases in the same order as the success path, but finishes the
            // span without overriding the error status.
            _cursor.close();
            if (span != null) {
                span.finish();
            }
            query.release();
            throw e;
        }
        // The success cleanup closes the cursor before finishing the span as OK and releasing the
        // query.
        _cursor.close();
        if (span != null) {
            span.finish(SpanStatus.OK);
        }
        query.release();
        return _result;
    }
}
