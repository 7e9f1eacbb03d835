/*
 * Runs a Room query and maps only its first row to a WishlistEntity, or returns null when there is
 * none. It shares WishlistListCallable's shape: an optional Sentry child span, column positions
 * looked up by name, an inner catch that marks the span and rethrows, and an outer catch that
 * closes the cursor, finishes the span and releases the query.
 */
package app.wishlist5;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;


import java.util.concurrent.Callable;

import app.wishlist3.WishlistEntity;

public final class WishlistSingleCallable implements Callable {
    public final WishlistDaoImpl dao;
    public final RoomSQLiteQuery query;

    public WishlistSingleCallable(WishlistDaoImpl wishlistDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = wishlistDaoImpl;
        this.query = roomSQLiteQuery;
    }

    @Override
    public final Object call() {
        // Holds the mapped row, or null for an empty result, until the cursor is closed and the
        // query released.
        Object entity;
        io.sentry.ISpan e = io.sentry.Sentry.getSpan();
        io.sentry.ISpan extendedEventListener = null;
        if (e != null) {
            extendedEventListener = e.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.wishlist.repository.WishlistDao");
        }
        WishlistDaoImpl wishlistDaoImpl = this.dao;
        RoomSQLiteQuery roomSQLiteQuery = this.query;
        Cursor query2 = DBUtil.query(wishlistDaoImpl.database, roomSQLiteQuery, false, null);
        try {
            try {
                int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query2, "productId");
                int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query2, "created");
                int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query2, "lastModified");
                int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query2, "selleVex");
                int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query2, "state");
                // moveToFirst returns false for an empty result, which gives a null entity; rows
                // after the first are ignored.
                if (query2.moveToFirst()) {
                    String productId = query2.getString(columnIndexOrThrow);
                    long created = query2.getLong(columnIndexOrThrow2);
                    long lastModified = query2.getLong(columnIndexOrThrow3);
                    String selleVexText = query2.getString(columnIndexOrThrow4);
                    // Unknown text in either enum column throws from toSelleVex or toSyncStatus
                    // and goes through both catch blocks.
                    ProductShort_OLD.SelleVex selleVex = WishlistDaoImpl.Companion.toSelleVex(selleVexText);
                    String stateText = query2.getString(columnIndexOrThrow5);
                    entity = new WishlistEntity(productId, created, lastModified, selleVex, WishlistDaoImpl.Companion.toSyncStatus(stateText));
                } else {
                    entity = null;
                }
            } catch (Exception e2) {
                if (extendedEventListener != null) {
                    extendedEventListener.setStatus(io.sentry.SpanStatus.INTERNAL_ERROR);
                    extendedEventListener.setThrowable(e2);
                }
                throw e2;
            }
        } catch (Throwable th) {
            // Cleanup runs before the rethrow, so a failed call still closes the cursor and
            // releases the query.
            query2.close();
            if (extendedEventListener != null) {
                extendedEventListener.finish();
            }
            roomSQLiteQuery.release();
            throw th;
        }
        // On success the listener gets io.sentry.SpanStatus.OK instead of finish(), and the query is still
        // released, so cleanup happens on both paths.
        query2.close();
        if (extendedEventListener != null) {
            extendedEventListener.finish(io.sentry.SpanStatus.OK);
        }
        roomSQLiteQuery.release();
        return entity;
    }
}
