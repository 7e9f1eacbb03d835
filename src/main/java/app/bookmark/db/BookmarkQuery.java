/*
 * Runs a prepared Room query and turns its first row into a BookmarkEntity, returning null when
 * the cursor is empty. Column positions are looked up by name, then each value is read, and the
 * three enum columns are converted through the DAO's toSelleVex, toBookmarkType and toFormat. A
 * Sentry child span is opened only under an active parent and finished on both paths. The cursor
 * is closed and the query released whether the mapping succeeds or throws.
 */
package app.bookmark.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.bookmark.BookmarkEntity;
import app.bookmark.BookmarkType;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.concurrent.Callable;

public final class BookmarkQuery implements Callable {
    public final BookmarkDaoImpl database;
    /**
     * This query is released back to Room at the end of call, so each instance should run call
     * once; a second run would use a released query.
     */
    public final RoomSQLiteQuery query;

    public BookmarkQuery(BookmarkDaoImpl database, RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public final Object call() {
        ISpan parentSpan = Sentry.getSpan();
        BookmarkEntity bookmarkEntity = null;
        ISpan span;
        if (parentSpan != null) {
            span = parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.repository.BookmarkDao");
        } else {
            span = null;
        }
        BookmarkDaoImpl dao = this.database;
        RoomDatabase roomDatabase = dao.database;
        RoomSQLiteQuery roomSQLiteQuery = this.query;
        // Passes false so the cursor is not copied, and no cancellation signal, so rows are read
        // from the live cursor that must be closed below.
        Cursor query2 = DBUtil.query(roomDatabase, roomSQLiteQuery, false, null);
        try {
            try {
                // getColumnIndexOrThrow fails when a column is absent from the result, and the
                // catch below records that failure on the span.
                int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query2, "productId");
                int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query2, "created");
                int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query2, "selleVex");
                int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query2, "bookmarkType");
                int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query2, "majorPosition");
                int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query2, "minorPosition");
                int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query2, "title");
                int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query2, "format");
                int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query2, "snippet");
                int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query2, "tocIndex");
                // Only the first row is mapped; any further rows are ignored.
                if (query2.moveToFirst()) {
                    String productId = query2.getString(columnIndexOrThrow);
                    long created = query2.getLong(columnIndexOrThrow2);
                    ProductShort_OLD.SelleVex selleVex = BookmarkDaoImpl.toSelleVex(dao, query2.getString(columnIndexOrThrow3));
                    BookmarkType bookmarkType = BookmarkDaoImpl.toBookmarkType(dao, query2.getString(columnIndexOrThrow4));
                    String majorPosition = query2.getString(columnIndexOrThrow5);
                    double minorPosition = query2.getDouble(columnIndexOrThrow6);
                    String title = query2.getString(columnIndexOrThrow7);
                    ProductShort_OLD.Format format = BookmarkDaoImpl.toFormat(dao, query2.getString(columnIndexOrThrow8));
                    String snippet = query2.getString(columnIndexOrThrow9);
                    int tocIndex = query2.getInt(columnIndexOrThrow10);
                    bookmarkEntity = new BookmarkEntity(productId, created, selleVex, bookmarkType, majorPosition, minorPosition, title, format, snippet, tocIndex);
                }
            } catch (Exception e) {
                // Tags the span with the failure before rethrowing, so the outer handler finishes
                // it under that status.
                if (span != null) {
                    span.setStatus(SpanStatus.INTERNAL_ERROR);
                    span.setThrowable(e);
                }
                throw e;
            }
        } catch (Throwable e) {
            // Error path: the same cleanup as on success, with the span finished under whatever
            // status was set, and then the throwable is passed on.
            query2.close();
            if (span != null) {
                span.finish();
            }
            roomSQLiteQuery.release();
            throw e;
        }
        // Success path: close the cursor, finish the span as OK, release the query, then return
        // the entity or null.
        query2.close();
        if (span != null) {
            span.finish(SpanStatus.OK);
        }
        roomSQLiteQuery.release();
        return bookmarkEntity;
    }

}
