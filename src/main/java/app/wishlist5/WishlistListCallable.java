/*
 * Runs a Room query and turns every result row into a WishlistEntity, returning them as a list.
 * When a Sentry span is active, the work runs inside a child span that gets OK on success or
 * INTERNAL_ERROR plus the exception on failure. On both paths the cursor is closed, the span
 * finished and the query released. Because release hands the query back to Room, this instance's
 * query should not be run a second time.
 */
package app.wishlist5;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;


import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.wishlist3.WishlistEntity;

public final class WishlistListCallable implements Callable {
    public final WishlistDaoImpl dao;
    public final RoomSQLiteQuery query;

    public WishlistListCallable(WishlistDaoImpl wishlistDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = wishlistDaoImpl;
        this.query = roomSQLiteQuery;
    }

    @Override
    public final Object call() {
        // getSpan returns null when no span is active; every later use of the child span is
        // null-guarded, so tracing is optional.
        io.sentry.ISpan e = io.sentry.Sentry.getSpan();
        io.sentry.ISpan extendedEventListener = null;
        if (e != null) {
            extendedEventListener = e.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.wishlist.repository.WishlistDao");
        }
        WishlistDaoImpl wishlistDaoImpl = this.dao;
        RoomDatabase roomDatabase = wishlistDaoImpl.database;
        RoomSQLiteQuery roomSQLiteQuery = this.query;
        // false asks for the cursor as is, without copying it, and null passes no cancellation
        // signal.
        Cursor query2 = DBUtil.query(roomDatabase, roomSQLiteQuery, false, null);
        ArrayList arrayList;
        try {
            try {
                // Column positions are looked up by name once, before the loop; a missing column
                // throws IllegalArgumentException, which goes through both catch blocks.
                int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query2, "productId");
                int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query2, "created");
                int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query2, "lastModified");
                int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query2, "selleVex");
                int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query2, "state");
                // getCount only sizes the list; an empty result gives an empty list, never null.
                arrayList = new ArrayList(query2.getCount());
                while (query2.moveToNext()) {
                    String productId = query2.getString(columnIndexOrThrow);
                    long created = query2.getLong(columnIndexOrThrow2);
                    long lastModified = query2.getLong(columnIndexOrThrow3);
                    String selleVexText = query2.getString(columnIndexOrThrow4);
                    // toSelleVex and toSyncStatus get the raw column text, and any exception
                    // from them lands in the catch below.
                    ProductShort_OLD.SelleVex selleVex = WishlistDaoImpl.Companion.toSelleVex(selleVexText);
                    String stateText = query2.getString(columnIndexOrThrow5);
                    arrayList.add(new WishlistEntity(productId, created, lastModified, selleVex, WishlistDaoImpl.Companion.toSyncStatus(stateText)));
                }
            } catch (Exception e3) {
                if (extendedEventListener != null) {
                    extendedEventListener.setStatus(io.sentry.SpanStatus.INTERNAL_ERROR);
                    extendedEventListener.setThrowable(e3);
                }
                throw e3;
            }
        } catch (Throwable th) {
            // On failure the span is finished without a status here, after any status set by the
            // inner catch.
            query2.close();
            if (extendedEventListener != null) {
                extendedEventListener.finish();
            }
            roomSQLiteQuery.release();
            throw th;
        }
        // This success path repeats the cleanup, finishing the span with OK before release.
        query2.close();
        if (extendedEventListener != null) {
            extendedEventListener.finish(io.sentry.SpanStatus.OK);
        }
        roomSQLiteQuery.release();
        return arrayList;
    }
}
