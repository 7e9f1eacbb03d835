/*
 * Runs Room SELECT queries for magazine page data as a Callable, each wrapped in a Sentry child
 * span when a parent span is active. call() routes kinds 0 and 1 to runListQuery. That method maps
 * every cursor row to MagazineIssuePageEntity for kind 0 or to MagazinesPageReachedEntity for kind
 * 1. Any other kind reads a single boolean from the first column of the first row. Every path
 * closes the cursor, finishes the span and releases the RoomSQLiteQuery, whether it returns or
 * throws, so the query must not be used again after one call.
 */
package app.magazine.data;

import io.sentry.ISpan;
import io.sentry.SpanStatus;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.magazine.entity.MagazineIssuePageEntity;
import app.magazine.entity.MagazinesPageReachedEntity;

import io.sentry.Sentry;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class ReachedPagesQuery implements Callable {
    public final int kind;
    public final MagazinePageReachedDao dao;
    /**
     * Owned by this object and released after the single query it runs.
     */
    public final RoomSQLiteQuery query;

    public ReachedPagesQuery(MagazinePageReachedDao magazinePageReachedDao, RoomSQLiteQuery roomSQLiteQuery, int i) {
        this.kind = i;
        this.dao = magazinePageReachedDao;
        this.query = roomSQLiteQuery;
    }

    /**
     * Returns a new list sized to the cursor's row count. An empty result gives an empty list,
     * never null.
     */
    public final ArrayList runListQuery() {
        int i = this.kind;
        MagazinePageReachedDao magazinePageReachedDao = this.dao;
        RoomSQLiteQuery roomSQLiteQuery = this.query;
        switch (i) {
            case 0: {
                // Sentry.getSpan() is null when no transaction is active. In that case span stays
                // null and every span call below is skipped.
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = parentSpan != null ? parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.magazine.issue.repository.MagazineIssueDao") : null;
                // The false argument tells DBUtil not to copy the cursor into memory, and null
                // means no cancellation signal is used.
                Cursor cursor = DBUtil.query(magazinePageReachedDao.database, roomSQLiteQuery, false, null);
                try {
                    try {
                        // Column indices are looked up by name once, before the loop, and the
                        // lookup throws if a column is missing from the result.
                        int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "magazineId");
                        int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "issueId");
                        int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "pageNumber");
                        int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "pageSize");
                        int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                        ArrayList arrayList = new ArrayList(cursor.getCount());
                        while (cursor.moveToNext()) {
                            // pageNumber and pageSize are read as int and timestamp as long, in
                            // the entity constructor's argument order.
                            arrayList.add(new MagazineIssuePageEntity(cursor.getString(columnIndexOrThrow), cursor.getString(columnIndexOrThrow2), cursor.getInt(columnIndexOrThrow3), cursor.getInt(columnIndexOrThrow4), cursor.getLong(columnIndexOrThrow5)));
                        }
                        // On success the cursor, span and query are cleaned up here, because the
                        // outer catch only runs when something throws.
                        cursor.close();
                        if (span != null) {
                            span.finish(SpanStatus.OK);
                        }
                        roomSQLiteQuery.release();
                        return arrayList;
                    } catch (Exception e) {
                        if (span != null) {
                            span.setStatus(SpanStatus.INTERNAL_ERROR);
                            span.setThrowable(e);
                        }
                        throw e;
                    }
                } catch (Throwable th) {
                    cursor.close();
                    if (span != null) {
                        span.finish();
                    }
                    roomSQLiteQuery.release();
                    throw th;
                }
            }
            default: {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = parentSpan != null ? parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.magazine.issue.repository.MagazineIssueDao") : null;
                Cursor cursor = DBUtil.query(magazinePageReachedDao.database, roomSQLiteQuery, false, null);
                try {
                    try {
                        int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "loanId");
                        int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "productId");
                        int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "pageTwoReachedOn");
                        int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "syncState");
                        ArrayList arrayList = new ArrayList(cursor.getCount());
                        while (cursor.moveToNext()) {
                            // syncState is stored as text and converted back by
                            // MagazinePageReachedDao.parseSyncStatus.
                            arrayList.add(new MagazinesPageReachedEntity(cursor.getString(columnIndexOrThrow), cursor.getString(columnIndexOrThrow2), cursor.getLong(columnIndexOrThrow3), MagazinePageReachedDao.parseSyncStatus(magazinePageReachedDao, cursor.getString(columnIndexOrThrow4))));
                        }
                        cursor.close();
                        if (span != null) {
                            span.finish(SpanStatus.OK);
                        }
                        roomSQLiteQuery.release();
                        return arrayList;
                    } catch (Exception e) {
                        if (span != null) {
                            span.setStatus(SpanStatus.INTERNAL_ERROR);
                            span.setThrowable(e);
                        }
                        throw e;
                    }
                } catch (Throwable th) {
                    cursor.close();
                    if (span != null) {
                        span.finish();
                    }
                    roomSQLiteQuery.release();
                    throw th;
                }
            }
        }
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Kinds 0 and 1 share runListQuery, which tells them apart by the same kind value.
        switch (this.kind) {
            case 0:
                return runListQuery();
            case 1:
                return runListQuery();
            default:
                RoomSQLiteQuery roomSQLiteQuery = this.query;
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = parentSpan != null ? parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.magazine.issue.repository.MagazineIssueDao") : null;
                Cursor cursor = DBUtil.query(this.dao.database, roomSQLiteQuery, false, null);
                try {
                    try {
                        // When there is no row the result is FALSE. Otherwise any non-zero integer
                        // in column 0 counts as true: 1 or 5 give TRUE, and 0 gives FALSE.
                        Boolean result = cursor.moveToFirst() ? Boolean.valueOf(cursor.getInt(0) != 0) : Boolean.FALSE;
                        cursor.close();
                        if (span != null) {
                            span.finish(SpanStatus.OK);
                        }
                        roomSQLiteQuery.release();
                        return result;
                    } catch (Exception e) {
                        if (span != null) {
                            span.setStatus(SpanStatus.INTERNAL_ERROR);
                            span.setThrowable(e);
                        }
                        throw e;
                    }
                } catch (Throwable th) {
                    cursor.close();
                    if (span != null) {
                        span.finish();
                    }
                    roomSQLiteQuery.release();
                    throw th;
                }
        }
    }
}
