/*
 * Maps the rows of a bound Room query to BookmarkEntity objects, and can run many times against
 * the same query. getBookmarksFlow passes it to a Room flow, which calls it again after each
 * change to the table. Each call opens and closes its own cursor and, when a Sentry span is
 * active, its own child span. The pooled query is not released by call, only by finalize, so the
 * bound arguments stay valid for every re-run.
 */
package app.bookmark.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.bookmark.BookmarkEntity;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class BookmarkListQueryFinalizing implements Callable<List<BookmarkEntity>> {
    public final RoomSQLiteQuery statement;
    public final BookmarkDaoImpl bookmarkDao;

    public BookmarkListQueryFinalizing(BookmarkDaoImpl bookmarkDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.bookmarkDao = bookmarkDaoImpl;
        this.statement = roomSQLiteQuery;
    }

    @Override // java.util.concurrent.Callable
    public List<BookmarkEntity> call() {
        ISpan iSpanStartChild;
        ISpan childSpan = Sentry.getSpan();
        // Each call checks for an active span on its own, so one run can be traced while another
        // is not.
        if (childSpan != null) {
            iSpanStartChild = childSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.repository.BookmarkDao");
        } else {
            iSpanStartChild = null;
        }
        ISpan iSpan = iSpanStartChild;
        // A new cursor per call means each re-run sees the table's current rows.
        Cursor cursorQuery = DBUtil.query(this.bookmarkDao.database, this.statement, false, null);
        ArrayList arrayList;
        try {
            try {
                // Column indexes are resolved again on every call rather than cached across runs.
                int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "productId");
                int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "created");
                int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "selleVex");
                int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "bookmarkType");
                int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "majorPosition");
                int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "minorPosition");
                int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "title");
                int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "format");
                int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "snippet");
                int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "tocIndex");
                arrayList = new ArrayList(cursorQuery.getCount());
                while (cursorQuery.moveToNext()) {
                    // A stored enum string the converters don't recognise throws
                    // IllegalArgumentException, and that call produces no list.
                    arrayList.add(new BookmarkEntity(cursorQuery.getString(columnIndexOrThrow), cursorQuery.getLong(columnIndexOrThrow2), BookmarkDaoImpl.toSelleVex(this.bookmarkDao, cursorQuery.getString(columnIndexOrThrow3)), BookmarkDaoImpl.toBookmarkType(this.bookmarkDao, cursorQuery.getString(columnIndexOrThrow4)), cursorQuery.getString(columnIndexOrThrow5), cursorQuery.getDouble(columnIndexOrThrow6), cursorQuery.getString(columnIndexOrThrow7), BookmarkDaoImpl.toFormat(this.bookmarkDao, cursorQuery.getString(columnIndexOrThrow8)), cursorQuery.getString(columnIndexOrThrow9), cursorQuery.getInt(columnIndexOrThrow10)));
                }
            } catch (Exception e10) {
                // The failure is recorded on this run's span only and then rethrown to the flow.
                if (iSpan != null) {
                    iSpan.setStatus(SpanStatus.INTERNAL_ERROR);
                    iSpan.setThrowable(e10);
                }
                throw e10;
            }
        } catch (Throwable th) {
            // The cursor and span are cleaned up on failure, but the query is kept, since later
            // runs still need it.
            cursorQuery.close();
            if (iSpan != null) {
                iSpan.finish();
            }
            throw th;
        }
        // Success closes the cursor and finishes the span as OK, again without releasing the
        // query.
        cursorQuery.close();
        if (iSpan != null) {
            iSpan.finish(SpanStatus.OK);
        }
        return arrayList;
    }

    // The query may run repeatedly, so it is only released once this callable is collected.
    @Override
    public final void finalize() {
        this.statement.release();
    }
}
