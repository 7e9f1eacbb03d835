/*
 * Runs the reader counter reads for ReaderCounterDaoImpl. Variants 0 and 1 map the first matching
 * row into a ReaderCounterEntity, or null when there is none, and any other variant returns a
 * Boolean from the finished column. Variants 0 and 2 release the query after each run. Variant 1
 * backs a Room Flow that may run it many times, so it keeps the query and releases it in finalize.
 * Each run is wrapped in a Sentry child span when a current span exists.
 */
package reader.counter;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.request.ReaderCounterEntity;

import sysavik.AudioPlayerIntentFactory;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.List;
import java.util.concurrent.Callable;

public final class ReaderCounterQueryCallable implements Callable {

    // Selects which query this callable runs; variant 1 releases its query on finalization.
    public final int variant;
    /**
     * Supplies the database and the converters field used during mapping.
     */
    public final ReaderCounterDaoImpl dao;
    public final RoomSQLiteQuery query;

    public ReaderCounterQueryCallable(ReaderCounterDaoImpl readerCounterDaoImpl, RoomSQLiteQuery roomSQLiteQuery, int variant) {
        this.variant = variant;
        this.dao = readerCounterDaoImpl;
        this.query = roomSQLiteQuery;
    }

    /**
     * Reached from call for variants 0 and 1. Both branches map rows identically and differ only
     * in whether the query is released.
     */
    public final ReaderCounterEntity queryReaderCounter() {
        int i = this.variant;
        // Stays null when the cursor has no rows, which is how "no such counter" reaches the
        // caller.
        ReaderCounterEntity readerCounterEntity = null;
        RoomSQLiteQuery roomSQLiteQuery = this.query;
        ReaderCounterDaoImpl readerCounterDaoImpl = this.dao;
        switch (i) {
            case 0:
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = parentSpan != null ? parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.reader.epub.repository.ReaderCounterDao") : null;
                Cursor query = DBUtil.query(readerCounterDaoImpl.database, roomSQLiteQuery, false, null);
                try {
                    try {
                        int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "productId");
                        int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "fingerprint");
                        int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "pages");
                        int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "countingResults");
                        int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "anchorResults");
                        int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "finished");
                        // Only the first row is read; the WHERE clause on productId and
                        // fingerprint is expected to match at most one row.
                        if (query.moveToFirst()) {
                            String productId = query.getString(columnIndexOrThrow);
                            int fingerprint = query.getInt(columnIndexOrThrow2);
                            int pages = query.getInt(columnIndexOrThrow3);
                            AudioPlayerIntentFactory audioPlayerIntentFactory = readerCounterDaoImpl.converters;
                            String countingText = query.getString(columnIndexOrThrow4);
                            audioPlayerIntentFactory.getClass();
                            // The getClass call on converters is only a null check; both list
                            // columns are converted by the static toList.
                            List countingResults = AudioPlayerIntentFactory.toList(countingText);
                            String anchorText = query.getString(columnIndexOrThrow5);
                            // finished is stored as an integer, and any nonzero value means true:
                            // 1 gives true and 0 gives false.
                            readerCounterEntity = new ReaderCounterEntity(productId, fingerprint, pages, countingResults, AudioPlayerIntentFactory.toList(anchorText), query.getInt(columnIndexOrThrow6) != 0);
                        }
                    } catch (Exception e2) {
                        if (span != null) {
                            span.setStatus(SpanStatus.INTERNAL_ERROR);
                            span.setThrowable(e2);
                        }
                        throw e2;
                    }
                } catch (Throwable th) {
                    // Failure cleanup for variant 0 closes the cursor, finishes the span and
                    // releases the query before rethrowing.
                    query.close();
                    if (span != null) {
                        span.finish();
                    }
                    roomSQLiteQuery.release();
                    throw th;
                }
                query.close();
                if (span != null) {
                    span.finish(SpanStatus.OK);
                }
                roomSQLiteQuery.release();
                return readerCounterEntity;
            // Variant 1 path for the Flow. Neither exit releases the query, because the Flow runs
            // this callable again with the same bound query after each table change.
            default:
                ISpan parentSpan2 = Sentry.getSpan();
                ISpan span2 = parentSpan2 != null ? parentSpan2.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.reader.epub.repository.ReaderCounterDao") : null;
                Cursor query2 = DBUtil.query(readerCounterDaoImpl.database, roomSQLiteQuery, false, null);
                try {
                    try {
                        int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query2, "productId");
                        int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query2, "fingerprint");
                        int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query2, "pages");
                        int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query2, "countingResults");
                        int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query2, "anchorResults");
                        int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query2, "finished");
                        if (query2.moveToFirst()) {
                            String productId = query2.getString(columnIndexOrThrow7);
                            int fingerprint = query2.getInt(columnIndexOrThrow8);
                            int pages = query2.getInt(columnIndexOrThrow9);
                            AudioPlayerIntentFactory audioPlayerIntentFactory3 = readerCounterDaoImpl.converters;
                            String countingText = query2.getString(columnIndexOrThrow10);
                            audioPlayerIntentFactory3.getClass();
                            List countingResults2 = AudioPlayerIntentFactory.toList(countingText);
                            String anchorText = query2.getString(columnIndexOrThrow11);
                            readerCounterEntity = new ReaderCounterEntity(productId, fingerprint, pages, countingResults2, AudioPlayerIntentFactory.toList(anchorText), query2.getInt(columnIndexOrThrow12) != 0);
                        }
                    } catch (Exception e4) {
                        if (span2 != null) {
                            span2.setStatus(SpanStatus.INTERNAL_ERROR);
                            span2.setThrowable(e4);
                        }
                        throw e4;
                    }
                } catch (Throwable th2) {
                    // On failure the cursor and span are closed, but the query stays alive for
                    // later Flow emissions.
                    query2.close();
                    if (span2 != null) {
                        span2.finish();
                    }
                    throw th2;
                }
                query2.close();
                if (span2 != null) {
                    span2.finish(SpanStatus.OK);
                }
                // Returns null when no row matches, and the Flow passes that null on to its
                // collectors.
                return readerCounterEntity;
        }
    }

    @Override
    public final Object call() {
        // Stays false unless the selected column is nonzero.
        boolean finished = false;
        switch (this.variant) {
            case 0:
                return queryReaderCounter();
            case 1:
                return queryReaderCounter();
            // Variant 2 (isFinished) selects the single finished column, so column 0 is read.
            default:
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = parentSpan != null ? parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.reader.epub.repository.ReaderCounterDao") : null;
                ReaderCounterDaoImpl readerCounterDaoImpl = this.dao;
                RoomSQLiteQuery roomSQLiteQuery = this.query;
                Cursor query = DBUtil.query(readerCounterDaoImpl.database, roomSQLiteQuery, false, null);
                Boolean result;
                try {
                    try {
                        if (query.moveToFirst()) {
                            // A stored value of 1 gives TRUE and 0 leaves finished false.
                            if (query.getInt(0) != 0) {
                                finished = true;
                            }
                            result = Boolean.valueOf(finished);
                        } else {
                            // A missing row also gives FALSE, so callers cannot tell a missing
                            // counter from an unfinished one.
                            result = Boolean.FALSE;
                        }
                    } catch (Exception e2) {
                        if (span != null) {
                            span.setStatus(SpanStatus.INTERNAL_ERROR);
                            span.setThrowable(e2);
                        }
                        throw e2;
                    }
                } catch (Throwable th) {
                    query.close();
                    if (span != null) {
                        span.finish();
                    }
                    roomSQLiteQuery.release();
                    throw th;
                }
                query.close();
                if (span != null) {
                    span.finish(SpanStatus.OK);
                }
                roomSQLiteQuery.release();
                return result;
        }
    }

    /**
     * finalize runs when the garbage collector reclaims the object, at an unspecified time.
     * Variant 1 releases the query it kept for the Flow, and other variants have already released
     * theirs in call.
     */
    @Override
    public final void finalize() throws Throwable {
        switch (this.variant) {
            case 1:
                this.query.release();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
