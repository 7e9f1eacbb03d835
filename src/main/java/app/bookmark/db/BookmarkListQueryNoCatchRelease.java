/*
 * Maps the rows of a bound Room query to BookmarkEntity objects, and can be called repeatedly on
 * the same query. Every call opens and closes its own cursor and, when a Sentry span is active,
 * wraps its work in a child span whose status records success or failure. The pooled query stays
 * bound between calls and is released only in finalize. The declared Callable result is List<?
 * extends BookmarkEntity>, and call narrows it to List<BookmarkEntity>, which a covariant return
 * type allows.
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

public final class BookmarkListQueryNoCatchRelease implements Callable<List<? extends BookmarkEntity>> {
    public final RoomSQLiteQuery statement;
    public final BookmarkDaoImpl bookmarkDao;

    public BookmarkListQueryNoCatchRelease(BookmarkDaoImpl bookmarkDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.bookmarkDao = bookmarkDaoImpl;
        this.statement = roomSQLiteQuery;
    }

    @Override // java.util.concurrent.Callable
    public List<BookmarkEntity> call() {
        ISpan iSpanStartChild;
        ISpan childSpan = Sentry.getSpan();
        // A child span is started only when a span is already active. Otherwise the code below
        // runs with a null span.
        if (childSpan != null) {
            iSpanStartChild = childSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.repository.BookmarkDao");
        } else {
            iSpanStartChild = null;
        }
        ISpan iSpan = iSpanStartChild;
        // The query is run fresh on every call against the DAO's database.
        Cursor cursorQuery = DBUtil.query(this.bookmarkDao.database, this.statement, false, null);
        ArrayList arrayList;
        try {
            try {
                // A missing column makes this lookup throw, which lands in the error handling
                // below.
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
                // Capacity comes from the row count, and no rows yields an empty list.
                arrayList = new ArrayList(cursorQuery.getCount());
                while (cursorQuery.moveToNext()) {
                    // Three columns go through the DAO's string-to-enum converters, and the rest
                    // are read directly with typed getters.
                    arrayList.add(new BookmarkEntity(cursorQuery.getString(columnIndexOrThrow), cursorQuery.getLong(columnIndexOrThrow2), BookmarkDaoImpl.toSelleVex(this.bookmarkDao, cursorQuery.getString(columnIndexOrThrow3)), BookmarkDaoImpl.toBookmarkType(this.bookmarkDao, cursorQuery.getString(columnIndexOrThrow4)), cursorQuery.getString(columnIndexOrThrow5), cursorQuery.getDouble(columnIndexOrThrow6), cursorQuery.getString(columnIndexOrThrow7), BookmarkDaoImpl.toFormat(this.bookmarkDao, cursorQuery.getString(columnIndexOrThrow8)), cursorQuery.getString(columnIndexOrThrow9), cursorQuery.getInt(columnIndexOrThrow10)));
                }
            } catch (Exception e10) {
                // The exception is attached to the span and marked as an internal error before
                // rethrowing.
                if (iSpan != null) {
                    iSpan.setStatus(SpanStatus.INTERNAL_ERROR);
                    iSpan.setThrowable(e10);
                }
                throw e10;
            }
        } catch (Throwable th) {
            // Failure cleanup closes the cursor and ends the span but leaves the query bound for
            // any later call.
            cursorQuery.close();
            if (iSpan != null) {
                iSpan.finish();
            }
            throw th;
        }
        // Success cleanup finishes the span as OK. The statement is not released here, so later
        // calls can reuse it.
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
