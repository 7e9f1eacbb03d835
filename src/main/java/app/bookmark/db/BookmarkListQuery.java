/*
 * Runs a bound Room query once and maps every row to a BookmarkEntity. When a Sentry span is
 * active, the work is reported as a child span of it. On both the success and the failure path,
 * the cursor is closed, the span finished and the pooled query released, so an instance must not
 * be called twice. Rows pass through the DAO's static string-to-enum converters, so one stored
 * value they don't recognise aborts the whole read. getBookmarksOfType runs its query through this
 * class.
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

public final class BookmarkListQuery implements Callable<List<BookmarkEntity>> {
    public final RoomSQLiteQuery statement;
    public final BookmarkDaoImpl bookmarkDao;

    public BookmarkListQuery(BookmarkDaoImpl bookmarkDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.bookmarkDao = bookmarkDaoImpl;
        this.statement = roomSQLiteQuery;
    }

    @Override // java.util.concurrent.Callable
    public List<BookmarkEntity> call() {
        ISpan iSpanStartChild;
        // With no active span, tracing is skipped, and each later span call is guarded by a null
        // check.
        ISpan childSpan = Sentry.getSpan();
        if (childSpan != null) {
            iSpanStartChild = childSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.repository.BookmarkDao");
        } else {
            iSpanStartChild = null;
        }
        ISpan iSpan = iSpanStartChild;
        Cursor cursorQuery = DBUtil.query(this.bookmarkDao.database, this.statement, false, null);
        ArrayList arrayList;
        try {
            try {
                // Column positions are looked up by name once, before the loop. A column missing
                // from the result makes the lookup throw before any row is read.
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
                // The row count only presizes the list. A query that matches nothing returns an
                // empty list.
                arrayList = new ArrayList(cursorQuery.getCount());
                while (cursorQuery.moveToNext()) {
                    // Arguments must follow BookmarkEntity's constructor order. majorPosition is
                    // read as a string, minorPosition as a double and tocIndex as an int.
                    arrayList.add(new BookmarkEntity(cursorQuery.getString(columnIndexOrThrow), cursorQuery.getLong(columnIndexOrThrow2), BookmarkDaoImpl.toSelleVex(this.bookmarkDao, cursorQuery.getString(columnIndexOrThrow3)), BookmarkDaoImpl.toBookmarkType(this.bookmarkDao, cursorQuery.getString(columnIndexOrThrow4)), cursorQuery.getString(columnIndexOrThrow5), cursorQuery.getDouble(columnIndexOrThrow6), cursorQuery.getString(columnIndexOrThrow7), BookmarkDaoImpl.toFormat(this.bookmarkDao, cursorQuery.getString(columnIndexOrThrow8)), cursorQuery.getString(columnIndexOrThrow9), cursorQuery.getInt(columnIndexOrThrow10)));
                }
            } catch (Exception e10) {
                // The span is marked as an internal error and records the exception before it is
                // rethrown, so the outer handler still runs cleanup.
                if (iSpan != null) {
                    iSpan.setStatus(SpanStatus.INTERNAL_ERROR);
                    iSpan.setThrowable(e10);
                }
                throw e10;
            }
        } catch (Throwable th) {
            // Failure cleanup closes the cursor, ends the span without overriding its error
            // status, and returns the query to Room's pool before rethrowing.
            cursorQuery.close();
            if (iSpan != null) {
                iSpan.finish();
            }
            this.statement.release();
            throw th;
        }
        // Success cleanup matches the failure path, except that the span finishes with status OK.
        cursorQuery.close();
        if (iSpan != null) {
            iSpan.finish(SpanStatus.OK);
        }
        this.statement.release();
        return arrayList;
    }
}
