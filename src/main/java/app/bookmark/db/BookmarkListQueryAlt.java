/*
 * Behaves like BookmarkListQuery line for line: one run of a bound Room query, each row mapped to
 * a BookmarkEntity, and an optional Sentry child span around the work. The cursor, span and pooled
 * query are closed, finished and released after the single call, whether it succeeds or throws, so
 * an instance serves only one execution. getBookmarks runs its query through this class, and any
 * stored enum string the DAO's converters reject fails the whole read with
 * IllegalArgumentException.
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

public final class BookmarkListQueryAlt implements Callable<List<BookmarkEntity>> {
    public final RoomSQLiteQuery statement;
    public final BookmarkDaoImpl bookmarkDao;

    public BookmarkListQueryAlt(BookmarkDaoImpl bookmarkDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.bookmarkDao = bookmarkDaoImpl;
        this.statement = roomSQLiteQuery;
    }

    @Override // java.util.concurrent.Callable
    public List<BookmarkEntity> call() {
        ISpan iSpanStartChild;
        // A null current span disables tracing for this call, and every span use below checks for
        // that null.
        ISpan childSpan = Sentry.getSpan();
        if (childSpan != null) {
            iSpanStartChild = childSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.repository.BookmarkDao");
        } else {
            iSpanStartChild = null;
        }
        ISpan iSpan = iSpanStartChild;
        // The cursor comes from the DAO's database field and the query bound by the caller.
        Cursor cursorQuery = DBUtil.query(this.bookmarkDao.database, this.statement, false, null);
        ArrayList arrayList;
        try {
            try {
                // Each index is resolved by column name, so the mapping does not depend on the
                // column order in the SELECT.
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
                // An empty cursor gives an empty list, never null.
                arrayList = new ArrayList(cursorQuery.getCount());
                while (cursorQuery.moveToNext()) {
                    // selleVex, bookmarkType and format are converted from strings through the
                    // DAO's static mappers. The other columns are read with the getter that
                    // matches the constructor parameter type.
                    arrayList.add(new BookmarkEntity(cursorQuery.getString(columnIndexOrThrow), cursorQuery.getLong(columnIndexOrThrow2), BookmarkDaoImpl.toSelleVex(this.bookmarkDao, cursorQuery.getString(columnIndexOrThrow3)), BookmarkDaoImpl.toBookmarkType(this.bookmarkDao, cursorQuery.getString(columnIndexOrThrow4)), cursorQuery.getString(columnIndexOrThrow5), cursorQuery.getDouble(columnIndexOrThrow6), cursorQuery.getString(columnIndexOrThrow7), BookmarkDaoImpl.toFormat(this.bookmarkDao, cursorQuery.getString(columnIndexOrThrow8)), cursorQuery.getString(columnIndexOrThrow9), cursorQuery.getInt(columnIndexOrThrow10)));
                }
            } catch (Exception e10) {
                // Errors inside mapping are recorded on the span first, then rethrown unchanged to
                // the outer handler.
                if (iSpan != null) {
                    iSpan.setStatus(SpanStatus.INTERNAL_ERROR);
                    iSpan.setThrowable(e10);
                }
                throw e10;
            }
        } catch (Throwable th) {
            // The cursor is closed and the query released even on failure, so the pooled statement
            // is not held.
            cursorQuery.close();
            if (iSpan != null) {
                iSpan.finish();
            }
            this.statement.release();
            throw th;
        }
        // On success the span finishes as OK. Releasing the query here makes this instance
        // single-use.
        cursorQuery.close();
        if (iSpan != null) {
            iSpan.finish(SpanStatus.OK);
        }
        this.statement.release();
        return arrayList;
    }
}
